/*
 * Models one node of a linked list of appointments and moves it over XDR. xdrin reads the fields
 * in wire order and recurses into next while the pointer flag is set, and xdrout writes the same
 * order, so the two must change together. The (start, end) constructor builds a node ready to
 * send, clone copies a single node deeply, and print dumps one node to standard output.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A list of version 4 appointments. Times are ticks in seconds since the
 * epoch; the start is appt_id.tick and the end is that plus duration.
 */
public class Appt implements xdr_upcall {

    public Id			appt_id;
    public Tag			tag;
    public int			duration;
    public int			ntimes;
    public Buffer		what;
    public Period		period;
    public Buffer		author;
    public ApptAttribute	attr;
    public Privacy_Level	privacy;
    public Appt			next;

    public Appt() {
    }

    /**
     * A one-time public appointment from start to end (ticks in seconds),
     * with its time shown, no text and no id yet.
     */
    public Appt(int start, int end) {
	// The start tick is held in appt_id.tick, and the key stays 0 until the server assigns one.
	appt_id = new Id(start, 0);
	tag = new Tag();
	tag.tag = 0;
	tag.showtime = 1;
	// Worked example: start 1000 and end 4600 give a duration of 3600 seconds.
	duration = end - start;
	ntimes = 0;
	what = new Buffer("");
	period = new Period();
	// Interval.single with nth 0 gives a one-time appointment.
	period.period = new Interval(Interval.single);
	period.nth = 0;
	author = new Buffer("");
	attr = null;
	privacy = new Privacy_Level(Privacy_Level.PUBLIC);
	next = null;
    }

    public Appt(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	appt_id = new Id(xdrs);
	tag = new Tag(xdrs);
	duration = xdrs.xdrin_int();
	ntimes = xdrs.xdrin_int();
	what = new Buffer(xdrs);
	period = new Period(xdrs);
	author = new Buffer(xdrs);
	// The attribute list and the next node each follow a pointer flag, and a false flag leaves the
	// field null.
	attr = xdrs.xdrin_pointer() ? new ApptAttribute(xdrs) : null;
	privacy = new Privacy_Level(xdrs);
	next = xdrs.xdrin_pointer() ? new Appt(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	appt_id.xdrout(xdrs);
	tag.xdrout(xdrs);
	xdrs.xdrout_int(duration);
	xdrs.xdrout_int(ntimes);
	// a summary or author set to null goes out as an empty string
	xdrs.xdrout_string(textOf(what));
	period.xdrout(xdrs);
	xdrs.xdrout_string(textOf(author));
	xdrs.xdrout_pointer(attr);
	privacy.xdrout(xdrs);
	xdrs.xdrout_pointer(next);
    }

    /**
     * Returns "" for a null Buffer or for a Buffer whose val is null; otherwise it returns val.
     */
    private static String textOf(Buffer b) {
	return (b == null || b.val == null) ? "" : b.val;
    }

    /**
     * A deep copy of this node alone: the copy's next is null.
     */
    public Object clone() {
	// clone expects appt_id, tag, period, period.period and privacy to be non-null, as they are
	// after the (start, end) constructor or xdrin. It puts each field in a fresh object, so
	// changing the copy leaves this node unchanged.
	Appt a = new Appt();
	a.appt_id = new Id(appt_id.tick, appt_id.key);
	a.tag = new Tag();
	a.tag.tag = tag.tag;
	a.tag.showtime = tag.showtime;
	a.duration = duration;
	a.ntimes = ntimes;
	a.what = (what == null) ? null : new Buffer(what.val);
	a.period = new Period();
	a.period.period = new Interval(period.period.enum_);
	a.period.nth = period.nth;
	a.author = (author == null) ? null : new Buffer(author.val);
	a.attr = copyAttrs(attr);
	a.privacy = new Privacy_Level(privacy.enum_);
	a.next = null;
	return a;
    }

    /**
     * Copies the list in order by appending each new node after tail. For example, a→b becomes
     * a'→b'. A null list returns null.
     */
    private static ApptAttribute copyAttrs(ApptAttribute from) {
	ApptAttribute head = null, tail = null;
	for ( ; from != null; from = from.next) {
	    ApptAttribute c = new ApptAttribute();
	    c.attr = (from.attr == null) ? null : new Buffer(from.attr.val);
	    c.value = (from.value == null) ? null : new Buffer(from.value.val);
	    // The first copy becomes head, and each later copy is linked after the previous one.
	    if (tail == null)
		head = c;
	    else
		tail.next = c;
	    tail = c;
	}
	return head;
    }

    /**
     * Needs the same non-null fields as clone. A null text field prints as empty.
     */
    public void print() {
	System.out.println("appt_id.tick = " + appt_id.tick);
	System.out.println("appt_id.key = " + appt_id.key);
	System.out.println("tag.tag = " + tag.tag);
	System.out.println("tag.showtime = " + tag.showtime);
	System.out.println("duration = " + duration);
	System.out.println("ntimes = " + ntimes);
	System.out.println("what = " + textOf(what));
	System.out.println("period.period = " + period.period.enum_);
	System.out.println("period.nth = " + period.nth);
	System.out.println("author = " + textOf(author));
	for (ApptAttribute p = attr; p != null; p = p.next)
	    System.out.println("attr " + textOf(p.attr) + " = " + textOf(p.value));
	System.out.println("privacy = " + privacy.enum_);
    }
}
