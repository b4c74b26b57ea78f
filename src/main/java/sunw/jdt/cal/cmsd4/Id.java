package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Identifies an appointment: its start tick (seconds since the epoch) and
 * the key the server gave it.
 */
public class Id implements xdr_upcall {

    public int		tick;
    public int		key;

    public Id() {
    }

    public Id(int tick, int key) {
	this.tick = tick;
	this.key = key;
    }

    public Id(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	tick = xdrs.xdrin_int();
	key = xdrs.xdrin_int();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_int(tick);
	xdrs.xdrout_int(key);
    }
}
