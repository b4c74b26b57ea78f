/*
 * Writes two ints, tag then showtime, and reads them back in the same order. Appt's constructor
 * sets them to 0 and 1, and the no-argument constructor leaves both at 0.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Kind of entry (0 = appointment) and whether its time is shown.
 */
public class Tag implements xdr_upcall {

    public int		tag;
    public int		showtime;

    public Tag() {
    }

    public Tag(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	tag = xdrs.xdrin_int();
	showtime = xdrs.xdrin_int();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_int(tag);
	xdrs.xdrout_int(showtime);
    }
}
