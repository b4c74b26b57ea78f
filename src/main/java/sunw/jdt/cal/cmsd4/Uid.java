/*
 * Each node carries one Id followed by a pointer flag, and xdrin recurses while that flag is set.
 * xdrout needs appt_id to be non-null.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A list of appointment ids.
 */
public class Uid implements xdr_upcall {

    public Id		appt_id;
    public Uid		next;

    public Uid() {
    }

    public Uid(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	appt_id = new Id(xdrs);
	next = xdrs.xdrin_pointer() ? new Uid(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	appt_id.xdrout(xdrs);
	xdrs.xdrout_pointer(next);
    }
}
