/*
 * Arguments for updating an entry: the calendar name, the pid, the key of the entry to change, a
 * signed scope, and the new attributes as a counted array, all in a fixed wire order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_update_args implements xdr_upcall {

    public Buffer		cal;
    public int32		pid;
    public cms_key		entry;
    public int32		scope;
    public cms_attribute[]	attrs;

    public cms_update_args() {
    }

    public cms_update_args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	cal = new Buffer(xdrs);
	pid = new int32(xdrs);
	entry = new cms_key(xdrs);
	scope = new int32(xdrs);
	int count;
	// A zero count leaves attrs null rather than empty, so code that reads a decoded update must
	// allow for null.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    attrs = new cms_attribute[count];
	    xdrs.xdrin_array_elements(attrs);
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	cal.xdrout(xdrs);
	pid.xdrout(xdrs);
	entry.xdrout(xdrs);
	scope.xdrout(xdrs);
	xdrs.xdrout_array(attrs);
    }
}
