/*
 * Answers version 5 calendar procedures from in-memory maps. dispatch is synchronized; it decodes
 * the arguments for the procedure number, hands them to one method each and rethrows a
 * CalendarException as an IOException. Calendars are keyed by the name the client sends, and
 * entries by an id counted up per calendar, with a key whose time is the Start Date in seconds.
 * Attribute and entry changes build update data with a reason and pass it to notify, which queues
 * callbacks for registrations on that calendar whose update_type includes that reason.
 */
package cmsd;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.*;
import sunw.jdt.cal.csa.AttributeValue;
import sunw.jdt.cal.csa.CalendarAttributeNames;
import sunw.jdt.cal.csa.CalendarException;
import sunw.jdt.cal.csa.CsaReturnCode;
import sunw.jdt.cal.csa.DateTimeValue;
import sunw.jdt.cal.csa.Iso8601;
import sunw.jdt.cal.csa.LookupCriteria;
import sunw.jdt.cal.csa.OpaqueData;
import sunw.jdt.cal.csa.OpaqueDataValue;
import sunw.jdt.cal.csa.StringValue;
import sunw.jdt.cal.csa.UserValue;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdrout_upcall;

/**
 * STAND-IN: the version 5 side of the stand-in calendar server (see
 * CalendarServer). Calendars and their entries live in memory.
 */
class Cmsd5Handler implements svc_upcall {

	static final String START_DATE = "-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN";
	static final String REFERENCE_ID = "-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN";
	static final String ORGANIZER = "-//XAPIA/CSA/ENTRYATTR//NONSGML Organizer//EN";
	static final String DATE_CREATED = "-//XAPIA/CSA/ENTRYATTR//NONSGML Date Created//EN";

	/** a calendar: its attributes and entries by name and id */
	static class Cal {
		LinkedHashMap<String, cms_attribute> attrs = new LinkedHashMap<>();
		LinkedHashMap<Integer, Entry> entries = new LinkedHashMap<>();
		int lastId = 0;
	}

	static class Entry {
		cms_key key;
		LinkedHashMap<String, cms_attribute> attrs = new LinkedHashMap<>();
	}

	Hashtable<String, Cal> cals = new Hashtable<>();
	Vector<cms_register_args> regs = new Vector<>();

	public synchronized xdrout_upcall dispatch(int procno, xdr_basic xdrs)
		throws IOException {
		try {
			switch (procno) {
			case Service.PROC_OPEN_CALENDAR:
				return open(new cms_open_args(xdrs));
			case Service.PROC_CREATE_CALENDAR:
				return create(new cms_create_args(xdrs));
			case Service.PROC_REGISTER:
				return register(new cms_register_args(xdrs), true);
			case Service.PROC_UNREGISTER:
				return register(new cms_register_args(xdrs), false);
			case Service.PROC_GET_CALENDAR_ATTR:
				return getCalAttrs(new cms_get_cal_attr_args(xdrs));
			case Service.PROC_SET_CALENDAR_ATTR:
				return setCalAttrs(new cms_set_cal_attr_args(xdrs));
			case Service.PROC_LOOKUP_REMINDER:
				return reminders(new cms_reminder_args(xdrs));
			case Service.PROC_LOOKUP_ENTRIES:
				return lookup(new cms_lookup_entries_args(xdrs));
			case Service.PROC_INSERT_ENTRY:
				return insert(new cms_insert_args(xdrs));
			case Service.PROC_UPDATE_ENTRY:
				return update(new cms_update_args(xdrs));
			case Service.PROC_DELETE_ENTRY:
				return delete(new cms_delete_args(xdrs));
			}
		} catch (CalendarException e) {
			throw new IOException(e.getMessage());
		}
		return null;
	}

	cms_open_res open(cms_open_args args) {
		Cal cal = cals.get(args.cal.val);
		cms_open_res res = new cms_open_res();
		res.stat = status(cal);
		res.svr_vers = 5;
		res.file_vers = 4;
		// owner rights for every caller
		res.user_access = new uint32(cal == null ? 0 : 0xffff);
		res.attrs = (cal == null) ? new cms_attribute[0] : array(cal.attrs);
		return res;
	}

