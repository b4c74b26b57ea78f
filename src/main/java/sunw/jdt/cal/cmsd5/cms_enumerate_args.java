/*
 * Arguments naming a calendar, an id, and start and end int32 values, moved over XDR in a fixed
 * order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_enumerate_args implements xdr_upcall {

    public Buffer		cal;
    public int32		id;
    public int32		start;
    public int32		end;

    public cms_enumerate_args() {
    }

    public cms_enumerate_args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	cal = new Buffer(xdrs);
	id = new int32(xdrs);
	start = new int32(xdrs);
	end = new int32(xdrs);
    }

    /**
     * Writes the four fields in the same order xdrin reads them; every field must be set, since
     * each one is written through its own xdrout call.
     */
    public void xdrout(xdr_basic xdrs) throws IOException {
	cal.xdrout(xdrs);
	id.xdrout(xdrs);
	start.xdrout(xdrs);
	end.xdrout(xdrs);
    }
}
