/*
 * Answers version 4 calendar procedures from in-memory tables keyed by the part of the target
 * before any @. dispatch is synchronized; it decodes the arguments for the procedure number and
 * hands them to one method each. Insert, change and delete return copies of the appointments they
 * touched and, through changed, queue a callback for each registration on that calendar.
 */
package cmsd;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.cal.cmsd4.*;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdrout_upcall;

/**
 * STAND-IN: the version 4 side of the stand-in calendar server (see
 * CalendarServer). Calendars hold appointments and an access list, in
 * memory.
 */
class Cmsd4Handler implements svc_upcall {

	static class Cal {
		Vector<Appt> appts = new Vector<>();	// by start tick
		Access_Entry access;
		int lastKey = 0;
	}

	Hashtable<String, Cal> cals = new Hashtable<>();
	Vector<Registration> regs = new Vector<>();

	public synchronized xdrout_upcall dispatch(int procno, xdr_basic xdrs)
		throws IOException {
		switch (procno) {
		case Service.PROC_LOOKUP_RANGE:
			return lookupRange(new Table_Args(xdrs));
		case Service.PROC_INSERT:
			return insert(new Table_Args(xdrs));
		case Service.PROC_DELETE:
			return delete(new Table_Args(xdrs));
		case Service.PROC_CHANGE:
			return change(new Table_Args(xdrs));
		case Service.PROC_LOOKUP_NEXT_REMINDER:
			return reminders(new Table_Args(xdrs));
		case Service.PROC_CHECK:
			return new Table_Status(cal(new Table_Args(xdrs).target.val) == null
						? Table_Status.notable : Table_Status.ok);
		case Service.PROC_REGISTER_CALLBACK:
			return register(new Registration(xdrs), true);
		case Service.PROC_DEREGISTER_CALLBACK:
			return register(new Registration(xdrs), false);
		case Service.PROC_SET_ACCESS:
			return setAccess(new Access_Args(xdrs));
		case Service.PROC_GET_ACCESS:
			return getAccess(new Access_Args(xdrs));
		case Service.PROC_CREATE:
			return create(new Table_Op_Args(xdrs));
		}
		return null;
	}

	Table_Status create(Table_Op_Args args) {
		String name = CalendarServer.calName(args.target.val);
		if (cals.get(name) != null)
			return new Table_Status(Table_Status.duplicate);
		cals.put(name, new Cal());
		return new Table_Status(Table_Status.ok);
	}

	Access_Status setAccess(Access_Args args) {
		Cal cal = cal(args.target.val);
		if (cal == null)
			return new Access_Status(Access_Status.access_notable);
		// The list is stored only for getAccess to return; no procedure here checks it, unlike a
		// real calendar server, which grants or refuses each caller's reads and changes by that
		// list.
		cal.access = args.access_list;
		return new Access_Status(Access_Status.access_ok);
	}

	Access_Args getAccess(Access_Args args) {
		Cal cal = cal(args.target.val);
		args.access_list = (cal == null) ? null : cal.access;
		return args;
	}

	Registration_Status register(Registration r, boolean add) {
		for (int i = 0; i < regs.size(); i++) {
			Registration o = regs.elementAt(i);
			if (o.target.val.equals(r.target.val) && o.prognum == r.prognum
			    && o.versnum == r.versnum && o.procnum == r.procnum)
				regs.removeElementAt(i--);
		}
		if (add)
			regs.addElement(r);
		return new Registration_Status(add ? 0 : 2);
	}

	/**
	 * The appointments that start within the range, both ends included.
	 */
	Table_Res lookupRange(Table_Args args) {
		Cal cal = cal(args.target.val);
		Vector<Appt> found = new Vector<>();
		for (int i = 0; cal != null && i < cal.appts.size(); i++) {
			Appt a = cal.appts.elementAt(i);
			if (a.appt_id.tick >= args.args.range.key1
			    && a.appt_id.tick <= args.args.range.key2)
				found.addElement(a);
		}
		return result(cal, found);
	}

	/**
	 * The appointment gets the next key.
	 */
	Table_Res insert(Table_Args args) {
		Cal cal = cal(args.target.val);
		Vector<Appt> done = new Vector<>();
		if (cal != null) {
			Appt a = (Appt) args.args.appt.clone();
			a.appt_id.key = ++cal.lastKey;
			add(cal, a);
			done.addElement(a);
		}
		return changed(args.target.val, result(cal, done));
	}

