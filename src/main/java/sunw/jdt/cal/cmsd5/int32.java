/*
 * Boxes a Java int so it can be read and written as an XDR signed integer. The no-argument
 * constructor leaves it 0, and the stream constructor fills it through xdrin.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A signed 32-bit integer on the wire.
 */
public class int32 implements xdr_upcall {

    public int		data;

    public int32() {
    }

    public int32(int data) {
	this.data = data;
    }

    public int32(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	data = xdrs.xdrin_int();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_int(data);
    }
}
