/*
 * Reply with a return code and a counted array of attributes, moved over XDR in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_get_cal_attr_res implements xdr_upcall {

    public cms_return_code	    stat;
    public cms_attribute[]	    attrs;

    public cms_get_cal_attr_res() {
    }

    public cms_get_cal_attr_res(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	stat = new cms_return_code(xdrs);
	int count;
	// Only a positive count allocates attrs. With 0 the field keeps its prior value, which is null
	// on a new object, and no element reads happen.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    attrs = new cms_attribute[count];
	    xdrs.xdrin_array_elements(attrs);
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	stat.xdrout(xdrs);
	xdrs.xdrout_array(attrs);
    }
}
