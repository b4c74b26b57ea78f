/*
 * Lists the names of the calendar attributes that changed, read as a counted XDR array, for the
 * CALENDAR_ATTRIBUTE_UPDATED callback.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cmcb_cal_attr_data implements xdr_upcall {

    public Buffer[]		names;

    public cmcb_cal_attr_data() {
    }

    public cmcb_cal_attr_data(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	int count;
	// A zero count leaves names null rather than an empty array.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    names = new Buffer[count];
	    xdrs.xdrin_array_elements(names);
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_array(names);
    }
}
