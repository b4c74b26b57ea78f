/*
 * Wraps the status as an int sent as an XDR enum. It is the whole reply for creating a calendar,
 * setting its attributes, deleting an entry, registering and unregistering, and the first field of
 * the larger replies.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Status returned by the server; 0 means success.
 */
public class cms_return_code implements xdr_upcall {

    public int		data;

    public cms_return_code() {
    }

    public cms_return_code(int data) {
	this.data = data;
    }

    public cms_return_code(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	data = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(data);
    }
}
