/*
 * Carries calendar operations for one named calendar over the version-5 RPC service held in the
 * connection's svc5 field. Each RPC wrapper fills an args struct with the calendar name (and
 * usually PID), calls the service, calls registerCallback when the call returns true, and turns a
 * non-success return code into a CalendarException through checkReturnCode. open() must run before
 * the rest, because it records mserverVersion, mdataVersion and maccess, which setAccessList,
 * fixAccessList and the entry insert and update paths read. Access lists are written as two
 * calendar attributes and merged back on read, and reminders are turned into appointments by one
 * entry lookup per distinct entry id.
 */
package sunw.jdt.cal.csa;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.cms_attr_name;
import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_create_args;
import sunw.jdt.cal.cmsd5.cms_delete_args;
import sunw.jdt.cal.cmsd5.cms_entries_res;
import sunw.jdt.cal.cmsd5.cms_entry;
import sunw.jdt.cal.cmsd5.cms_entry_res;
import sunw.jdt.cal.cmsd5.cms_get_cal_attr_args;
import sunw.jdt.cal.cmsd5.cms_get_cal_attr_res;
import sunw.jdt.cal.cmsd5.cms_insert_args;
import sunw.jdt.cal.cmsd5.cms_key;
import sunw.jdt.cal.cmsd5.cms_lookup_entries_args;
import sunw.jdt.cal.cmsd5.cms_open_args;
import sunw.jdt.cal.cmsd5.cms_open_res;
import sunw.jdt.cal.cmsd5.cms_reminder_args;
import sunw.jdt.cal.cmsd5.cms_reminder_ref;
import sunw.jdt.cal.cmsd5.cms_reminder_res;
import sunw.jdt.cal.cmsd5.cms_return_code;
import sunw.jdt.cal.cmsd5.cms_set_cal_attr_args;
import sunw.jdt.cal.cmsd5.cms_update_args;
import sunw.jdt.cal.util.Debug;

/**
 * Translates the generic calendar API into version-5 RPC calls for the calendar passed at
 * construction, reusing the mconn, mcal and version fields it sets.
 */
class V5Connection extends CalendarConnection {
    /**
     * States of the parser in fixAccessList, naming which field of an id:user:desc triple the next
     * token fills; they cycle ID, USER, DESC, ID.
     */
    static final int _GETID   = 0;
    static final int _GETUSER = 1;
    static final int _GETDESC = 2;

    /* 
     * internal name of the calendar that is opened in this connection
     */
    String calname;

    /**
     * Only stores references; no RPC is made until openCalendar, and every later request uses the
     * name read here.
     */
    V5Connection(Connection conn, Calendar calendar) throws CalendarException {
	mconn = conn;
	mcal = calendar;
	calname = calendar.getName();
    }

    /*
     * see CalendarConnection
     */
    public Attribute[] openCalendar() throws CalendarException {
	if (mconn.svc5 == null)
	    throw new CalendarException(ErrorCode.RPC);
	// Sets the server and data versions and the access rights that later calls depend on.
	return open();
    }

