/*
 * Holds an uninterpreted byte string as variable-length XDR opaque data; cms_reminder uses it for
 * its reminder payload.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_opaque_data implements xdr_upcall {

    public byte[]	data;

    public cms_opaque_data() {
    }

    public cms_opaque_data(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	data = xdrs.xdrin_bytes();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_bytes(data);
    }
}
