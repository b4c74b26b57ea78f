package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A list of reminders: the appointment, the tick (seconds) at which the
 * reminder runs and its attributes.
 */
public class Reminder implements xdr_upcall {

    public Id			appt_id;
    public int			tick;
    public ApptAttribute	attr;
    public Reminder		next;

    public Reminder() {
    }

    public Reminder(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	appt_id = new Id(xdrs);
	tick = xdrs.xdrin_int();
	attr = xdrs.xdrin_pointer() ? new ApptAttribute(xdrs) : null;
	next = xdrs.xdrin_pointer() ? new Reminder(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	appt_id.xdrout(xdrs);
	xdrs.xdrout_int(tick);
	xdrs.xdrout_pointer(attr);
	xdrs.xdrout_pointer(next);
    }
}
