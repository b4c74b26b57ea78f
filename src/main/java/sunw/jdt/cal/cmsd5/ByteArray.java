package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Counted bytes on the wire, used for string values whose encoding is
 * left to the caller.
 */
public class ByteArray implements xdr_upcall {

    public byte[]	val;

    public ByteArray() {
    }

    public ByteArray(byte[] val) {
	this.val = val;
    }

    public ByteArray(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	val = xdrs.xdrin_bytes();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_bytes(val);
    }
}