	Table_Res delete(Table_Args args) {
		Cal cal = cal(args.target.val);
		Vector<Appt> done = new Vector<>();
		Appt a = find(cal, args.args.uidopt.appt_id.key);
		if (a != null) {
			cal.appts.removeElement(a);
			done.addElement(a);
		}
		return changed(args.target.val, result(cal, done));
	}

	/**
	 * The new appointment takes the place, and the key, of the old.
	 */
	Table_Res change(Table_Args args) {
		Cal cal = cal(args.target.val);
		Vector<Appt> done = new Vector<>();
		Appt old = find(cal, args.args.apptid.oid.key);
		if (old != null) {
			Appt a = (Appt) args.args.apptid.new_appt.clone();
			a.appt_id.key = old.appt_id.key;
			cal.appts.removeElement(old);
			add(cal, a);
			done.addElement(a);
		}
		return changed(args.target.val, result(cal, done));
	}

	/**
	 * The reminders that run at or after the tick, earliest first: each
	 * attribute holds its lead time in seconds.
	 */
	Table_Res reminders(Table_Args args) {
		Cal cal = cal(args.target.val);
		Vector<Reminder> v = new Vector<>();
		for (int i = 0; cal != null && i < cal.appts.size(); i++) {
			Appt a = cal.appts.elementAt(i);
			for (ApptAttribute at = a.attr; at != null; at = at.next) {
				Reminder r = new Reminder();
				r.appt_id = a.appt_id;
				r.tick = a.appt_id.tick - Integer.parseInt(at.value.val);
				r.attr = new ApptAttribute(at.attr.val, 0);
				r.attr.value = at.value;
				if (r.tick < args.args.tick)
					continue;
				int j = 0;
				while (j < v.size() && v.elementAt(j).tick <= r.tick)
					j++;
				v.insertElementAt(r, j);
			}
		}
		Table_Res res = result(cal, new Vector<Appt>());
		res.res.tag = new Table_Res_Type(Table_Res_Type.RM);
		for (int i = v.size() - 1; i >= 0; i--) {
			v.elementAt(i).next = res.res.r;
			res.res.r = v.elementAt(i);
		}
		return res;
	}

	/**
	 * Calls back every registration for the calendar with the id of each
	 * appointment that changed.
	 */
	Table_Res changed(String target, Table_Res res) {
		String name = CalendarServer.calName(target);
		for (Appt a = res.res.a; a != null; a = a.next) {
			Table_Res cb = result(cal(target), new Vector<Appt>());
			cb.res.tag = new Table_Res_Type(Table_Res_Type.ID);
			cb.res.i = new Uid();
			cb.res.i.appt_id = a.appt_id;
			for (Registration r : regs)
				if (CalendarServer.calName(r.target.val).equals(name))
					CalendarServer.callBack(r.prognum, r.versnum, r.procnum, cb);
		}
		return res;
	}

	//************************ helpers *************************

	Cal cal(String target) {
		return cals.get(CalendarServer.calName(target));
	}

	static Appt find(Cal cal, int key) {
		for (int i = 0; cal != null && i < cal.appts.size(); i++)
			if (cal.appts.elementAt(i).appt_id.key == key)
				return cal.appts.elementAt(i);
		return null;
	}

	static void add(Cal cal, Appt a) {
		int i = 0;
		while (i < cal.appts.size() && cal.appts.elementAt(i).appt_id.tick <= a.appt_id.tick)
			i++;
		cal.appts.insertElementAt(a, i);
	}

	/**
	 * Copies of the appointments, as a list.
	 */
	static Table_Res result(Cal cal, Vector<Appt> appts) {
		Table_Res res = new Table_Res();
		res.status = new Access_Status(cal == null ? Access_Status.access_notable
					       : Access_Status.access_ok);
		res.res = new Table_Res_List();
		res.res.tag = new Table_Res_Type(Table_Res_Type.AP);
		for (int i = appts.size() - 1; i >= 0; i--) {
			Appt a = (Appt) appts.elementAt(i).clone();
			a.next = res.res.a;
			res.res.a = a;
		}
		return res;
	}
}
