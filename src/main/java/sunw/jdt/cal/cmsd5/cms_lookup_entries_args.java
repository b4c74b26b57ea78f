/*
 * Query arguments: calendar and character-set buffers, a counted attribute array and a counted
 * int32 array ops, each moved over XDR in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_lookup_entries_args implements xdr_upcall {

    public Buffer		cal;
    public Buffer		char_set;
    public cms_attribute[]	attrs;
    public int32[]		ops;

    public cms_lookup_entries_args() {
    }

    public cms_lookup_entries_args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	cal = new Buffer(xdrs);
	char_set = new Buffer(xdrs);
	int count;
	// The attrs and ops lengths are read separately, each just before its own elements, and either
	// array stays unassigned when its count is zero or less.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    attrs = new cms_attribute[count];
	    xdrs.xdrin_array_elements(attrs);
	}
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    ops = new int32[count];
	    xdrs.xdrin_array_elements(ops);
	}
    }

    /**
     * The two arrays are written as two separate counted arrays, matching the two count reads in
     * xdrin.
     */
    public void xdrout(xdr_basic xdrs) throws IOException {
	cal.xdrout(xdrs);
	char_set.xdrout(xdrs);
	xdrs.xdrout_array(attrs);
	xdrs.xdrout_array(ops);
    }
}
