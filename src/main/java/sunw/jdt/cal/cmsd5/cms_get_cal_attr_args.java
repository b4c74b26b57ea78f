/*
 * Request naming one calendar and a counted array of attribute names to fetch, read and written as
 * the buffer and then the array.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_get_cal_attr_args implements xdr_upcall {

    public Buffer		cal;
    public cms_attr_name[]	names;


    public cms_get_cal_attr_args() {
    }

    public cms_get_cal_attr_args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	cal = new Buffer(xdrs);
	int count;
	// A count of zero or less leaves names unassigned; for a count of 3, a three-slot array is
	// made and filled in stream order.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    names = new cms_attr_name[count];
	    xdrs.xdrin_array_elements(names);
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	cal.xdrout(xdrs);
	xdrs.xdrout_array(names);
    }
}