	cms_return_code create(cms_create_args args) {
		String name = args.cal.val;
		if (cals.get(name) != null)
			return new cms_return_code(CsaReturnCode.CSA_E_CALENDAR_EXISTS);
		Cal cal = new Cal();
		put(cal.attrs, CalendarAttributeNames.NAME, new StringValue(name + "@localhost"));
		put(cal.attrs, CalendarAttributeNames.OWNER, new UserValue(name));
		put(cal.attrs, CalendarAttributeNames.CHARACTER_SET, new StringValue(args.char_set.val));
		put(cal.attrs, CalendarAttributeNames.DATE_CREATED, new DateTimeValue(new Date()));
		apply(cal.attrs, args.attrs);
		cals.put(name, cal);
		return new cms_return_code(0);
	}

	cms_return_code register(cms_register_args args, boolean add) {
		for (int i = 0; i < regs.size(); i++) {
			cms_register_args r = regs.elementAt(i);
			if (r.cal.val.equals(args.cal.val)
			    && r.prognum.data == args.prognum.data
			    && r.versnum.data == args.versnum.data
			    && r.procnum.data == args.procnum.data)
				regs.removeElementAt(i--);
		}
		if (add)
			regs.addElement(args);
		return new cms_return_code(0);
	}

	cms_get_cal_attr_res getCalAttrs(cms_get_cal_attr_args args) {
		Cal cal = cals.get(args.cal.val);
		cms_get_cal_attr_res res = new cms_get_cal_attr_res();
		res.stat = status(cal);
		Vector<cms_attribute> v = new Vector<>();
		if (cal != null && args.names != null)
			for (int i = 0; i < args.names.length; i++)
				if (cal.attrs.get(args.names[i].name.val) != null)
					v.addElement(cal.attrs.get(args.names[i].name.val));
		res.attrs = v.toArray(new cms_attribute[0]);
		return res;
	}

	cms_return_code setCalAttrs(cms_set_cal_attr_args args) {
		Cal cal = cals.get(args.cal.val);
		if (cal == null || args.attrs == null)
			return status(cal);
		apply(cal.attrs, args.attrs);
		cmcb_update_data data = data(4);
		data.reason__cdata = new cmcb_cal_attr_data();
		data.reason__cdata.names = new Buffer[args.attrs.length];
		for (int i = 0; i < args.attrs.length; i++)
			data.reason__cdata.names[i] = args.attrs[i].name.name;
		notify(args.cal.val, data);
		return new cms_return_code(0);
	}

	/**
	 * The reminders that run at or after the tick, earliest first.
	 */
	cms_reminder_res reminders(cms_reminder_args args) throws CalendarException {
		Cal cal = cals.get(args.cal.val);
		cms_reminder_res res = new cms_reminder_res();
		res.stat = status(cal);
		if (cal == null)
			return res;
		Vector<cms_reminder_ref> v = new Vector<>();
		for (Entry e : cal.entries.values()) {
			for (cms_attribute a : e.attrs.values()) {
				if (a.value == null || a.value.type.value != 13
				    || !named(args.names, a.name.name.val))
					continue;
				cms_reminder_ref ref = new cms_reminder_ref();
				ref.reminder_name = a.name.name;
				ref.entryid = new Buffer(String.valueOf(e.key.id.data));
				ref.key = e.key;
				ref.runtime = new int32(e.key.time.data
					- Iso8601.toDuration(a.value.type__reminder_value.lead_time.val));
				if (ref.runtime.data < args.tick.data)
					continue;
				int i = 0;
				while (i < v.size() && v.elementAt(i).runtime.data <= ref.runtime.data)
					i++;
				v.insertElementAt(ref, i);
			}
		}
		for (int i = v.size() - 1; i >= 0; i--) {
			v.elementAt(i).next = res.rems;
			res.rems = v.elementAt(i);
		}
		return res;
	}

