/*
 * Wraps a group id as a signed XDR integer; xdrin overwrites the value set at construction.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class gid_t implements xdr_upcall {
    int val;

    gid_t(int v) {
	val = v;
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	val = xdrs.xdrin_long();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_long(val);
    }
}
