/*
 * Arguments for looking up reminders: the calendar name, a signed tick value, and a counted array
 * of attribute names, written in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_reminder_args implements xdr_upcall {

    public Buffer		cal;
    public int32		tick;
    public cms_attr_name[]	names;

    public cms_reminder_args() {
    }

    public cms_reminder_args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	cal = new Buffer(xdrs);
	tick = new int32(xdrs);
	int count;
	// A zero count leaves names null instead of allocating an empty array.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    names = new cms_attr_name[count];
	    xdrs.xdrin_array_elements(names);
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	cal.xdrout(xdrs);
	tick.xdrout(xdrs);
	xdrs.xdrout_array(names);
    }
}
