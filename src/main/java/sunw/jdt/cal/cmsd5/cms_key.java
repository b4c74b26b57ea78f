/*
 * Two-part entry key of int32 time and id, built from ints or read from XDR, and written with time
 * first.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_key implements xdr_upcall {

    public int32		time;
    public int32		id;

    public cms_key() {
    }

    /**
     * Wraps the plain ints t and i, so a key can be made locally without a stream.
     */
    public cms_key(int t, int i) {
	this.time = new int32(t);
	this.id = new int32(i);
    }

    public cms_key(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	time = new int32(xdrs);
	id = new int32(xdrs);
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	time.xdrout(xdrs);
	id.xdrout(xdrs);
    }
}
