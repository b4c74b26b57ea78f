/*
 * One node of a singly linked list of date-time buffers as sent over XDR; each node is its buffer
 * followed by an optional next node.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_date_time_entry implements xdr_upcall {

    public Buffer 			date_time;
    public cms_date_time_entry		next;

    public cms_date_time_entry() {
    }

    public cms_date_time_entry(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	date_time = new Buffer(xdrs);
	// Each following node is read by a recursive constructor call, so a list of n nodes nests n
	// calls deep; a false flag ends the list with null.
	next = xdrs.xdrin_pointer() ? new cms_date_time_entry(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	date_time.xdrout(xdrs);
	xdrs.xdrout_pointer(next);
    }
}
