/*
 * Wraps one user's calendar on a calendar server. The constructors check or split the name and
 * host, get a connection for the host, and open the calendar, creating it on request. Opening
 * caches the calendar's attributes, its locale and encoding, and whether this user may edit. Every
 * appointment lookup goes through lookupAppointments(LookupCriteria), which adds a type filter
 * before the connection runs the query. Insert, update and delete record entry ids so that the
 * server's echoed change notifications, arriving through handleEvent, are swallowed rather than
 * passed to the registered CalEventHandler. Access lists are loaded lazily and dropped whenever
 * they may have changed.
 */
package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.cms_reminder_ref;
import sunw.jdt.cal.util.Debug;

public class Calendar implements CsaEventHandler {

    String mloc;  // server host name
    String mname; // user name
    String maddr; // calendar address, mname@mloc
    /**
     * Shared with the rest of the package; its maccess, mdataVersion and mserverVersion fields are
     * read directly by the getters below.
     */
    CalendarConnection mconn;
    AuthUser authenticatedUser = null;

    // set when this object had to create the calendar because it did not
    // exist, so that the caller can find out
    boolean justCreated = false;


    //cached info
    boolean meditable = false;  
 
    /**
     * Set once getAccessObject has registered with ProxyClient for CALENDAR_ATTRIBUTE_UPDATED.
     * While it is set, handleV5Callback handles attribute updates itself, and done() and
     * setEventHandler take it into account before unregistering.
     */
    boolean mcbEnabled = false;

    Vector mNonEditors = null;
    Vector mEditors = null;
  
    /**
     * Built on first use by getAccessObject and cleared by resetAccessObject, so the next read
     * fetches the access list from the server again.
     */
    AccessObject maccess = null;

    /**
     * Attributes keyed by name; emptied and refilled on every open() that returns attributes.
     */
    Hashtable mattrs = null;

    CalEventHandler mhandler = null;
    /**
     * Bitmask of the events the current handler asked for; zero while no handler is set.
     */
    int mevents = 0;

    /**
     * True only while insertAppt is inside its server call, so callback threads wait before
     * checking mInsertedIds for an id that is not yet recorded.
     */
    volatile boolean mdoingInsert = false;
    /**
     * These three vectors hold Integer ids of changes made through this object whose server
     * notifications are still expected; a matching notification removes one copy of the id and is
     * not forwarded.
     */
    Vector mInsertedIds = null;
    Vector mDeletedIds = null;
    Vector mUpdatedIds = null;

    public Calendar(String name, String host, AuthUser authenticatedUser) throws CalendarException {
	init(host, name, false, authenticatedUser);
    }

    public Calendar (String a_name, String a_host) throws CalendarException{
	init(a_host, a_name, false, null);
    }
    public Calendar(String a_name, String a_host,
                    boolean a_doCreateIfNotExist)
			throws CalendarException {
	init(a_host, a_name, a_doCreateIfNotExist, null);
    }

