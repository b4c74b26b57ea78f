package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A list of access list entries: a user and its rights as the bits of
 * the older model (1 browse, 2 insert, 4 delete; see csa.AccessRights).
 */
public class Access_Entry implements xdr_upcall {

    public Buffer		who;
    public int			access_type;
    public Access_Entry		next;

    public Access_Entry() {
    }

    public Access_Entry(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	who = new Buffer(xdrs);
	access_type = xdrs.xdrin_int();
	next = xdrs.xdrin_pointer() ? new Access_Entry(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	who.xdrout(xdrs);
	xdrs.xdrout_int(access_type);
	xdrs.xdrout_pointer(next);
    }
}
