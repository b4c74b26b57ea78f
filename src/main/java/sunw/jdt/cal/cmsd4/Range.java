/*
 * Each node writes key1, key2 and then a pointer flag, and xdrin recurses while that flag is set.
 * Because both bounds are inclusive, the range 100 to 200 covers 101 ticks.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A list of tick ranges in seconds; both bounds are inclusive.
 */
public class Range implements xdr_upcall {

    public int		key1;
    public int		key2;
    public Range	next;

    public Range() {
    }

    public Range(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	key1 = xdrs.xdrin_int();
	key2 = xdrs.xdrin_int();
	next = xdrs.xdrin_pointer() ? new Range(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_int(key1);
	xdrs.xdrout_int(key2);
	xdrs.xdrout_pointer(next);
    }
}