    /**
     * Splits the address at its first '@'; for example "user@server" gives name "user" and host
     * "server". A leading or trailing '@' leaves an empty part, which init rejects.
     */
    public Calendar(String a_addr)
			throws CalendarException {
	if (a_addr == null)  {
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
		"calendar address is null");
	}
	int ii = a_addr.indexOf('@');
	if (ii >= 0) {
	    String shost = a_addr.substring(ii+1);
	    String suid = a_addr.substring(0, ii);
	    init(shost, suid, false, null);
	} else {
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
		"calendar address in incorrect format");
	}

    }

    void init(String a_host, String a_name, boolean a_doCreateIfNotExist,
			AuthUser a_authUser)
			throws CalendarException {

	// Both an empty and a null name or host are rejected with the same INVALID_PARAMETER code.
	if (a_host == null || a_host.equals("") ||
	    a_name == null || a_name.equals("")) {
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
		"calendar address is null");
	}
	mloc = a_host;
	mname = a_name;
	authenticatedUser = a_authUser;
	maddr = new StringBuffer().append(mname).append('@').
					append(mloc).toString();
	// mLocale must be set before open(), because cacheAttrs compares the calendar's language and
	// country against it.
	mLocale = Locale.getDefault();
	if (Debug.on) 
	    System.err.println("Before getConnection in init");
	mconn = CmsdConnection.getConnection(mloc, this); 
	if (Debug.on) 
	    System.err.println("After getConnection in init");
	if (Debug.on) 
	    System.err.println("Before open in init");
	
	open(a_doCreateIfNotExist);
	if (Debug.on) 
	    System.err.println("After open in init");
	if (Debug.on) System.err.println(new StringBuffer().
	    append("created Calendar object for ").append(mname).
		append("@").append(mloc).
			toString());
    }

    String mencoding = null;
    /**
     * Null until cacheAttrs finds a character-set attribute that LocaleXlateTable maps to an
     * encoding.
     */
    public String getEncoding() {
	return mencoding;
    }
    public AuthUser getAuthenticatedUser() {
	return authenticatedUser;
    }
    public String getName() {
	return mname;
    }

    public String getAddress() {
	return maddr;
    }

    public String getLocation() {
	return mloc;
    }

    /**
     * Read live from the connection's access state, unlike canWrite, which returns the editor flag
     * cached when the calendar was opened.
     */
    public boolean isOwner() {
	return mconn.maccess.isOwner();
    }

    public boolean canWrite() {
	return meditable;
    }

    public int getDataVersion() {
	return mconn.mdataVersion;
    }

    /**
     * Refreshes the attribute cache and the editor flag from the connection's answer to
     * openCalendar.
     */
    void open() throws CalendarException {
	Attribute[] attrs = mconn.openCalendar();
	cacheAttrs(attrs);
	meditable = (mconn.maccess.isEditor());
    }

    /**
     * Only CALENDAR_NOT_EXISTS leads to creation, and only if requested; justCreated is set before
     * the second open, so it stays true even if that open throws.
     */
    void open(boolean a_doCreateIfNotExist) throws CalendarException {
	try {
	    open();
	} catch (CalendarException ce) {
	    // code 1: the calendar does not exist
	    if (ce.mcode == ErrorCode.CALENDAR_NOT_EXISTS) {
		if (a_doCreateIfNotExist) {
		    mconn.createCalendar();
		    justCreated = true;
		    open();
		} else
		    throw ce;
	    } else
		throw ce;
	}
    }

    // true if this object created the calendar
    public boolean justCreated() {
	return justCreated;
    }


    public Appointment[] lookupAppointments(Date a_day) throws CalendarException {
	return lookupAppointments(a_day, TimeZone.getDefault());
    }

    /**
     * Builds a window from 00:00:00 to 23:59:59 of a_day in a_tz. The millisecond field is kept
     * from a_day, so 14:30:12.250 gives 00:00:00.250 to 23:59:59.250.
     */
    public Appointment[] lookupAppointments(Date a_day, TimeZone a_tz) throws CalendarException {
	java.util.Calendar day1 = java.util.Calendar.getInstance(a_tz);
	java.util.Calendar day2 = java.util.Calendar.getInstance(a_tz);
	day1.setTime(a_day);
	day1.set( java.util.Calendar.HOUR_OF_DAY, 0);
	day1.set( java.util.Calendar.MINUTE, 0);
	day1.set( java.util.Calendar.SECOND, 0);
	day2.setTime(a_day);
	day2.set(java.util.Calendar.HOUR_OF_DAY, 23);
	day2.set(java.util.Calendar.MINUTE, 59);
	day2.set(java.util.Calendar.SECOND, 59);
	return lookupAppointments(day1.getTime(), day2.getTime(), a_tz);
    }

    public Appointment[] lookupAppointments(Date a_fromDay, Date a_toDay) throws CalendarException {
	return lookupAppointments(a_fromDay, a_toDay, TimeZone.getDefault());
    }

    /**
     * Both bounds are inclusive and apply to the start date only, so an appointment that began
     * before a_fromDay is not returned even if it lasts into the range.
     */
    public Appointment[] lookupAppointments(Date a_fromDay, Date a_toDay, 
			TimeZone a_tz) throws CalendarException {
	if (a_fromDay == null || a_toDay == null)
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
					"null specified as arguments");
	LookupCriteria lc = new LookupCriteria(3);
	lc.addCriterion(LookupCriteria.GREATER_THAN_OR_EQUAL_TO,
		new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
		    new DateTimeValue(a_fromDay, a_tz)));
	lc.addCriterion(LookupCriteria.LESS_THAN_OR_EQUAL_TO,
		new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
		    new DateTimeValue(a_toDay, a_tz)));
	return lookupAppointments(lc);
    }

    /**
     * Copies the bytes and appends one zero byte; the bytes of "42" become the same two bytes
     * followed by 0. An empty array yields a single zero byte.
     */
    static byte[] toNullEndedByteArray(byte[] inarray) {
	byte[] outarray;
	int len;

	len = inarray.length;
	outarray = new byte[len+1];
	for (int ii = 0; ii < len; ii++)
	    outarray[ii] = inarray[ii];
	outarray[len] = (byte)0;
	return outarray;
    }

    /**
     * The id is matched as its decimal string in the platform default charset, zero-terminated,
     * against the Reference Identifier; only the first match is returned, and null is returned
     * when there is none.
     */
    public Appointment lookupApptById(int a_id) throws CalendarException {
	if (a_id <= 0)
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
					"null specified as arguments");
	LookupCriteria lc = new LookupCriteria(2);

	//ID
	lc.addCriterion(LookupCriteria.EQUAL_TO,
		new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
		    new OpaqueDataValue(new OpaqueData(toNullEndedByteArray(
			(Integer.toString(a_id)).getBytes())) )));

	Appointment[] appts = lookupAppointments(lc);
	if (appts == null || appts.length == 0) return null;
	return appts[0];
    }

    /**
     * Matches on start date and id together. An empty answer is retried, up to five queries in
     * all, but any CalendarException ends the loop at once.
     */
    public Appointment lookupAppointment(int a_id, Date a_startDate) throws CalendarException {
	if (a_id <= 0)
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
					"id<=0 specified as an argument");
	if (a_startDate == null)
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
					"day=null specified as argument");
	LookupCriteria lc = new LookupCriteria(2);

	//START_DATE
	lc.addCriterion(LookupCriteria.EQUAL_TO,
		new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
		    new DateTimeValue(a_startDate)));

	//ID
	lc.addCriterion(LookupCriteria.EQUAL_TO,
		new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
		    new OpaqueDataValue(new OpaqueData(toNullEndedByteArray(
			(Integer.toString(a_id)).getBytes())) )));
	Appointment[] appts = null;
	int count = 5;
	while ((appts == null || appts.length == 0) && (count > 0)) {
		 appts = lookupAppointments(lc);
		 count --;
	}

	if (appts == null || appts.length == 0) return null;
	return appts[0];
    }

    /**
     * The type criterion goes into a new LookupCriteria built from a_lc rather than into a_lc, so
     * callers can reuse their criteria.
     */
    public Appointment[] lookupAppointments(LookupCriteria a_lc) throws CalendarException {
	if (a_lc == null || a_lc.getSize() == 0)
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
			"must specify at least one criterion.");
	LookupCriteria lc2 = new LookupCriteria(a_lc);
	// restrict the lookup to appointments
	lc2.addCriterion(LookupCriteria.EQUAL_TO,
		new Attribute( "-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN",
		new Uint32Value(0L) ));

	return mconn.lookupEntries(lc2);
    }
    /**
     * Needs write access and a non-null appointment. The new id is recorded only after insertEntry
     * returns, which is why mdoingInsert holds back callback threads until then. Any exception
     * other than CalendarException becomes a plain FAILED error without its cause.
     */
    public Appointment insertAppt(Appointment a_appt) throws CalendarException {
	if (!meditable) throw new CalendarException(ErrorCode.NO_AUTHORITY,
                                        "No write access");
	if (a_appt == null) throw new CalendarException(ErrorCode.INVALID_PARAMETER,
                                        "Appointment object cannot be null");
	// True when cacheAttrs found that the calendar's locale does not match the default locale, so
	// the entry carries this client's own locale.
	if (msetEntryCharSet == true) {
		a_appt.setLocale(mLocale);
	}
	// Otherwise the calendar's character set holds for the entry, and its strings are encoded
	// in the calendar's encoding.
	else if (a_appt.mencoding == null && mencoding != null) {
		a_appt.setEncoding(mencoding);
	}
        try {
        	mdoingInsert = true;
        	Appointment appt = mconn.insertEntry(a_appt);
        	if (appt != null) {
               		int id = appt.getIdentifier();
                	addInsertedId(id);
        	}
        	return appt;
	} catch (Exception e) {
        	if (e instanceof CalendarException) throw (CalendarException)e;
        	throw new CalendarException(ErrorCode.FAILED);
	} finally {
        	// Cleared in finally so that a failed insert does not leave callback threads waiting
        	// forever.
        	mdoingInsert = false; 
	}
    }

    /**
     * Applies the update with Scope.ALL.
     */
    public Appointment updateAppt(Appointment a_appt) throws CalendarException {
	return updateAppt(a_appt, new Scope(Scope.ALL));
    }

    public Appointment updateAppt(Appointment a_appt, Scope a_scope)
                                throws CalendarException {
	if (!meditable) throw new CalendarException(ErrorCode.NO_AUTHORITY,
                                        "No write access");
	if (a_appt == null) throw new CalendarException(ErrorCode.INVALID_PARAMETER,
                                        "Appointment object cannot be null");

	// Identity check: only appointments obtained from this same Calendar object are accepted.
	if (a_appt.getCookie() != this) {
		throw new CalendarException(ErrorCode.INVALID_PARAMETER,
				    "Appointment is not returned by this Calendar object."); 
	}
	// A null scope means Scope.ALL.
	if (a_scope == null) {
	    a_scope = new Scope(Scope.ALL);
	}
	int id = a_appt.getIdentifier();
	// The id is recorded before the server call so that the echoed update event is swallowed. It
	// is dropped again if the call throws, or sends nothing because nothing changed.
	addUpdatedId(id);
	try {
	    Appointment updated = mconn.updateEntry(a_appt, a_scope);
	    if (updated == null)
		delUpdatedId(id);
	    return updated;
	} catch (CalendarException e) {
	    delUpdatedId(id);
	    throw e;
	}
    }

    /**
     * Deletes with Scope.ALL.
     */
    public void deleteAppt(Appointment a_appt)
                                throws CalendarException {
	deleteAppt(a_appt, new Scope(Scope.ALL));
    }

    public void deleteAppt(Appointment a_appt, Scope a_scope) 
                                throws CalendarException {
	if (!meditable) throw new CalendarException(ErrorCode.NO_AUTHORITY,
                                        "No write access");
	if (a_appt == null) throw new CalendarException(ErrorCode.INVALID_PARAMETER,
                                        "Appointment object cannot be null");

	if (a_appt.getCookie() != this) {
		throw new CalendarException(ErrorCode.INVALID_PARAMETER,
				    "Appointment is not returned by this Calendar object."); 
	}
	if (a_scope == null) {
	    a_scope = new Scope(Scope.ALL);
	}
	int id = a_appt.getIdentifier();
	// Recorded before the server call so that the echoed delete event is swallowed; dropped again
	// if the call throws.
	addDeletedId(id);
	try {
	    mconn.deleteEntry(a_appt, a_scope);
	} catch (CalendarException e) {
	    delDeletedId(id);
	    throw e;
	}
    }

    /**
     * Only the owner may read reminders, and the time must not be null.
     */
    public ReminderRef[] getReminder(Date now) throws CalendarException {

	if (!isOwner()) throw new CalendarException(
			ErrorCode.NO_AUTHORITY, "Not owner");
	if (now == null) {
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
			"the Date object cannot be null");
	}
	return mconn.getReminder(now, null);
    }

    // set the event handler for this calendar. one calendar can only
    // have one callback object.  to disable a callback, set the argument
    // to null.

    public void setEventHandler(CalEventHandler a_h)  throws CalendarException {
	int res = 0;
	if (Debug.on) System.err.println(new StringBuffer().
	    append("Calendar.setEventHandler: mhandler=").
	    append((mhandler == null)? "null":"not null").
			append(", mevents=").
			append(mevents).
			toString());

	// When clearing, the ProxyClient registration is dropped only if this object is not the owner
	// or has no attribute-update callback enabled; mhandler and mevents are always reset.
	if (a_h == null) {
	    if (Debug.on) System.err.println("Calendar.setEventHandler: h = null");
	    if (mhandler != null) {
		if (!isOwner() || !mcbEnabled)
		    ProxyClient.unregister(this);
		mhandler = null;
		mevents = 0;
		if (Debug.on) System.err.println("Calendar: unregistered callback");
	    }
	} else {
	    res = a_h.getEventsInterested();
	    // Registers only if res has a bit that mevents lacks. With mevents 0110 and res 0011,
	    // (0110|0011)^0110 is 0001, so it registers. With res 0010 the result is 0, so there is no
	    // new registration, but mevents still narrows to res.
	    if (((mevents | res) ^ mevents) != 0) {
		ProxyClient.register(res, this);
		if (Debug.on) System.err.println(new StringBuffer().
				    append("Calendar: registered events:").
			    append(res).toString());
	    }
	    mhandler = a_h;
	    mevents = res;
	}
    }

    /**
     * A null array leaves the previous cache untouched. The character-set attribute decides
     * msetEntryCharSet, which is set when the languages differ, when the default locale has a
     * country that differs, or when it has no country and the table says the country is not
     * optional. Nothing here sets it back to false.
     */
    private void cacheAttrs(Attribute[] a_attrs) {
	if( a_attrs == null) return;

	if (mattrs == null) {
		mattrs = new Hashtable();
	} else {
		mattrs.clear();
	}

	if (Debug.on) {
		System.err.println(new StringBuffer().append("** cacheAttrs: ").append(a_attrs.length).append(" attributes").toString());
	}
	for (int i = 0; i < a_attrs.length; i++) {
		if (Debug.on) {
		    a_attrs[i].print();
		}
		mattrs.put(a_attrs[i].getName(), a_attrs[i]);
	}
	Attribute attr = (Attribute) mattrs.get(CalendarAttributeNames.CHARACTER_SET);
	if (attr != null) {
		mcalLocale = ((StringValue) attr.getValue()).getString();
	}
	if (mcalLocale != null) {
		mlang = LocaleXlateTable.getLang(mcalLocale);
		mcountry = LocaleXlateTable.getCountry(mcalLocale);
		mencoding = LocaleXlateTable.getEncoding(mcalLocale);
		if (mlang != null && 
			mlang.equals(mLocale.getLanguage())) 
		{
			String myCountry = mLocale.getCountry();
			if (myCountry != null && myCountry.length() != 0) {
				if (!myCountry.equals(mcountry))
						msetEntryCharSet = true;
			} else if (LocaleXlateTable.isCountryOptional(mcalLocale) != true )
					msetEntryCharSet = true;
		} else {
			msetEntryCharSet = true;
		}
		if (Debug.on) { 
		System.err.println(new StringBuffer().append("mcalLocale=").append(mcalLocale).append(",mLocale=").append(mLocale).append(";msetEntryCharSet=").append(msetEntryCharSet).toString());
		}
		
	}
    }

    /**
     * Walks the server's linked list and builds one ReminderRef per distinct key id. Each is found
     * by entry id and start time, and times are converted from seconds to milliseconds; a key time
     * of 1000 becomes Date(1000000). When no appointment matches, null is returned rather than an
     * empty array.
     */
    ReminderRef[] toReminderRef(cms_reminder_ref a_refs) throws CalendarException {
	cms_reminder_ref ptr = a_refs;
	cms_reminder_ref ptr2;
	Vector vf = null;

	vf = new Vector(1);
	while (ptr != null) {
	    // skip reminders whose entry was already seen earlier in the list
	    ptr2 = a_refs;
	    while ( ptr2 != ptr )  {
		if ( ptr.key.id.data == ptr2.key.id.data)
		    break;
		ptr2 = ptr2.next;
	    }
	    // ptr2 reached ptr, so no earlier node had this key id.
	    if ( ptr == ptr2 ) {
		ReminderRef remRef;
		LookupCriteria lc = new LookupCriteria();
		lc.addCriterion(LookupCriteria.EQUAL_TO,
			new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
				  new OpaqueDataValue(new OpaqueData(toNullEndedByteArray(
					(ptr.entryid.val).getBytes())) )));
		lc.addCriterion(LookupCriteria.EQUAL_TO,
			new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
				new DateTimeValue(new Date(ptr.key.time.data * 1000L)) ));
		Appointment[] appts = lookupAppointments(lc);
		if (Debug.on) {
		    if (appts == null)
			System.err.println(new StringBuffer().append("toReminderRef: no appt returned for id ").append(ptr.entryid.val).toString());
		}
		if (appts != null && appts.length > 0) {

		    remRef = new ReminderRef(ptr.runtime.data * 1000L);
		    remRef.setAppointment(appts[0]);
		    vf.addElement(remRef); 
		    appts[0] = null;
		}
	    }
	    ptr = ptr.next;
	}
	if (vf.size() > 0)  {
	    ReminderRef[] array = new ReminderRef[vf.size()];
	    vf.copyInto(array);
	    return array;
	}
	return null;
    }

    /**
     * Both access getters go through getAccessObject, which may fetch the list and register the
     * attribute callback as a side effect.
     */
    public String[] getHostsForOwnerAccess() throws CalendarException {
	return getAccessObject().getHostsForOwnerAccess();
    }

    public AccessEntry[] getAccessEntries() throws CalendarException {
	return getAccessObject().getAccessEntries();
    }

    /**
     * The access object is cleared whether or not the server accepts the list, so the next read
     * reflects the server's actual state.
     */
    public void setCalendarAccess(AccessEntry[] a_entries, String[] a_hosts) throws CalendarException {
	try {
	    mconn.setAccessList(getAccessObject().getCsaAccessEntries(a_entries, a_hosts));
	} finally {
	    resetAccessObject();
	}
    }

    /**
     * Looks up the added entry by the event's id. It copies the event, adds the repeat flag and
     * the start time in whole seconds, and passes the copy to the handler. If nothing is found or
     * the lookup fails, the handler is not called.
     */
    void handleEntryAddedEvent(CalEvent a_evt) {
	    
	    LookupCriteria lc = new LookupCriteria();
	    try {
		    lc.addCriterion(LookupCriteria.EQUAL_TO,
			    new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN", new OpaqueDataValue(new OpaqueData(toNullEndedByteArray(
				    (String.valueOf(a_evt.getId())).getBytes())) )));
		    Appointment[] appts = lookupAppointments(lc);

		    if (appts == null || appts.length == 0) {
			if (Debug.on) {
			    System.err.println(new StringBuffer().append("handleEntryAddedEvent:no appt returned for id ").append(a_evt.getId()).toString());
			}
			return;
		    }

		    CalEvent newevt = new CalEvent(a_evt);

		    newevt.setRepeats(appts[0].getRepeat().repeats());
		    newevt.setTime((int)(appts[0].getStartDate().getTime()/1000L));
		    mhandler.entryAdded(newevt);
	    } catch (CalendarException e) {
		e.printStackTrace();
	    }
    }

    /**
     * Removes and returns the first entry whose user equals userid; a null or empty vector, or no
     * match, gives null.
     */
    CsaAccessEntry removeEntry(Vector entries, String userid) {
	    if ( entries == null || entries.size() == 0)
		return null;

	    CsaAccessEntry ae;
	    for ( int i = 0; i < entries.size(); i++) {
		ae = (CsaAccessEntry)entries.elementAt(i);
		    if (userid.equals(ae.getUser())) {
			entries.removeElement(ae);
			return ae;
		    }
	    }
	    return null;
    }

    Locale mLocale;
    String mcalLocale = null;
    String mlang = null;
    String mcountry = null;
    boolean msetEntryCharSet = false;

    /**
     * The add and delete methods are synchronized because caller threads add ids while callback
     * threads remove them. Duplicates are kept: updating one id twice stores it twice, so two
     * echoed events are swallowed.
     */
    synchronized void addInsertedId(int a_id) {
	if (Debug.on) 
	    System.err.println(new StringBuffer().append("addInsertedId: add id ").append(a_id).toString());
	if (mInsertedIds == null) {
		mInsertedIds = new Vector(1);
	}
	mInsertedIds.addElement(new Integer(a_id));
    }

    /**
     * removeElement compares by Integer.equals, so a new Integer with the same value matches, and
     * only one copy is removed.
     */
    synchronized boolean delInsertedId(int a_id) {
        if (mInsertedIds == null) {
            return false;
        }
        boolean res = mInsertedIds.removeElement(new Integer(a_id));
	if (Debug.on) 
	    if (res)
	    System.err.println(new StringBuffer().append("delInsertedId: removed id ").append(a_id).toString());
	return res;
    }

    synchronized void addDeletedId(int a_id) {
	if (Debug.on) 
	    System.err.println(new StringBuffer().append("addDeletedId: add id ").append(a_id).toString());
	if (mDeletedIds == null) {
		mDeletedIds = new Vector(1);
	}
	mDeletedIds.addElement(new Integer(a_id));
    }

    synchronized boolean delDeletedId(int a_id) {
	if (mDeletedIds == null) {
		return false;
	}
	boolean res = mDeletedIds.removeElement(new Integer(a_id));
	if (Debug.on) 
	    if (res)
	    System.err.println(new StringBuffer().append("delDeletedId: removed id ").append(a_id).toString());
	return res;
    }

    synchronized void addUpdatedId(int a_id) {
	if (Debug.on) 
	System.err.println(new StringBuffer().append("addUpdatedId: add id ").append(a_id).toString());
	if (mUpdatedIds == null) {
		mUpdatedIds = new Vector(1);
	}
	mUpdatedIds.addElement(new Integer(a_id));
    }

    synchronized boolean delUpdatedId(int a_id) {
	if (mUpdatedIds == null) {
		return false;
	}
	boolean res = mUpdatedIds.removeElement(new Integer(a_id));
	if (Debug.on) 
	    if (res)
	    System.err.println(new StringBuffer().append("delUpdatedId: removed id ").append(a_id).toString());
	return res;
    }

    /**
     * Returns the same value as getAddress.
     */
    public String getCalendar() {
	return maddr;
    }

    /* TODO: add get methods for mlang, mcountry and mencoding */
    
    public int getServerVersion() {
	return mconn.mserverVersion;
    }

    /**
     * Servers of version 4 or lower are handled by handleV4Callback, and newer ones by
     * handleV5Callback.
     */
    public void handleEvent(CalEvent a_evt) {
	if (Debug.on)  
	    System.err.println(new StringBuffer().append(this).
		append(":Calendar.handleEvent called for ").
			    append(maddr).toString());
	if (mconn.mserverVersion <= Const.SERVER_VERSION_4) {
	    handleV4Callback(a_evt);
	} else {
	    handleV5Callback(a_evt);
	}
    }

    void handleV5Callback(CalEvent a_evt) {

	    int event = a_evt.getEvent();
	    // Attribute updates are processed here, for access-list invalidation, regardless of what
	    // the user's handler asked for.
	    if (mcbEnabled && (event & CalEventType.CALENDAR_ATTRIBUTE_UPDATED) > 0) {
		handleCalAttrUpdated(a_evt);
	    }

	    if ((mevents & event) > 0) {
		    try {
			// The switch compares the whole event value, so an event value equal to none of these
			// constants is not forwarded.
			switch (event) {
			    case CalEventType.CALENDAR_LOGON:
				mhandler.calendarLoggedOn(a_evt);
				break;
			    case CalEventType.CALENDAR_DELETED:
				mhandler.calendarDeleted(a_evt);
				break;
			    case CalEventType.CALENDAR_ATTRIBUTE_UPDATED:
				mhandler.calendarAttrsUpdated(a_evt);
				break;
			    case CalEventType.ENTRY_ADDED:
				// Polls every 100 ms until an insert in progress has recorded its id.
				while (mdoingInsert) {
					System.err.println("doing insert, sleep");
					try {
						Thread.sleep(100);
					} catch (Exception e) {}
				}
				// False means no change made through this object is waiting for this id, so the
				// event came from elsewhere.
				if (delInsertedId(a_evt.getId()) == false) {
				    if (Debug.on) 
					System.err.println(new StringBuffer().append("handle ENTRY_ADDED for ").append(a_evt.getId()).toString());
				    handleEntryAddedEvent(a_evt);
				}
				break;
			    case CalEventType.ENTRY_DELETED:
				if (delDeletedId(a_evt.getId()) == false) {
				    if (Debug.on)
					System.err.println(new StringBuffer().append("handle ENTRY_DELETED for ").append(a_evt.getId()).toString());
				    mhandler.entryDeleted(a_evt);
				}
				break;
			    case CalEventType.ENTRY_UPDATED:
				if (delUpdatedId(a_evt.getId()) == false) {
				    if (Debug.on)
					System.err.println(new StringBuffer().append("handle ENTRY_UPDATED for ").append(a_evt.getId()).toString());
				    mhandler.entryUpdated(a_evt);
				}
				break;
			}
		    } catch (CalendarException ce) {
			ce.printStackTrace();
		    }
	    }
    }

    /**
     * The V4 path tries the inserted, deleted and updated vectors in that order and removes at
     * most one id. Any event not caused by this object is forwarded as entryAdded, whatever its
     * kind, if ENTRY_ADDED is registered; otherwise it is dropped.
     */
    void handleV4Callback(CalEvent a_evt) {
	// this is only for V4
	if ((mevents & (CalEventType.ENTRY_ADDED | CalEventType.ENTRY_DELETED | CalEventType.ENTRY_UPDATED)) == 0) // no entry event registered, ignore event
	    return;

	boolean triggered = false;
	while (mdoingInsert) {
		System.err.println("doing insert, sleep");
		try {
			Thread.sleep(100);
		} catch (Exception e) {}
	}
	try {
	    do {
		if (delInsertedId(a_evt.getId())) {
		    triggered = true; break;
		}
		if (!triggered && delDeletedId(a_evt.getId())) {
		    triggered = true; break;
		}
		if (!triggered &&delUpdatedId(a_evt.getId())) {
		    triggered = true; break;
		}
	    } while(false);

	    if (triggered) {
		System.err.println("event triggered by us, ignored");
		return;
	    }
	    if ((mevents & CalEventType.ENTRY_ADDED) > 0) {
		    System.err.println(new StringBuffer().append("handle ENTRY_ADDED for ").append(a_evt.getId()).toString());
		    mhandler.entryAdded(a_evt);
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Synchronized so that concurrent callers fetch and build the access object only once. On
     * servers of version 5 or newer, the first call also registers for attribute updates so that
     * handleCalAttrUpdated can drop the cache when the access list changes.
     */
    synchronized AccessObject getAccessObject() throws CalendarException {
	CsaAccessEntry[] csaEntries = null;
	String oldHosts = null;

	if (maccess == null) {
	    csaEntries = mconn.getAccessList();
	    maccess = new AccessObject(this, csaEntries);
	}

	if (mcbEnabled == false && mconn.mserverVersion >= Const.SERVER_VERSION_5) {
	    // register callback to server for calendar attribute updates
	    ProxyClient.register(CalEventType.CALENDAR_ATTRIBUTE_UPDATED, this);	
	    mcbEnabled = true;
	}
	return maccess;
    }

    synchronized void resetAccessObject() {
	maccess = null;
    }

    /**
     * Only a change to the access list invalidates the cache; other attribute names are ignored.
     */
    void handleCalAttrUpdated(CalEvent a_evt) {
	String[] attrs = null;

	try {
	attrs = a_evt.getNames();
	if (attrs == null) {
	    return;
	}
	for (int i = 0; i < attrs.length; i++) {
	    if (attrs[i].equals(CalendarAttributeNames.ACCESS_LIST)) {
		resetAccessObject();
	    }
	}
	return;
	} catch (Exception e) {
	    if (Debug.on) e.printStackTrace();
	}
    }


    /**
     * Unregisters from ProxyClient only when getAccessObject had registered the attribute
     * callback; otherwise it does nothing.
     */
    public void done() {
	if (mcbEnabled) {
	    ProxyClient.unregister(this);
	    mcbEnabled = false;
	}
    }
}
