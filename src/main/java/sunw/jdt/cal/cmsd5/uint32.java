package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * An unsigned 32-bit integer on the wire, held in a long so that values
 * above 0x7fffffff stay positive.
 */
public class uint32 implements xdr_upcall {

    public long		data;

    public uint32() {
    }

    public uint32(long data) {
	this.data = data;
    }

    public uint32(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	data = xdrs.xdrin_u_int();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_int(data);
    }
}
