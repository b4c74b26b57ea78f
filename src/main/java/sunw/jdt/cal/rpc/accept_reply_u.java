/*
 * Encodes and decodes the accept status of an accepted RPC reply; the low and high version pair
 * follows it on the stream only when the status is PROG_MISMATCH, and is left null otherwise.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class accept_reply_u implements xdr_upcall {
    public accept_stat ar_stat;
    public accept_reply_u__ar_vers ar_stat__ar_vers;

    public accept_reply_u() {
    }
    public accept_reply_u(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }
    public void xdrin(xdr_basic xdrs) throws IOException {
	ar_stat = new accept_stat(xdrs);
	switch (ar_stat.value) {
	case accept_stat.PROG_MISMATCH:
	    ar_stat__ar_vers = new accept_reply_u__ar_vers(xdrs);
	    break;
	default:
	}
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	ar_stat.xdrout(xdrs);
	switch (ar_stat.value) {
	case accept_stat.PROG_MISMATCH:
	    ar_stat__ar_vers.xdrout(xdrs);
	    break;
	default:
	}
    }
}
