/*
 * Carries out the calendar operations against a version 4 server, one RPC per operation through
 * mconn.svc4, each naming the calendar by target. Every method builds its arguments, most through
 * tableArgs, runs registerCallback when the RPC method returns true, then turns the reply status
 * into a CalendarException through checkStatus or an inline test. openCalendar is the only method
 * here that sets maccess, from callerRights, which itself fetches the access list. Lookups ask the
 * server only for a Start Date range and filter the other criteria on the client through matches;
 * getReminder resolves each reminder back to its appointment through such a lookup.
 */
package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import sunw.jdt.cal.cmsd4.Access_Args;
import sunw.jdt.cal.cmsd4.Access_Entry;
import sunw.jdt.cal.cmsd4.Access_Status;
import sunw.jdt.cal.cmsd4.Appt;
import sunw.jdt.cal.cmsd4.Apptid;
import sunw.jdt.cal.cmsd4.Args;
import sunw.jdt.cal.cmsd4.Args_Type;
import sunw.jdt.cal.cmsd4.Id;
import sunw.jdt.cal.cmsd4.Range;
import sunw.jdt.cal.cmsd4.Table_Args;
import sunw.jdt.cal.cmsd4.Table_Op_Args;
import sunw.jdt.cal.cmsd4.Table_Res;
import sunw.jdt.cal.cmsd4.Table_Status;
import sunw.jdt.cal.cmsd4.Uidopt;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

/**
 * Connection to a calendar on a version 4 server. The server names the
 * calendar by its address (name@host), keeps appointments only, has no
 * calendar attributes and uses the older access model (browse, insert,
 * delete bits).
 */
class V4Connection extends CalendarConnection {

    /**
     * These four names equal entries of EntryAttribute.NAMES; matches and isStartDate recognise
     * criteria only by these exact strings.
     */
    static final String START_DATE =
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN";
    static final String REFERENCE_ID =
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN";
    static final String SUMMARY =
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN";
    static final String TYPE =
	"-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN";

    /*
     * the address of the calendar, which names it in every call
     */
    String target;

    /**
     * The versions are fixed here rather than asked of the server; target is taken from the
     * calendar once, and every later call sends it.
     */
    V4Connection(Connection conn, Calendar calendar) throws CalendarException {
	mconn = conn;
	mcal = calendar;
	mserverVersion = Const.SERVER_VERSION_4;
	mdataVersion = Const.DATA_VERSION_3;
	target = calendar.getAddress();
    }

    /*
     * see CalendarConnection
     */
    public Attribute[] openCalendar() throws CalendarException {
	Table_Status res = new Table_Status();
	Table_Args args = tableArgs(Args_Type.TICK_4);
	// Tick 0 makes rtable_check a plain existence test; only the reply status is used.
	args.args.tick = 0;
	try {
	    if (mconn.svc4.rtable_check(args, res))
		registerCallback();
	    // notable maps to CALENDAR_NOT_EXISTS so callers can tell a missing calendar from other
	    // failures; any other non-ok status becomes RPC.
	    if (res.enum_ == Table_Status.notable)
		throw new CalendarException(ErrorCode.CALENDAR_NOT_EXISTS, "no calendar " + target);
	    if (res.enum_ != Table_Status.ok)
		throw new CalendarException(ErrorCode.RPC, "rtable_check failed");
	}
	catch (CalendarException ce) {
	    // Rethrown as is so the generic handler below does not turn these status errors into a
	    // plain RPC error.
	    throw ce;
	}
	catch (Exception e) {
	    if (Debug.on)
		System.out.println(e);
	    throw new CalendarException(ErrorCode.RPC, "rtable_check failed");
	}
	// Runs only after the status checks pass: callerRights makes a further rtable_get_access call,
	// and useCSAModel(false) marks the rights as the older bits.
	maccess = new AccessRights(callerRights());
	maccess.useCSAModel(false);
	// a version 4 server has no calendar attributes
	return null;
    }