	/**
	 * The entries that meet every criterion, in the order inserted.
	 */
	cms_entries_res lookup(cms_lookup_entries_args args) throws CalendarException {
		Cal cal = cals.get(args.cal.val);
		cms_entries_res res = new cms_entries_res();
		res.stat = status(cal);
		if (cal == null)
			return res;
		cms_entry last = null;
		for (Entry e : cal.entries.values()) {
			boolean match = true;
			for (int i = 0; match && args.attrs != null && i < args.attrs.length; i++)
				match = matches(e.attrs.get(args.attrs[i].name.name.val),
						args.ops[i].data, args.attrs[i].value);
			if (!match)
				continue;
			cms_entry c = toCms(e);
			if (last == null)
				res.entries = c;
			else
				last.next = c;
			last = c;
		}
		return res;
	}

	/**
	 * The entry gets the next id, its Reference Identifier, a creation
	 * date, and the owner as organizer unless one is given.
	 */
	cms_entry_res insert(cms_insert_args args) throws CalendarException {
		Cal cal = cals.get(args.cal.val);
		cms_entry_res res = new cms_entry_res();
		res.stat = status(cal);
		if (cal == null)
			return res;
		Entry e = new Entry();
		int id = ++cal.lastId;
		apply(e.attrs, args.attrs);
		put(e.attrs, REFERENCE_ID, new OpaqueDataValue(new OpaqueData((id + "\0").getBytes())));
		put(e.attrs, DATE_CREATED, new DateTimeValue(new Date()));
		if (e.attrs.get(ORGANIZER) == null)
			put(e.attrs, ORGANIZER, new UserValue(args.cal.val + "@localhost"));
		e.key = new cms_key(startTick(e), id);
		cal.entries.put(id, e);
		res.entry = toCms(e);
		cmcb_update_data data = data(8);
		data.reason__adata = new cmcb_add_entry_data();
		data.reason__adata.id = new Buffer(String.valueOf(id));
		notify(args.cal.val, data);
		return res;
	}

	/**
	 * Sets the attributes sent, removes those sent without a value.
	 */
	cms_entry_res update(cms_update_args args) throws CalendarException {
		Cal cal = cals.get(args.cal.val);
		cms_entry_res res = new cms_entry_res();
		Entry e = (cal == null) ? null : cal.entries.get(args.entry.id.data);
		res.stat = entryStatus(cal, e);
		if (e == null)
			return res;
		apply(e.attrs, args.attrs);
		e.key = new cms_key(startTick(e), e.key.id.data);
		res.entry = toCms(e);
		cmcb_update_data data = data(32);
		data.reason__udata = new cmcb_update_entry_data();
		data.reason__udata.oldid = new Buffer(String.valueOf(e.key.id.data));
		data.reason__udata.newid = data.reason__udata.oldid;
		// The scope is only passed on in the callback: the one stored entry is always changed,
		// unlike a real calendar server, which applies the scope to one or several instances of a
		// repeating entry.
		data.reason__udata.scope = args.scope.data;
		data.reason__udata.time = e.key.time.data;
		notify(args.cal.val, data);
		return res;
	}

	cms_return_code delete(cms_delete_args args) {
		Cal cal = cals.get(args.cal.val);
		Entry e = (cal == null) ? null : cal.entries.remove(args.entry.id.data);
		cms_return_code res = entryStatus(cal, e);
		if (e == null)
			return res;
		cmcb_update_data data = data(16);
		data.reason__ddata = new cmcb_delete_entry_data();
		data.reason__ddata.id = new Buffer(String.valueOf(e.key.id.data));
		data.reason__ddata.scope = args.scope.data;
		data.reason__ddata.time = e.key.time.data;
		notify(args.cal.val, data);
		return res;
	}

	/**
	 * Calls back every registration for this calendar that asked for the
	 * reason, naming the calendar as the client registered it.
	 */
	void notify(String name, cmcb_update_data data) {
		for (cms_register_args r : regs) {
			if (!CalendarServer.calName(r.cal.val).equals(name)
			    || (r.update_type.data & data.reason.value) == 0)
				continue;
			cmcb_update_callback_args args = new cmcb_update_callback_args();
			args.calendar = r.cal;
			args.user = new Buffer(name);
			args.data = data;
			CalendarServer.callBack(r.prognum.data, r.versnum.data,
						(int) r.procnum.data, args);
		}
	}

