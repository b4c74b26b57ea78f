package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Repeat rule of an appointment: the interval and, for some intervals,
 * a count (every nth day, week or month; -1 for the last week).
 */
public class Period implements xdr_upcall {

    public Interval		period;
    public int			nth;

    public Period() {
    }

    public Period(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	period = new Interval(xdrs);
	nth = xdrs.xdrin_int();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	period.xdrout(xdrs);
	xdrs.xdrout_int(nth);
    }
}
