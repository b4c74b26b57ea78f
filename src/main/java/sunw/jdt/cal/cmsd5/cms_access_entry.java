/*
 * One node of a singly linked access list, holding a user, that user's rights as an unsigned
 * 32-bit value, and the link to the next node.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_access_entry implements xdr_upcall {

    public Buffer		user;
    public uint32		rights;
    public cms_access_entry	next;

    public cms_access_entry() {
    }

    public cms_access_entry(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	user = new Buffer(xdrs);
	rights = new uint32(xdrs);
	// The XDR pointer flag says whether another node follows, so reading recurses once per node
	// and a list of n users nests n constructor calls.
	next = xdrs.xdrin_pointer() ? new cms_access_entry(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	user.xdrout(xdrs);
	rights.xdrout(xdrs);
	xdrs.xdrout_pointer(next);
    }
}