	//************************ helpers *************************

	/**
	 * Compares what the entry has with what the criterion wants, as
	 * numbers, strings, bytes or times (Start Date) by the wire type.
	 */
	static boolean matches(cms_attribute have, int op, cms_attribute_value want)
		throws CalendarException {
		if (op == LookupCriteria.MATCH_ANY)
			return true;
		if (have == null || have.value == null || want == null
		    || have.value.type.value != want.type.value)
			return op == LookupCriteria.NOT_EQUAL_TO;
		Comparable h = key(have.value), w = key(want);
		if (h == null)
			return false;
		int c = h.compareTo(w);
		switch (op) {
		case LookupCriteria.EQUAL_TO: return c == 0;
		case LookupCriteria.NOT_EQUAL_TO: return c != 0;
		case LookupCriteria.GREATER_THAN: return c > 0;
		case LookupCriteria.LESS_THAN: return c < 0;
		case LookupCriteria.GREATER_THAN_OR_EQUAL_TO: return c >= 0;
		case LookupCriteria.LESS_THAN_OR_EQUAL_TO: return c <= 0;
		case LookupCriteria.CONTAIN: return h.toString().contains(w.toString());
		}
		return false;
	}

	static Comparable key(cms_attribute_value v) throws CalendarException {
		switch (v.type.value) {
		case 3: return v.type__sint32_value.data;
		case 4: return v.type__uint32_value.data;
		case 5: return latin1(v.type__bytearray_value.val);
		case 6: return v.type__calendar_user_value.val;
		case 7: return Iso8601.toDate(v.type__date_time_value.val).getTime();
		case 14: return latin1(v.type__opaque_data_value.data);
		}
		return null;
	}

	static String latin1(byte[] b) {
		return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	static boolean named(cms_attr_name[] names, String name) {
		if (names == null)
			return true;
		for (int i = 0; i < names.length; i++)
			if (names[i].name.val.equals(name))
				return true;
		return false;
	}

	static int startTick(Entry e) throws CalendarException {
		cms_attribute a = e.attrs.get(START_DATE);
		return (a == null || a.value == null) ? 0
			: (int) (Iso8601.toDate(a.value.type__date_time_value.val).getTime() / 1000);
	}

	static void put(LinkedHashMap<String, cms_attribute> attrs, String name,
			AttributeValue v) {
		cms_attribute a = new cms_attribute();
		a.name = new cms_attr_name();
		a.name.name = new Buffer(name);
		a.value = v.toCmsValue();
		attrs.put(name, a);
	}

	static void apply(LinkedHashMap<String, cms_attribute> attrs, cms_attribute[] set) {
		for (int i = 0; set != null && i < set.length; i++) {
			if (set[i].value == null)
				attrs.remove(set[i].name.name.val);
			else
				attrs.put(set[i].name.name.val, set[i]);
		}
	}

	static cms_attribute[] array(LinkedHashMap<String, cms_attribute> attrs) {
		return attrs.values().toArray(new cms_attribute[0]);
	}

	static cms_entry toCms(Entry e) {
		cms_entry c = new cms_entry();
		c.key = e.key;
		c.attrs = array(e.attrs);
		return c;
	}

	static cms_return_code status(Cal cal) {
		return new cms_return_code(cal == null ? CsaReturnCode.CSA_E_CALENDAR_NOT_EXIST : 0);
	}

	static cms_return_code entryStatus(Cal cal, Entry e) {
		return (cal == null || e != null) ? status(cal)
			: new cms_return_code(CsaReturnCode.CSA_E_INVALID_PARAMETER);
	}

	static cmcb_update_data data(int reason) {
		cmcb_update_data d = new cmcb_update_data();
		d.reason = new cmcb_reason(reason);
		return d;
	}
}
