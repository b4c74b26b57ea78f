/*
 * One calendar entry in a linked list: a key, a counted attribute array and then an optional next
 * entry, each read and written in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_entry implements xdr_upcall {

    public cms_key		    key;
    public cms_attribute[]	    attrs;
    public cms_entry		    next;

    public cms_entry() {
    }

    public cms_entry(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	key = new cms_key(xdrs);
	int count;
	// With a count of zero or less, attrs is not assigned and stays null on a new object.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    attrs = new cms_attribute[count];
	    xdrs.xdrin_array_elements(attrs);
	}
	// Following entries are read recursively, one nested constructor per entry, until a false
	// pointer flag yields null.
	next = xdrs.xdrin_pointer() ? new cms_entry(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	key.xdrout(xdrs);
	xdrs.xdrout_array(attrs);
	xdrs.xdrout_pointer(next);
    }
}
