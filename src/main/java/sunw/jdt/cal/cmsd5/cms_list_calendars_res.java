/*
 * Reply with a return code and a counted array of calendar name buffers.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_list_calendars_res implements xdr_upcall {

    public cms_return_code	stat;
    public Buffer[]		names;

    public cms_list_calendars_res() {
    }

    public cms_list_calendars_res(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	stat = new cms_return_code(xdrs);
	int count;
	// For a positive count the array is sized to it and each Buffer slot is filled from the
	// stream; a count of zero or less leaves names unassigned.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    names = new Buffer[count];
	    xdrs.xdrin_array_elements(names);
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	stat.xdrout(xdrs);
	xdrs.xdrout_array(names);
    }
}
