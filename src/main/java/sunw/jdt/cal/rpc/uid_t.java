/*
 * Wraps one int, which is encoded and decoded through the stream's long methods.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class uid_t implements xdr_upcall {
    int val;

    uid_t(int valarg) {
        val = valarg;
    }
    public void xdrin(xdr_basic xdrs) throws IOException {
        val = xdrs.xdrin_long();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
        xdrs.xdrout_long(val);
    }
}
