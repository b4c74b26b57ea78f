/*
 * Reads and writes a low then a high unsigned value, held in Java longs so values above the int
 * range fit; accept_reply_u uses it on PROG_MISMATCH.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class accept_reply_u__ar_vers implements xdr_upcall {
    public long low;
    public long high;

    public accept_reply_u__ar_vers() {
    }
    public accept_reply_u__ar_vers(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }
    public void xdrin(xdr_basic xdrs) throws IOException {
	low = xdrs.xdrin_u_long();
	high = xdrs.xdrin_u_long();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_long(low);
	xdrs.xdrout_u_long(high);
    }
}
