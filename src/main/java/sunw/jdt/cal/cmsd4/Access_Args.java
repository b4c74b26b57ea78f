package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A calendar and its access list (null when empty); argument of
 * rtable_set_access and rtable_get_access, and result of the latter.
 */
public class Access_Args implements xdr_upcall {

    public Buffer		target;
    public Access_Entry		access_list;

    public Access_Args() {
    }

    public Access_Args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	target = new Buffer(xdrs);
	access_list = xdrs.xdrin_pointer() ? new Access_Entry(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	target.xdrout(xdrs);
	xdrs.xdrout_pointer(access_list);
    }
}