    /*
     * see CalendarConnection
     */
    public void createCalendar() throws CalendarException {
	cms_create_args  args = new cms_create_args();
	cms_return_code  res = new cms_return_code();

        args.cal = new sunw.jdt.cal.rpc.Buffer(calname);
	// a locale outside the table gives no character set, sent as an empty one
	String charset = LocaleXlateTable.getCDELocale(mcal.mLocale);
	args.char_set = new sunw.jdt.cal.rpc.Buffer(charset == null ? "" : charset);
	args.pid = new sunw.jdt.cal.cmsd5.int32(PID);
	args.attrs = new cms_attribute[0];
	try {
	    // A true result from the RPC stub triggers registerCallback, while the return code is
	    // checked whether or not it was true.
	    if (mconn.svc5.CMS_CREATE_CALENDAR(args, res))
		registerCallback();
	    checkReturnCode(res);
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    // handleException sees the original exception before it is replaced by a CalendarException
	    // that carries only the failed call's name.
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "CMS_CREATE_CALENDAR failed");
	}

    }

    /*
     * see CalendarConnection
     */
    public void setAccessList(CsaAccessEntry[] arr) throws CalendarException {
	if (mconn.svc5 == null)
	  throw new CalendarException(ErrorCode.RPC);

	StringBuffer buf = null;
        Attribute[] attrs;

	/* with no list or an old data version, only one attribute needs to be
	 * sent to the server
         */ 
	if ((arr == null) || (mdataVersion < Const.DATA_VERSION_4)) {
	    // Only ACCESS_LIST is filled, in slot 0, so the info attribute is never sent in this case.
	    attrs = new Attribute[1];
        }
	
	/* otherwise need to send two attributes to the server, one to provide
	 * backward compatibility with old code = Access List, and the other to
	 * hold the later information = Access List Info.
         */ 
        else {
	    // The info string holds id:user:desc triples joined by ':', e.g. "a:bob:x:b:ann:y", with
	    // an empty desc where there is none. fixAccessList splits it on ':' keeping empty fields,
	    // so only a field that contains ':' shifts every following triple.
	    attrs = new Attribute[2];

	    buf = new StringBuffer(1);
	    Hashtable names = new Hashtable();
	    boolean first = true;

	    for (int i = 0; i < arr.length; i++) {
		// Entries without an id stay in the ACCESS_LIST attribute but get no triple in the info
		// string.
		if (arr[i].getId() != null && arr[i].getId().length() > 0) {
		    // Users are reduced with Util.getUserFromAddr, the same reduction fixAccessList uses
		    // when matching triples back to entries, so both sides compare equal keys.
		    String user = Util.getUserFromAddr(arr[i].getUser());
		    
		    // Only the first entry for a given user produces a triple; later entries for the same
		    // user are skipped.
		    if (!names.containsKey(user)) {
			names.put(user, user);
			
			if (first)
			    first = false;
			else 
			    buf.append(":");
			
			buf.append(arr[i].getId() + ":" + 
				   user + ":" + 
				   (arr[i].getDesc() == null ? "" : arr[i].getDesc()));
		    }
		}
	    }

	    attrs[1] = new Attribute(CalendarAttributeNames.ACCESS_LIST_INFO, 
				     new StringValue(((buf.length() > 0) ? buf.toString() : "")));
	}

	// Slot 0 always holds the full array, including entries without ids, or null when arr is null.
	attrs[0] = new Attribute(CalendarAttributeNames.ACCESS_LIST, 
				 new AccessListValue(arr));
    
	if (Debug.on) {
	    System.out.println("adding " + attrs.length + " attributes");

	    if (attrs.length > 1)
		System.out.println("info:\"" + buf + "\"");
	}
    
	// Both attributes go to the server in one CMS_SET_CALENDAR_ATTR call.
	setCalAttrs(attrs);
    }

    /*
     * see CalendarConnection
     */
    public void setCalAttrs(Attribute[] attrs)
      throws CalendarException {

	cms_return_code res = new cms_return_code();

	cms_set_cal_attr_args args = new cms_set_cal_attr_args();
	
        args.cal = new sunw.jdt.cal.rpc.Buffer(calname);
	args.pid = new sunw.jdt.cal.cmsd5.int32(PID);
	
	// attrs must be non-null; its length sizes the RPC array and each attribute is converted to
	// wire form in order.
	args.attrs = new cms_attribute[attrs.length];
	
	for (int i = 0; i < attrs.length; i++)
	    args.attrs[i] = attrs[i].toCmsAttribute();

	try {
	    if (mconn.svc5.CMS_SET_CALENDAR_ATTR(args, res))
		registerCallback();
	    checkReturnCode(res);
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "CMS_SET_CALENDAR_ATTR failed");
	}
    }

    /*
     * see CalendarConnection
     */
    public CsaAccessEntry[] getAccessList() throws CalendarException {
      if (mconn.svc5 == null)
        throw new CalendarException(ErrorCode.RPC);

      CsaAccessEntry[] accessEntries = null;
      String userInfo = null;

      String[] names = {CalendarAttributeNames.ACCESS_LIST,
			CalendarAttributeNames.ACCESS_LIST_INFO};

      Attribute[] attrs = getCalAttrs(names);

      // Create access list
      if ((attrs == null) || attrs.length == 0) {
	// Null, not an empty array, when the server returns no attributes.
	return null;
      }
      
      for (int i = 0; i < attrs.length; i++) {
	// Any attribute that is not ACCESS_LIST is taken as the info string and cast to StringValue.
	if (attrs[i].getName().equals(CalendarAttributeNames.ACCESS_LIST)) {
	  accessEntries = ((AccessListValue)attrs[i].getValue()).getAccessEntries();
	}
	else {
	  userInfo = ((StringValue) attrs[i].getValue()).getString();
	}
      }
      
      // Without ACCESS_LIST the info string alone is not used.
      if (accessEntries == null)
	return null;

      // The info string, which may be null, restores ids and descriptions onto the entries.
      return fixAccessList(accessEntries, userInfo);
    }
	
    /*
     * see CalendarConnection
     */
    public Attribute[] getCalAttrs(String[] names)
      throws CalendarException {

	cms_get_cal_attr_res res = new cms_get_cal_attr_res();

        cms_get_cal_attr_args args = new cms_get_cal_attr_args();
        args.cal = new sunw.jdt.cal.rpc.Buffer(calname);
        
	args.names = new cms_attr_name[names.length];
	
	for (int i = 0; i < names.length; i++) {
	    args.names[i] = new cms_attr_name();
	    args.names[i].num = 0;
	    args.names[i].name = new sunw.jdt.cal.rpc.Buffer(names[i]);
	}

	try {
	    if (mconn.svc5.CMS_GET_CALENDAR_ATTR(args, res))
		registerCallback();
	    checkReturnCode(res.stat);	

	    // Converts the server's attribute array into Attribute objects.
	    return Attribute.toAttributes(res.attrs);
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    throw new CalendarException(ErrorCode.RPC, "CMS_GET_CALENDAR_ATTR failed");
        }
    }
    /*
     * see CalendarConnection
     */
    public Appointment[] lookupEntries(LookupCriteria lc) throws CalendarException {
	if (mconn.svc5 == null)
	  throw new CalendarException(ErrorCode.RPC);
	return lookup(lc);
    }

    /*
     * see CalendarConnection
     */
    public Appointment insertEntry(Appointment appt) throws CalendarException {
	if (mconn.svc5 == null)
	  throw new CalendarException(ErrorCode.RPC);

	// Must run before mentry is read, since it readies the entry that is sent.
	appt.prepareForInsert();
	Entry e = insertEntry(appt.mentry);
	if (e != null)
	    return new Appointment(e);
	else
	    return null;
    }

    /*
     * see CalendarConnection
     */
    public void deleteEntry(Appointment a, Scope scope) throws CalendarException {
	if (mconn.svc5 == null)
	  throw new CalendarException(ErrorCode.RPC);
	deleteEntry(a.mentry, scope);
    }

    /*
     * see CalendarConnection
     */
    public Appointment updateEntry(Appointment a, Scope scope) throws CalendarException {
	if (mconn.svc5 == null)
	  throw new CalendarException(ErrorCode.RPC);

	a.prepareForUpdate();
	// Null comes back when the entry has no attributes to update, and no RPC is made in that case.
	Entry e = updateEntry(a.mentry, scope);
	if (e != null) {
	    // For a repeating appointment changed with scope ALL, the returned entry's start is
	    // replaced by the appointment's start and its end moved to keep the returned duration.
	    // Example: returned 09:00 to 10:00 with new start 14:00 gives an end of 14:00 + 1h =
	    // 15:00.
	    if (a.getRepeat().repeats() && scope.getValue() == Scope.ALL) {
		// start date (attribute 22) as returned by the server
		Date sdate = ((DateTimeValue)e.getAttribute(
				       EntryAttribute.START_DATE).getValue()).getDate();
		// modify the start date of the new entry
		Date newsdate = a.getStartDate();
		e.setAttribute(new EntryAttribute(EntryAttribute.START_DATE, 
						  new DateTimeValue(newsdate)), false);
		// shift the end date (attribute 7) by the same amount
		Attribute attr = e.getAttribute(EntryAttribute.END_DATE);
		// The end date is optional; without one only the start is replaced.
		if (attr != null) {
		    Date edate = ((DateTimeValue)attr.getValue()).getDate();
		    Date newedate = new Date(newsdate.getTime() + 
					     (edate.getTime() - sdate.getTime()));
		    e.setAttribute(new EntryAttribute(EntryAttribute.END_DATE, 
						      new DateTimeValue(newedate)), false);
		}
	    }
	    return new Appointment(e);
	}
	else {
	    return null;
	}
    }

    /*
     * see CalendarConnection
     */
    public ReminderRef[] getReminder(Date time, String[] names) throws CalendarException {
	if (mconn.svc5 == null)
	  throw new CalendarException(ErrorCode.RPC);
	// Repeats until a batch resolves to at least one appointment or the server returns no
	// reminders.
	while (true) {
	    cms_reminder_ref remf = getCmsReminder(time, names);
	    if (remf == null)
		return null;
	    ReminderRef[] rems = toReminderRef(remf);
	    if (rems != null)
		return rems;

	    // Runtime is in seconds; the next query starts at the first returned reminder's runtime.
	    time = new Date(remf.runtime.data * 1000L);
	}
    }

    /*
     * internal methods
     */

    cms_reminder_ref getCmsReminder(Date time, String[] names) throws CalendarException {

	cms_reminder_res res = new cms_reminder_res();

	cms_reminder_args args = new cms_reminder_args();
        args.cal = new sunw.jdt.cal.rpc.Buffer(calname);
	
	// timein second since 00:00 Jan 1 1970 GMT
	long secs = time.getTime() / 1000;
	args.tick = new sunw.jdt.cal.cmsd5.int32((int)secs);
	// A null names array is sent as an empty list rather than left null.
	if (names != null) {
	    args.names = new cms_attr_name[names.length];
	    for (int i = 0; i < names.length; i++) {
		args.names[i] = new cms_attr_name();
		args.names[i].num = 0;
		args.names[i].name = new sunw.jdt.cal.rpc.Buffer(names[i]);
	    }
	}
	else {
	    args.names = new cms_attr_name[0];
	}

	if (Debug.on) {
	    System.out.println("\n(getReminder_v5):");
	    System.out.println("date = " + time + "(" + (time.getTime()/1000) + ")");
	    System.out.println("args.tick = " + secs);
	
	    // dump the reqeusted names
	    System.out.println("names (" + args.names.length + ")");
	    if (args.names.length > 0) {
		for (int i = 0; i < args.names.length; i++) {
		    System.out.println(args.names[i].name.val);
		}
	    }
	}
	    
	try {
	    if (mconn.svc5.CMS_LOOKUP_REMINDER(args, res))
		registerCallback();
	    checkReturnCode(res.stat);

	    if (Debug.on) {
		if (res.rems != null) {
		    int i = 1;
		    for (cms_reminder_ref ptr = res.rems; ptr != null; i++, ptr = ptr.next) {
			System.out.println("Reminder #" + i);
			System.out.println("attr name = " + ptr.reminder_name.val);
			System.out.println("entryid = " + ptr.entryid.val);
			System.out.println("cms_key.time = " + ptr.key.time.data);
			System.out.println("cms_key.id = " + ptr.key.id.data);
			System.out.println("runtime = " + ptr.runtime.data);
		    }
		}
		else
		    System.out.println("no reminders returned from server");
	    }

	    // Returns the head of the server's linked list of reminder refs, or null when there are
	    // none.
	    return res.rems;
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    throw new CalendarException(ErrorCode.RPC, "CMS_LOOKUP_REMINDER failed");
        }
    }


    Entry insertEntry(Entry entry) throws CalendarException {

	cms_entry_res res = new cms_entry_res();

	cms_insert_args args = new cms_insert_args();
        args.cal = new sunw.jdt.cal.rpc.Buffer(calname);
	args.pid = new sunw.jdt.cal.cmsd5.int32(PID);

	// get CMS attributes
	args.attrs = entry.getCmsAttrsForInsert(mdataVersion);

	if (Debug.on) {
	    System.out.println("\n(insertEntry)attributes to be inserted:");
	    for (int i = 0; i < args.attrs.length; i++)
		args.attrs[i].print();
	}

	try {
	    if (mconn.svc5.CMS_INSERT_ENTRY(args, res))
		registerCallback();
	    checkReturnCode(res.stat);
	    // Wraps the entry as stored by the server, not the one passed in.
	    return new Entry(mcal, res.entry);
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "CMS_INSERT_ENTRY failed");
	}
    }

    void deleteEntry(Entry entry, Scope scope) throws CalendarException {
	cms_return_code res = new cms_return_code();

	cms_delete_args args = new cms_delete_args();
        args.cal = new sunw.jdt.cal.rpc.Buffer(calname);
	args.pid = new sunw.jdt.cal.cmsd5.int32(PID);

	// The entry's time and id form the key that identifies it on the server.
	args.entry = new cms_key(entry.mtime, entry.mid);
	// The scope value tells the server how much of a repeating entry to delete.
	args.scope = new sunw.jdt.cal.cmsd5.int32(scope.getValue());

	try {
	    if (mconn.svc5.CMS_DELETE_ENTRY(args, res))
		registerCallback();
	    checkReturnCode(res);
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "CMS_DELETE_ENTRY failed");
	}
    }

    /*
     * update the entry on the server.
     */
    Entry updateEntry(Entry entry, Scope scope) throws CalendarException {
	cms_entry_res res = new cms_entry_res();

	cms_update_args args = new cms_update_args();
        args.cal = new sunw.jdt.cal.rpc.Buffer(calname);
	args.pid = new sunw.jdt.cal.cmsd5.int32(PID);

	args.entry = new cms_key(entry.mtime, entry.mid);
	args.scope = new sunw.jdt.cal.cmsd5.int32(scope.getValue());

	// get CMS attributes
	args.attrs = entry.getCmsAttrsForUpdate(mdataVersion, scope);

	// Nothing to send: returns null without calling the server.
	if (args.attrs == null) {
	    if (Debug.on) 
		System.out.println("No attr to update");
	    return null;
	}

	if (Debug.on) {
	    System.out.println("\n(updateEntry_v5)attributes to be updated:");
	    for (int i = 0; i < args.attrs.length; i++)
		args.attrs[i].print();
	}

	try {
	    if (mconn.svc5.CMS_UPDATE_ENTRY(args, res))
		registerCallback();
	    checkReturnCode(res.stat);
	    return new Entry(mcal, res.entry);
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "CMS_UPDATE_ENTRY failed");
	}
    }

    Appointment[] lookup(LookupCriteria lc) throws CalendarException {
	cms_entries_res res = new cms_entries_res();
	cms_lookup_entries_args args = new cms_lookup_entries_args();

        args.cal = new sunw.jdt.cal.rpc.Buffer(calname);
	args.char_set = new sunw.jdt.cal.rpc.Buffer("");
	    
	// Null criteria send zero ops and attributes.
	int size = (lc != null ? lc.getSize() : 0);
	args.attrs = new cms_attribute[size];
	args.ops = new sunw.jdt.cal.cmsd5.int32[size];
	if (lc != null) {
	    Enumeration lcops = lc.getOps();
	    Enumeration lcattrs = lc.getAttrs();
	    // Ops and attributes are walked in step, driven by the ops enumeration, so both must hold
	    // the same count as getSize().
	    for (int i = 0; lcops.hasMoreElements(); i++) {
		args.ops[i] = new sunw.jdt.cal.cmsd5.int32
		    (((Integer)lcops.nextElement()).intValue());
		args.attrs[i] = ((Attribute)lcattrs.nextElement()).toCmsAttribute();
	    }	
	}

	if (Debug.on) {
	    System.out.println("cal=" + args.cal.val);
	    System.out.println("charset=" + args.char_set.val);
	    if (size > 0)
		for (int i = 0; i < args.ops.length; i++) {
		    System.out.println("op=" + args.ops[i].data);
		    args.attrs[i].print();
		}
	}

	try {
	    if (mconn.svc5.CMS_LOOKUP_ENTRIES(args, res))
		registerCallback();
	    checkReturnCode(res.stat);
	    // The server's linked entries become an Entry array, then Appointments.
	    return Appointment.toAppointments(convertEntries(res.entries));
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    throw new CalendarException(ErrorCode.RPC, "CMS_LOOKUP_ENTRIES failed");
	}
    }

    Attribute[] open() throws sunw.jdt.cal.csa.CalendarException {
	cms_open_res res = new cms_open_res();
	cms_open_args args = new cms_open_args();
        args.cal = new sunw.jdt.cal.rpc.Buffer(calname);
	args.pid = new sunw.jdt.cal.cmsd5.int32(PID);
	try {
	    if (mconn.svc5.CMS_OPEN_CALENDAR(args, res))
		registerCallback();
	    checkReturnCode(res.stat); 
	    // A successful open with zero access rights is still refused as NO_AUTHORITY.
	    if (res.user_access.data == 0L)
		throw new CalendarException(ErrorCode.NO_AUTHORITY, "no authority");
	    mserverVersion = res.svr_vers;
	    mdataVersion = res.file_vers;
	    maccess = new AccessRights(res.user_access.data);
	    // Calendars older than data version 4 interpret access rights without the CSA model.
	    if (mdataVersion < Const.DATA_VERSION_4)
		maccess.useCSAModel(false);
	    return Attribute.toAttributes(res.attrs);
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    if (Debug.on)
		System.out.println(e);
	    throw new CalendarException(ErrorCode.RPC, "CMS_OPEN_CALENDAR failed");
	}
    }

    void checkReturnCode(cms_return_code stat) throws CalendarException {
	// Any code other than CSA_SUCCESS becomes the exception CsaReturnCode maps it to.
	if (stat.data != CsaReturnCode.CSA_SUCCESS) {
	    throw CsaReturnCode.toCalendarException(stat.data);
	}
    }

    Entry[] convertEntries(cms_entry cmsEntries) {
	// Null input gives null, not an empty array.
	if (cmsEntries == null)
	    return null;
	Entry[] entries;
	Entry e;
	Vector ve = new Vector(1);
	// Follows the next links, keeping server order.
	while (cmsEntries != null) {
	    e = new Entry(mcal, cmsEntries);
	    ve.addElement(e);
	    cmsEntries = cmsEntries.next;
	}
	entries = new Entry[ve.size()];
	ve.copyInto(entries);
	return entries;
    }

    // copy the id/user/desc triples from the access list info string into the access entries
    CsaAccessEntry[] fixAccessList(CsaAccessEntry[] entries, String userInfo) {
      // older data versions don't use the CSA model
      if (mdataVersion < Const.DATA_VERSION_4) {
	// Older data versions only get the non-CSA flag; the info string is ignored.
	for (int i = 0; i < entries.length; i++)
	  entries[i].useCSAModel(false);
	return entries;
      }

      if ((userInfo == null) || (userInfo.length() == 0))
	return entries;

      // empty fields are kept: an empty desc is one
      String[] st = userInfo.split(":", -1);
      // Index of the next token to read from st.
      int next_token = 0;

      String id = null;
      String user = null;
      String desc = null;
      int what = _GETID;

      if (Debug.on)
	System.out.println("** userinfo =" + userInfo);

      while (true) {
	
	  // Ending mid-triple drops the partial triple; e.g. "a:bob:x:b" applies the bob triple and
	  // discards "b".
	  if (next_token == st.length) {
	      if (what != _GETID) Debug.print("** userinfo has bad format");
	      break;
	  }

	String next = st[next_token++];
	switch (what) {
	case _GETID : id = next; what = _GETUSER; break;
	case _GETUSER : user = next; what = _GETDESC; break;
	case _GETDESC : 
	  {
	    desc = next;
	    what = _GETID;
	    
	    // Every entry whose reduced user matches gets the triple, and a later triple for the same
	    // user overwrites an earlier one. Example: "a:bob::b:ann:y" gives bob id "a" with desc
	    // null, and ann id "b" with desc "y".
	    for (int i = 0; i < entries.length; i++) {
	      if (user.equals(Util.getUserFromAddr(entries[i].getUser()))) {
		entries[i].setId(id);
		entries[i].setDesc(desc.length() == 0 ? null : desc);
	      }
	    }
	 
	    break;
	  }

	// Unreached, since what only takes the three state values.
	default:
	  break;
	}
      }

      return entries;
    }

    ReminderRef[] toReminderRef(cms_reminder_ref refs) throws CalendarException {
	Vector vf = new Vector(1);
	cms_reminder_ref ptr = refs, ptr2;
	for ( ; ptr != null; ptr = ptr.next) {
	    // Scans earlier refs for the same key id; the scan stops at ptr only when no earlier ref
	    // shares it.
	    for (ptr2 = refs; ptr2 != ptr; ptr2 = ptr2.next)
		  if (ptr.key.id.data == ptr2.key.id.data)
		      break;
	    // Only the first ref per key id is looked up; later ones are skipped.
	    if (ptr != ptr2) // dup;
		continue;
	    LookupCriteria lc = new LookupCriteria();
	    // entry id bytes are taken as ISO-8859-1, falling back to the default encoding
	    byte[] idBytes = null;
            try {
	      idBytes = ptr.entryid.val.getBytes("ISO-8859-1");
	    } catch (UnsupportedEncodingException e) {
	      idBytes = ptr.entryid.val.getBytes();
	      System.err.println("UnsupportedEncodingException thrown:"+e.toString());
	    }
	    int len = idBytes.length;
	    // The lookup value is the id's bytes followed by one zero byte.
	    byte[] nullEndedId = new byte[len + 1];
	    for (int i = 0; i < len; i++)
		nullEndedId[i] = idBytes[i];
	    nullEndedId[len] = '\0';

	    lc.addCriterion(LookupCriteria.EQUAL_TO, 
			    new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
					  new OpaqueDataValue(new OpaqueData(nullEndedId))));


	    // Key time is in seconds; multiplied by 1000 for Date.
	    lc.addCriterion(LookupCriteria.EQUAL_TO, 
			    new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
					  new DateTimeValue(new Date(ptr.key.time.data * 1000L))));

	    lc.addCriterion(LookupCriteria.EQUAL_TO, 
			    new Attribute("-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN",
					  new Uint32Value(0L)));
	    // One lookup RPC per distinct entry id.
	    Appointment[] appts = lookupEntries(lc);
	    if (Debug.on && appts == null)
		System.out.println("toReminderRef: no appt returned for id " + 
				   ptr.entryid.val);
		
	    if (appts != null && appts.length > 0) {
		// Runtime seconds become milliseconds, and only the first matching appointment is
		// attached.
		ReminderRef remRef = new ReminderRef(ptr.runtime.data * 1000L);
		remRef.setAppointment(appts[0]);
		vf.addElement(remRef);
		appts[0] = null;
	    }
	}
	if (vf.size() > 0) {
	    ReminderRef[] array = new ReminderRef[vf.size()];
	    vf.copyInto(array);
	    return array;
	}
	// Null when no ref resolved, which makes getReminder query again from a later time.
	return null;
    }

}
