/*
 * Base that the Calendar class works through, whatever server version it talks to. CmsdConnection
 * picks V5Connection or V4Connection by which Service the shared Connection holds. Subclasses
 * supply each calendar operation. This class keeps the shared Connection, the owning Calendar, the
 * version numbers and the access rights, and re-registers the event callback when a call fails
 * with a lost link.
 */
package sunw.jdt.cal.csa;

import java.io.EOFException;
import java.net.SocketException;
import java.util.Date;

/**
 * This class specifies how the Calendar class interacts
 * with V4Connection and V5Connection 
 *
 */

abstract class CalendarConnection {

	static final int PID = 2;

	//***************** Abstract methods ************************

	public abstract Attribute[] openCalendar() throws CalendarException;

	public abstract void createCalendar() throws CalendarException;

	public abstract CsaAccessEntry[] getAccessList()
		throws CalendarException;

	public abstract void setAccessList(CsaAccessEntry[] entries)
		throws CalendarException;

	public abstract Appointment[] lookupEntries(LookupCriteria criteria)
		throws CalendarException;

	public abstract Appointment insertEntry(Appointment entry)
		throws CalendarException;
	
	public abstract void deleteEntry(Appointment ref, Scope scope)
		throws CalendarException;
	
	public abstract Appointment updateEntry(Appointment entry, Scope scope)
		throws CalendarException;
	
	public abstract ReminderRef[] getReminder(
		Date start, String[] calIDs)
		throws CalendarException;


	//*********************** Members **************************

	Connection mconn;
	Calendar mcal;

	int mserverVersion;
	int mdataVersion;

	AccessRights maccess;


	//*********************** Methods *************************

	void handleException(Exception e) {
		// a lost connection means the callback must be registered again
		if (e instanceof EOFException 
			|| e instanceof SocketException) {
			registerCallback();
		}
	}

	void registerCallback() {
		// Needs mconn set first, since the host comes from it; each lost connection starts a new
		// RegisterThread.
		RegisterThread t = new RegisterThread(mconn.mhost);
		t.start();
	}

}
