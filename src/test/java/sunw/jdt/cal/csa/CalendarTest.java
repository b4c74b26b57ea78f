/*
 * Tests opening, creating, inserting, looking up, updating and deleting appointments, plus
 * reminders, access lists and change events, all through Calendar against the version 5 server
 * that startServer brings up once for the class. Every test creates its own calendar name, so no
 * test sees another's appointments. The shared times T and HOUR, the appt helper and the code
 * helper build inputs and read error codes. Event tests register a handler, then poll a queue with
 * a timeout, because callbacks arrive on another thread.
 */
package sunw.jdt.cal.csa;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import cmsd.CalendarServer;

/**
 * The calendar jobs through Calendar, against the stand-in server (version 5).
 */
public class CalendarTest {

	/**
	 * One hour in milliseconds, the unit Date and every offset from T use.
	 */
	static final long HOUR = 3600 * 1000L;
	// tomorrow at 8: the day holds T to T + 15 hours, reminders are to come
	static final long T = tomorrowAt8();

	/**
	 * Works in the default time zone: add one day, then clear the time below the hour. Adding to
	 * DATE rolls the month and year, so a run on 31 December gives 1 January at 08:00:00.000.
	 */
	static long tomorrowAt8() {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DATE, 1);
		c.set(java.util.Calendar.HOUR_OF_DAY, 8);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		CalendarServer.start(false);
	}

	/**
	 * Runs r and returns the error code of the CalendarException that open or a wrapping lambda
	 * put in the cause, or -1 when nothing was thrown. A RuntimeException with any other cause
	 * fails the cast with ClassCastException.
	 */
	static int code(Runnable r) {
		try {
			r.run();
		} catch (RuntimeException e) {
			return ((CalendarException) e.getCause()).getErrorCode();
		}
		return -1;
	}

	/**
	 * Wraps the checked CalendarException so the call fits a Runnable lambda, and code() unwraps
	 * it again.
	 */
	static Calendar open(String addr) {
		try {
			return new Calendar(addr);
		} catch (CalendarException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds a one-hour appointment starting at start, so an appointment at T ends at T + HOUR.
	 */
	static Appointment appt(long start, String summary) throws CalendarException {
		Appointment a = new Appointment(new Date(start), new Date(start + HOUR));
		a.setSummary(summary);
		return a;
	}

	@Test
	public void openCreates() throws Exception {
		// Without the create flag, opening a missing calendar fails with CALENDAR_NOT_EXISTS. A
		// host under the .invalid name cannot resolve, so that open gives UNKNOWN_HOST instead.
		assertEquals(ErrorCode.CALENDAR_NOT_EXISTS, code(() -> open("fresh@localhost")));
		assertEquals(ErrorCode.UNKNOWN_HOST, code(() -> open("fresh@no.such.host.invalid")));

		// The three-argument constructor with true creates the calendar, so it reports
		// justCreated.
		Calendar cal = new Calendar("fresh", "localhost", true);
		assertTrue(cal.justCreated());
		// A version 5 server stores data version 4.
		assertEquals(5, cal.getServerVersion());
		assertEquals(4, cal.getDataVersion());
		assertTrue(cal.canWrite() && cal.isOwner());
		// A second open of the same calendar finds it and does not create it.
		assertFalse(new Calendar("fresh@localhost").justCreated());

		Locale was = Locale.getDefault();
		Locale.setDefault(new Locale("en", "GB"));	// one the locale table lacks
		try {
			// Creating a calendar still succeeds when the default locale is missing from the
			// table.
			assertTrue(new Calendar("gb", "localhost", true).justCreated());
			// a calendar of the user's own locale keeps its letters
			Locale.setDefault(new Locale("ru", "RU"));
			Calendar ru = new Calendar("ru", "localhost", true);
			// A non-ASCII summary must come back unchanged from lookupApptById.
			int id = ru.insertAppt(appt(T, "\u0412\u0441\u0442\u0440\u0435\u0447\u0430")).getIdentifier();
			assertEquals("\u0412\u0441\u0442\u0440\u0435\u0447\u0430", ru.lookupApptById(id).getSummary());
		} finally {
			Locale.setDefault(was);
		}
	}

	@Test
	public void insertAndLookup() throws Exception {
		Calendar cal = new Calendar("look", "localhost", true);
		Appointment a = appt(T, "planning");
		// Sets every optional attribute so that each round trip through the server is checked
		// below.
		a.setClassification(new Classification(Classification.CONFIDENTIAL));
		a.setShowTime(false);
		a.setMailId("m-1");
		a.setReminder(new Reminder(600));
		a.setRepeat(new Repeat(RepeatType.WEEKLY, 3));
		a = cal.insertAppt(a);
		Appointment b = cal.insertAppt(appt(T + 5 * HOUR, "review"));
		assertTrue(a.getIdentifier() > 0 && b.getIdentifier() != a.getIdentifier());
		// The returned appointment's cookie is the Calendar that inserted it.
		assertSame(cal, a.getCookie());

		// Both appointments start on T's day, T and T + 5 hours, so the day lookup finds 2.
		assertEquals(2, cal.lookupAppointments(new Date(T)).length);
		// Appointment a runs from T to T + 1 hour and ends where the range starts, so only b, from
		// T + 5 to T + 6 hours, is found.
		Appointment[] range = cal.lookupAppointments(new Date(T + HOUR), new Date(T + 6 * HOUR));
		assertEquals(1, range.length);
		assertEquals("review", range[0].getSummary());

		Appointment got = cal.lookupApptById(a.getIdentifier());
		assertEquals("planning", got.getSummary());
		assertEquals(new Date(T), got.getStartDate());
		assertEquals(new Date(T + HOUR), got.getEndDate());
		assertEquals(Classification.CONFIDENTIAL, got.getClassification().getValue());
		assertFalse(got.getShowTime());
		assertEquals("m-1", got.getMailId());
		assertEquals(600, got.getReminder().getLeadTime());
		assertEquals(RepeatType.WEEKLY, got.getRepeat().getType());
		assertEquals(3, got.getRepeat().getTimes());
		// The organizer comes back as name@host of the calendar.
		assertEquals("look@localhost", got.getOrganizer());
		assertNotNull(got.getDateCreated());

		assertEquals(b.getIdentifier(),
			     cal.lookupAppointment(b.getIdentifier(), new Date(T + 5 * HOUR)).getIdentifier());
		// Looked up with a date other than its start, b is not found and the result is null.
		assertNull(cal.lookupAppointment(b.getIdentifier(), new Date(T)));

		// CONTAIN on the summary: "view" is inside "review" but not "planning", so exactly one
		// match.
		LookupCriteria lc = new LookupCriteria();
		lc.addCriterion(LookupCriteria.CONTAIN, new Attribute(
			"-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN", new StringValue("view")));
		Appointment[] found = cal.lookupAppointments(lc);
		assertEquals(1, found.length);
		assertEquals(b.getIdentifier(), found[0].getIdentifier());

		// a looked-up appointment, its strings never read, copied to another calendar
		Appointment copy = new Calendar("look2", "localhost", true).insertAppt(found[0]);
		assertEquals("review", copy.getSummary());
	}

	@Test
	public void connectionCountsItsUsersAfterACleanup() throws Exception {
		// After a cleanup, each connect counts one user and each close removes one, so svc5 stays
		// set until the second close.
		Connection c = new Connection("localhost");
		c.cleanup();
		c.connect(null);
		c.connect(null);
		c.close();
		assertNotNull("one user is left", c.svc5);
		c.close();
		assertNull(c.svc5);
	}

	@Test
	public void updateSendsChanges() throws Exception {
		Calendar cal = new Calendar("upd", "localhost", true);
		Appointment a = appt(T, "before");
		a.setMailId("kept");
		a = cal.insertAppt(a);
		// When nothing changed, updateAppt sends nothing and returns null.
		assertNull("nothing changed, nothing sent", cal.updateAppt(a));

		a.setSummary("after");
		// The end moves first, so start stays before end at each step: T < T + 3h, then T + 2h < T
		// + 3h.
		a.setEndDate(new Date(T + 3 * HOUR));
		a.setStartDate(new Date(T + 2 * HOUR));
		Appointment u = cal.updateAppt(a);
		assertEquals("after", u.getSummary());
		// A field left untouched, the mail id, survives the update.
		assertEquals("kept", u.getMailId());
		assertEquals(new Date(T + 2 * HOUR), cal.lookupApptById(a.getIdentifier()).getStartDate());

		// Setting the summary to null clears it on the server.
		a.setSummary(null);
		assertNull(cal.updateAppt(a).getSummary());

		// u was inserted through cal, its cookie, so updating it through a different Calendar
		// object fails with INVALID_PARAMETER.
		Calendar other = new Calendar("upd@localhost");
		assertEquals(ErrorCode.INVALID_PARAMETER, code(() -> {
			try {
				other.updateAppt(u);
			} catch (CalendarException e) {
				throw new RuntimeException(e);
			}
		}));
	}

	@Test
	public void delete() throws Exception {
		Calendar cal = new Calendar("del", "localhost", true);
		Appointment a = cal.insertAppt(appt(T, "gone"));
		Appointment b = cal.insertAppt(appt(T, "stays"));
		cal.deleteAppt(a);
		assertNull(cal.lookupApptById(a.getIdentifier()));
		assertNotNull(cal.lookupApptById(b.getIdentifier()));
	}

	@Test
	public void reminders() throws Exception {
		Calendar cal = new Calendar("rem", "localhost", true);
		Appointment a = appt(T, "remind me");
		a.setReminder(new Reminder(900));
		a = cal.insertAppt(a);
		cal.insertAppt(appt(T, "no reminder"));

		// Only the appointment with a lead time has a reminder, and its run time, tomorrow before
		// 8, lies after now.
		ReminderRef[] refs = cal.getReminder(new Date());
		assertEquals(1, refs.length);
		// Run time is start minus the lead time in seconds: T - 900 * 1000 ms.
		assertEquals(new Date(T - 900 * 1000L), refs[0].getRunTime());
		assertEquals(a.getIdentifier(), refs[0].getAppointment().getIdentifier());
		// With nothing after the given time, the result is null, not an empty array.
		assertNull("no reminder runs after it", cal.getReminder(new Date(T)));
	}

	@Test
	public void accessList() throws Exception {
		Calendar cal = new Calendar("acc", "localhost", true);
		// A new calendar has no access list and returns null.
		assertNull(cal.getAccessEntries());
		// An entry made without setAccess defaults to view access, as the loop below asserts for
		// ann.
		AccessEntry viewer = new AccessEntry("ann", null, null);
		AccessEntry editor = new AccessEntry("bob", "b1", "Bob B");
		editor.setAccess(AccessEntry.EDIT_ACCESS);
		editor.setHosts(new String[] { "h1", "h2" });
		// the first list already names the owner's hosts
		cal.setCalendarAccess(new AccessEntry[] { viewer, editor }, new String[] { "oh" });
		// The owner's hosts are read back through a fresh Calendar object, so they came from the
		// server.
		assertArrayEquals(new String[] { "oh" }, new Calendar("acc@localhost").getHostsForOwnerAccess());
		// another client gives ann an id and an empty description; the list read is
		// written back as it was read
		((V5Connection) cal.mconn).setCalAttrs(new Attribute[] { new Attribute(
			"-//SUNW_XAPIA_PRIVATE/CSA/CALATTR//NONSGML Access List Info//EN",
			new StringValue("a1:ann::b1:bob:Bob B")) });
		// Reads the list through one Calendar object and writes it back through another, passing
		// null for the owner hosts.
		new Calendar("acc@localhost").setCalendarAccess(
			new Calendar("acc@localhost").getAccessEntries(), null);

		AccessEntry[] got = new Calendar("acc@localhost").getAccessEntries();
		assertEquals(2, got.length);
		for (int i = 0; i < got.length; i++) {
			// The order of the entries read back is not fixed, so each is checked by its login.
			if (got[i].getLogin().equals("ann")) {
				assertEquals(AccessEntry.VIEW_ACCESS, got[i].getAccess());
				assertEquals("a1", got[i].getId());
				// The empty description from the other client reads back as null.
				assertNull(got[i].getDescription());
			} else {
				assertEquals(AccessEntry.EDIT_ACCESS, got[i].getAccess());
				assertEquals(2, got[i].getHosts().length);
				assertEquals("b1", got[i].getId());
				assertEquals("Bob B", got[i].getDescription());
			}
		}
	}

	@Test
	public void eventsFromOthersOnly() throws Exception {
		// The handler belongs to mine, and other is a second Calendar object on the same calendar,
		// so inserts through other are the ones reported.
		Calendar mine = new Calendar("ev", "localhost", true);
		Calendar other = new Calendar("ev@localhost");
		LinkedBlockingQueue<Integer> added = new LinkedBlockingQueue<>(), updated = new LinkedBlockingQueue<>();
		mine.setEventHandler(new CalEventHandler() {
			public int getEventsInterested() {
				return CalEventType.ENTRY_ADDED | CalEventType.ENTRY_UPDATED;
			}
			public void entryAdded(CalEvent e) {
				try {
					// getId can throw, so -1 is queued and the poll sees a value instead of
					// waiting out its timeout.
					added.add(e.getId());
				} catch (CalendarException ce) {
					added.add(-1);
				}
			}
			public void entryUpdated(CalEvent e) {
				try {
					updated.add(e.getId());
				} catch (CalendarException ce) {
					updated.add(-1);
				}
			}
		});
		int theirs = other.insertAppt(appt(T, "theirs")).getIdentifier();
		// Callbacks arrive asynchronously, so the test waits up to 30 seconds for each.
		assertEquals(Integer.valueOf(theirs), added.poll(30, TimeUnit.SECONDS));
		mine.insertAppt(appt(T, "ours"));
		int again = other.insertAppt(appt(T, "theirs again")).getIdentifier();
		// If mine's own insert had been reported, this poll would return its id instead of again.
		assertEquals("our own insert is not reported",
			     Integer.valueOf(again), added.poll(30, TimeUnit.SECONDS));
		// an update of ours that changed nothing hides no update of theirs
		assertNull(mine.updateAppt(mine.lookupApptById(theirs)));
		Appointment t = other.lookupApptById(theirs);
		t.setSummary("theirs, changed");
		other.updateAppt(t);
		assertEquals(Integer.valueOf(theirs), updated.poll(30, TimeUnit.SECONDS));
		// Clears the handler so that no callbacks reach this test after it ends.
		mine.setEventHandler(null);
	}
}