    /*
     * see CalendarConnection
     */
    public void createCalendar() throws CalendarException {
	Table_Status res = new Table_Status();
	Table_Op_Args args = new Table_Op_Args();
	args.target = new Buffer(target);
	args.new_target = new Buffer("");
	args.pid = PID;
	try {
	    if (mconn.svc4.rtable_create(args, res))
		registerCallback();
	    // duplicate is reported as CALENDAR_EXISTS and every other non-ok status as RPC.
	    if (res.enum_ == Table_Status.duplicate)
		throw new CalendarException(ErrorCode.CALENDAR_EXISTS, "calendar " + target + " exists");
	    if (res.enum_ != Table_Status.ok)
		throw new CalendarException(ErrorCode.RPC, "rtable_create failed");
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    // handleException is given the original exception before it is replaced by a plain RPC
	    // error.
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "rtable_create failed");
	}
    }

    /*
     * see CalendarConnection
     */
    public CsaAccessEntry[] getAccessList() throws CalendarException {
	Access_Args res = new Access_Args();
	Access_Args args = new Access_Args();
	args.target = new Buffer(target);
	args.access_list = null;
	try {
	    // Access_Args carries no status, so only an exception counts as a failure here; the list
	    // in res is read as the reply filled it.
	    if (mconn.svc4.rtable_get_access(args, res))
		registerCallback();
	}
	catch (Exception e) {
	    throw new CalendarException(ErrorCode.RPC, "rtable_get_access failed");
	}

	Vector v = new Vector(1);
	// The reply is a linked list; each node becomes one CsaAccessEntry, in list order, marked for
	// the older rights model.
	for (Access_Entry p = res.access_list; p != null; p = p.next) {
	    CsaAccessEntry entry = new CsaAccessEntry(p.who.val, p.access_type);
	    entry.useCSAModel(false);
	    v.addElement(entry);
	}
	if (v.size() == 0)
	    return null;
	CsaAccessEntry[] entries = new CsaAccessEntry[v.size()];
	v.copyInto(entries);
	return entries;
    }

    /*
     * see CalendarConnection
     */
    public void setAccessList(CsaAccessEntry[] entries) throws CalendarException {
	Access_Status res = new Access_Status();
	Access_Args args = new Access_Args();
	args.target = new Buffer(target);
	args.access_list = null;

	// the list keeps the order of the array; the rights are OW bits
	Access_Entry tail = null;
	// A null array leaves access_list null; getRights is a long, and the cast keeps only its low
	// 32 bits.
	for (int i = 0; entries != null && i < entries.length; i++) {
	    Access_Entry e = new Access_Entry();
	    e.who = new Buffer(entries[i].getUser());
	    e.access_type = (int) entries[i].getRights();
	    if (tail == null)
		args.access_list = e;
	    else
		tail.next = e;
	    tail = e;
	}

	try {
	    if (mconn.svc4.rtable_set_access(args, res))
		registerCallback();
	    checkStatus(res, "rtable_set_access");
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "rtable_set_access failed");
	}
    }

    /*
     * see CalendarConnection
     *
     * Version 4 has only a range lookup: the Start Date criteria give the
     * range, and the other criteria filter what the server returns.
     */
    public Appointment[] lookupEntries(LookupCriteria lc) throws CalendarException {
	// With null criteria size is 0, so the whole range from 0 to Integer.MAX_VALUE seconds is
	// asked for and nothing is filtered.
	int size = (lc != null ? lc.getSize() : 0);
	int[] ops = new int[size];
	Attribute[] attrs = new Attribute[size];
	long from = 0;
	// The range is in seconds and must fit the int keys of Range, hence Integer.MAX_VALUE as the
	// open end.
	long to = Integer.MAX_VALUE;
	// every criterion is checked before the call, on an empty appointment
	Appt probe = new Appt(0, 0);

	if (lc != null) {
	    Enumeration lcops = lc.getOps();
	    Enumeration lcattrs = lc.getAttrs();
	    // The ops and attrs enumerations are read in step, so each operator stays paired with its
	    // attribute; both must yield size elements.
	    for (int i = 0; i < size; i++) {
		ops[i] = ((Integer) lcops.nextElement()).intValue();
		attrs[i] = (Attribute) lcattrs.nextElement();
		// Criteria other than Start Date bounds are tried on probe only so that an unsupported one
		// throws NOT_SUPPORTED before any RPC; the boolean is discarded and the real test is
		// repeated on each returned appointment.
		if (!isStartDate(attrs[i]) || ops[i] == LookupCriteria.MATCH_ANY) {
		    matches(probe, ops[i], attrs[i]);
		    continue;
		}
		// Each Start Date bound narrows [from, to], and strict bounds move by one second. Example:
		// GREATER_THAN 100 with LESS_THAN 200 gives [101, 199]; adding EQUAL_TO 150 then gives
		// [150, 150].
		long tick = startTick(attrs[i]);
		switch (ops[i]) {
		case LookupCriteria.EQUAL_TO:
		    from = Math.max(from, tick);
		    to = Math.min(to, tick);
		    break;
		case LookupCriteria.GREATER_THAN:
		    from = Math.max(from, tick + 1);
		    break;
		case LookupCriteria.GREATER_THAN_OR_EQUAL_TO:
		    from = Math.max(from, tick);
		    break;
		case LookupCriteria.LESS_THAN:
		    to = Math.min(to, tick - 1);
		    break;
		case LookupCriteria.LESS_THAN_OR_EQUAL_TO:
		    to = Math.min(to, tick);
		    break;
		default:
		    // Any other operator on Start Date, such as NOT_EQUAL_TO, is refused rather than
		    // filtered.
		    throw notSupported(attrs[i], ops[i]);
		}
	    }
	}

	// an empty range cannot hold anything: no call
	if (from > to)
	    return null;

	Table_Res res = new Table_Res();
	Table_Args args = tableArgs(Args_Type.RANGE);
	args.args.range = new Range();
	// The casts keep the values: a range that reached here has from at least 0 and to at most
	// Integer.MAX_VALUE, since a bound such as LESS_THAN 0 gives to = -1 and was answered with
	// null above.
	args.args.range.key1 = (int) from;
	args.args.range.key2 = (int) to;
	args.args.range.next = null;

	if (Debug.on)
	    System.out.println("rtable_lookup_range " + target + " [" + from + ", " + to + "]");

	try {
	    if (mconn.svc4.rtable_lookup_range(args, res))
		registerCallback();
	    // Only after an ok status is res.res.a read.
	    checkStatus(res.status, "rtable_lookup_range");
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    throw new CalendarException(ErrorCode.RPC, "rtable_lookup_range failed");
	}

	// keep, in the server's order, the appointments all criteria accept
	Appt head = null, tail = null, next;
	// Each node is unlinked before it is kept or skipped, so the returned chain holds only
	// accepted appointments. Example: with a Summary EQUAL_TO criterion, of A, B and C where only
	// A and C match, head is A and A.next becomes C.
	for (Appt a = res.res.a; a != null; a = next) {
	    next = a.next;
	    a.next = null;
	    boolean keep = true;
	    for (int i = 0; keep && i < size; i++)
		keep = matches(a, ops[i], attrs[i]);
	    if (!keep)
		continue;
	    if (tail == null)
		head = a;
	    else
		tail.next = a;
	    tail = a;
	}
	return OWAppt.toAppointments(head, mcal);
    }

    /*
     * see CalendarConnection
     */
    public Appointment insertEntry(Appointment a) throws CalendarException {
	Table_Res res = new Table_Res();
	Table_Args args = tableArgs(Args_Type.APPT);
	args.args.appt = OWAppt.toAppt(a);

	if (Debug.on) {
	    System.out.println("\n(insertEntry_v4) appointment to be inserted:");
	    args.args.appt.print();
	}

	try {
	    if (mconn.svc4.rtable_insert(args, res))
		registerCallback();
	    checkStatus(res.status, "rtable_insert");
	    // The result is the appointment as the reply returns it in res.res.a, or null when the
	    // reply carries none.
	    return (res.res.a != null) ? new OWAppt(res.res.a, mcal) : null;
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "rtable_insert failed");
	}
    }

    /*
     * see CalendarConnection
     */
    public void deleteEntry(Appointment ref, Scope scope) throws CalendarException {
	Table_Res res = new Table_Res();
	Table_Args args = tableArgs(Args_Type.UIDOPT);
	args.args.uidopt = new Uidopt();
	// The server keys an appointment by start second and identifier: a start of 90,000 ms gives
	// tick 90. option carries the scope value unchanged.
	args.args.uidopt.appt_id = new Id((int) (ref.getStartDate().getTime() / 1000),
					  ref.getIdentifier());
	args.args.uidopt.option = scope.getValue();
	args.args.uidopt.next = null;

	try {
	    if (mconn.svc4.rtable_delete(args, res))
		registerCallback();
	    checkStatus(res.status, "rtable_delete");
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "rtable_delete failed");
	}
    }

    /*
     * see CalendarConnection
     */
    public Appointment updateEntry(Appointment a, Scope scope) throws CalendarException {
	// getApptForUpdate exists only on OWAppt, so appointments of any other class are refused
	// before any call.
	if (!(a instanceof OWAppt))
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
					"not an appointment of a version 4 calendar");
	Appt n = ((OWAppt) a).getApptForUpdate(scope);
	// an appointment from a lookup may still be linked to the next one
	if (n.next != null)
	    n = (Appt) n.clone();

	Table_Res res = new Table_Res();
	Table_Args args = tableArgs(Args_Type.APPTID);
	args.args.apptid = new Apptid();
	// oid names the appointment to change by n's own key, while new_appt carries its new contents.
	args.args.apptid.oid = new Id(n.appt_id.tick, n.appt_id.key);
	args.args.apptid.new_appt = n;
	args.args.apptid.option = scope.getValue();

	if (Debug.on) {
	    System.out.println("\n(updateEntry_v4) appointment to be updated:");
	    n.print();
	}

	try {
	    if (mconn.svc4.rtable_change(args, res))
		registerCallback();
	    checkStatus(res.status, "rtable_change");
	    return (res.res.a != null) ? new OWAppt(res.res.a, mcal) : null;
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    handleException(e);
	    throw new CalendarException(ErrorCode.RPC, "rtable_change failed");
	}
    }

    /*
     * see CalendarConnection
     *
     * The names filter is not part of the version 4 protocol and is ignored.
     */
    public ReminderRef[] getReminder(Date start, String[] names) throws CalendarException {
	Table_Res res = new Table_Res();
	Table_Args args = tableArgs(Args_Type.TICK_4);
	// Seconds, truncated: a start of 1,999 ms asks from tick 1.
	args.args.tick = (int) (start.getTime() / 1000);

	try {
	    if (mconn.svc4.rtable_lookup_next_reminder(args, res))
		registerCallback();
	    checkStatus(res.status, "rtable_lookup_next_reminder");
	}
	catch (CalendarException ce) {
	    throw ce;
	}
	catch (Exception e) {
	    throw new CalendarException(ErrorCode.RPC, "rtable_lookup_next_reminder failed");
	}

	Vector vf = new Vector(1);
	sunw.jdt.cal.cmsd4.Reminder first = res.res.r, ptr, ptr2;
	// The inner loop looks for an earlier reminder with the same appointment key; finding one
	// means this appointment was already handled. Example: keys 7, 9, 7 resolve 7 and 9 once each.
	for (ptr = first; ptr != null; ptr = ptr.next) {
	    // only the first reminder of each appointment is resolved
	    for (ptr2 = first; ptr2 != ptr; ptr2 = ptr2.next)
		if (ptr2.appt_id.key == ptr.appt_id.key)
		    break;
	    if (ptr2 != ptr)
		continue;

	    // The appointment is found by a lookup: Start Date EQUAL_TO the reminder's appointment
	    // tick gives the range [tick, tick], and the Reference Identifier, the key as decimal
	    // digits plus a zero byte in the form toId reads, filters it to that one appointment.
	    LookupCriteria lc = new LookupCriteria(2);
	    lc.addCriterion(LookupCriteria.EQUAL_TO,
			    new Attribute(REFERENCE_ID,
					  new OpaqueDataValue(new OpaqueData(
					      Calendar.toNullEndedByteArray(
						  Integer.toString(ptr.appt_id.key).getBytes())))));
	    lc.addCriterion(LookupCriteria.EQUAL_TO,
			    new Attribute(START_DATE,
					  new DateTimeValue(new Date(ptr.appt_id.tick * 1000L))));
	    Appointment[] appts = lookupEntries(lc);
	    if (Debug.on && appts == null)
		System.out.println("getReminder_v4: no appt returned for id " +
				   ptr.appt_id.key);
	    if (appts != null && appts.length > 0) {
		// The reminder's own tick is in seconds; multiplying by 1000L gives milliseconds in long
		// arithmetic without int overflow. Only the first appointment found is attached, and a
		// reminder whose lookup finds none is left out.
		ReminderRef r = new ReminderRef(ptr.tick * 1000L);
		r.setAppointment(appts[0]);
		vf.addElement(r);
	    }
	}
	if (vf.size() == 0)
	    return null;
	ReminderRef[] array = new ReminderRef[vf.size()];
	vf.copyInto(array);
	return array;
    }

    /*
     * internal methods
     */

    /**
     * Arguments of a table call on this calendar; the caller fills the arm
     * of args that type selects.
     */
    Table_Args tableArgs(int type) {
	Table_Args args = new Table_Args();
	args.target = new Buffer(target);
	args.args = new Args();
	args.args.tag = new Args_Type(type);
	args.pid = PID;
	return args;
    }

    /**
     * access_ok passes; the other statuses become the matching exception.
     */
    void checkStatus(Access_Status stat, String proc) throws CalendarException {
	switch (stat.enum_) {
	case Access_Status.access_ok:
	    return;
	case Access_Status.access_failed:
	    throw new CalendarException(ErrorCode.NO_AUTHORITY, proc + ": no access");
	case Access_Status.access_notable:
	    throw new CalendarException(ErrorCode.CALENDAR_NOT_EXISTS, proc + ": no calendar " + target);
	default:
	    // Any other status, including an unknown code, gives RPC with the number in the message.
	    throw new CalendarException(ErrorCode.RPC, proc + " failed, status " + stat.enum_);
	}
    }

    /**
     * The caller's rights in the older model: full rights for the owner,
     * else those of the caller's access list entry, else those of "world",
     * else none.
     */
    long callerRights() throws CalendarException {
	AuthUser au = mcal.getAuthenticatedUser();
	// The caller is the authenticated user, else the JVM's user.name property, else the empty
	// string; only the part before '@' is compared, so u@a and u@b count as the same caller.
	String caller = (au != null) ? au.getUserName() : System.getProperty("user.name");
	caller = Util.getUserFromAddr(caller != null ? caller : "");
	if (caller.equals(Util.getUserFromAddr(mcal.getName())))
	    return AccessRights.OWNER_RIGHTS | AccessRights.OW_EDITOR_RIGHTS;

	long world = 0;
	CsaAccessEntry[] entries = getAccessList();
	// The first entry for the caller returns at once, wherever the world entry appears; world
	// rights count only when the caller has no entry. Example: entries world:1 then u:4 give u the
	// rights 4 and any other caller 1.
	for (int i = 0; entries != null && i < entries.length; i++) {
	    String who = Util.getUserFromAddr(entries[i].getUser());
	    if (who.equals(caller))
		return entries[i].getRights();
	    if (who.equals(AccessEntry.WORLD))
		world = entries[i].getRights();
	}
	return world;
    }

    static boolean isStartDate(Attribute attr) {
	return attr != null && START_DATE.equals(attr.getName());
    }

    /**
     * The Start Date of a criterion in seconds.
     */
    static long startTick(Attribute attr) throws CalendarException {
	// A value that is not a DateTimeValue, or a null date, throws INVALID_ATTRIBUTE_VALUE; the
	// date is cut to whole seconds, 1,500 ms giving 1.
	AttributeValue value = attr.getValue();
	Date date = (value instanceof DateTimeValue) ?
	    ((DateTimeValue) value).getDate() : null;
	if (date == null)
	    throw new CalendarException(ErrorCode.INVALID_ATTRIBUTE_VALUE,
					"bad start date in lookup criteria");
	return date.getTime() / 1000;
    }

    /**
     * Whether appointment a meets one criterion other than a Start Date
     * range (those are met through the lookup range). Throws NOT_SUPPORTED
     * for a criterion a version 4 calendar cannot answer.
     */
    static boolean matches(Appt a, int op, Attribute attr) throws CalendarException {
	// Start Date criteria are met through the server's range, and MATCH_ANY by every appointment.
	if (op == LookupCriteria.MATCH_ANY || isStartDate(attr))
	    return true;
	String name = (attr != null) ? attr.getName() : null;
	AttributeValue value = (attr != null) ? attr.getValue() : null;

	if (REFERENCE_ID.equals(name) && value instanceof OpaqueDataValue) {
	    boolean same = (toId((OpaqueDataValue) value) == a.appt_id.key);
	    if (op == LookupCriteria.EQUAL_TO)
		return same;
	    if (op == LookupCriteria.NOT_EQUAL_TO)
		return !same;
	}
	else if (SUMMARY.equals(name) && value instanceof StringValue) {
	    // A missing summary counts as the empty string, so CONTAIN with an empty string matches
	    // it, and EQUAL_TO with a nonempty string does not.
	    String what = (a.what != null && a.what.val != null) ? a.what.val : "";
	    String s = ((StringValue) value).getString();
	    if (op == LookupCriteria.EQUAL_TO)
		return what.equals(s);
	    if (op == LookupCriteria.NOT_EQUAL_TO)
		return !what.equals(s);
	    if (op == LookupCriteria.CONTAIN)
		return what.indexOf(s) >= 0;
	}
	else if (TYPE.equals(name) && value instanceof Uint32Value) {
	    // a version 4 calendar holds appointments (type 0) only
	    if (op == LookupCriteria.EQUAL_TO)
		return ((Uint32Value) value).getLong() == 0L;
	}
	// Reached for any other attribute or value type, and for an operator its branch does not
	// handle, such as NOT_EQUAL_TO on Type.
	throw notSupported(attr, op);
    }

    static CalendarException notSupported(Attribute attr, int op) {
	return new CalendarException(ErrorCode.NOT_SUPPORTED,
				     "lookup on " + (attr != null ? attr.getName() : null) +
				     " with operator " + op +
				     " not supported by a version 4 server");
    }

    /**
     * The id a Reference Identifier holds (decimal digits ended by a zero
     * byte), or Long.MIN_VALUE, which no appointment has, when it holds none.
     */
    static long toId(OpaqueDataValue value) {
	byte[] b = value.getOpaqueData().getBytes();
	// Bytes are read up to the first zero or the end, decoded one char per byte and trimmed: '4',
	// '2', 0 gives 42, while letters make parseInt throw.
	int len = 0;
	while (len < b.length && b[len] != 0)
	    len++;
	try {
	    return Integer.parseInt(new String(b, 0, len, "ISO-8859-1").trim());
	} catch (Exception e) {
	    return Long.MIN_VALUE;
	}
    }
}
