/*
 * Wraps an authentication flavor as an XDR enum; AUTH_NONE and AUTH_SYS are the constants defined
 * here, while value holds whatever integer was read.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class auth_flavor implements xdr_upcall {
    public static final int AUTH_NONE = 0;
    public static final int AUTH_SYS = 1;
    public int value;

    public auth_flavor() {
    }
    public auth_flavor(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }
    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
