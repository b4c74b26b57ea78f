/*
 * Holds a port as an unsigned XDR value; PMapSvcHandler puts 0 in it when no mapping matches.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class getport_outs implements xdr_upcall {
    long val;

    public getport_outs() {
    }

    public getport_outs(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	val = xdrs.xdrin_u_long();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_long(val);
    }

}
