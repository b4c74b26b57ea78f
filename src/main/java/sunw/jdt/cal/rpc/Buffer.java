/*
 * Wraps one string as an XDR value: the reading constructor and xdrin take it from a stream, and
 * xdrout writes val back in the same string encoding.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class Buffer implements xdr_upcall {
    public String val;

    public Buffer() {
	val = new String();
    }

    public Buffer(String val) {
	this.val = val;
    }

    public Buffer(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }								

    public void xdrin(xdr_basic xdrs) throws IOException {
	val = xdrs.xdrin_string();
    }								
									
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_string(val);
    }								

    public String toString() {
	return val.toString();
    }
}
