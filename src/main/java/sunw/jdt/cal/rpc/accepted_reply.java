/*
 * Body of an accepted RPC reply: the verifier is coded first, then the status union, in the same
 * order for reading and writing.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class accepted_reply implements xdr_upcall {
    public opaque_auth ar_verf;
    public accept_reply_u ar_u;

    public accepted_reply() {
    }
    public accepted_reply(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }
    public void xdrin(xdr_basic xdrs) throws IOException {
	ar_verf = new opaque_auth(xdrs);
	ar_u = new accept_reply_u(xdrs);
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	ar_verf.xdrout(xdrs);
	ar_u.xdrout(xdrs);
    }
}
