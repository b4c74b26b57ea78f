/*
 * Result carrying a return code and a counted array of attribute names.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_enumerate_calendar_attr_res implements xdr_upcall {

    public cms_return_code	stat;
    public cms_attr_name[]	names;

    public cms_enumerate_calendar_attr_res() {
    }

    public cms_enumerate_calendar_attr_res(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	stat = new cms_return_code(xdrs);
	int count;
	// The array is allocated only for a positive count, so an empty reply leaves names null on a
	// new object. Otherwise xdrin_array_elements fills each of the count slots from the stream.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    names = new cms_attr_name[count];
	    xdrs.xdrin_array_elements(names);
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	stat.xdrout(xdrs);
	xdrs.xdrout_array(names);
    }
}
