/*
 * The reply to opening a calendar. It holds a status code, the server and file versions, the
 * caller's access rights as an unsigned value, and then the calendar's attributes as a counted
 * array, all decoded in this field order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_open_res implements xdr_upcall {

    public cms_return_code	stat;
    public int			svr_vers;
    public int			file_vers;
    public uint32		user_access;
    public cms_attribute[]	attrs;

    public cms_open_res() {
    }

    public cms_open_res(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	stat = new cms_return_code(xdrs);
	svr_vers = xdrs.xdrin_int();
	file_vers = xdrs.xdrin_int();
	user_access = new uint32(xdrs);
	int count;
	// A zero count leaves attrs null, and Attribute.toAttributes passes that null on to mean no
	// attributes.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    attrs = new cms_attribute[count];
	    xdrs.xdrin_array_elements(attrs);
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	stat.xdrout(xdrs);
	xdrs.xdrout_int(svr_vers);
	xdrs.xdrout_int(file_vers);
	user_access.xdrout(xdrs);
	xdrs.xdrout_array(attrs);
    }
}
