/*
 * Carries the outcome of a callback registration as one XDR enum, held in value rather than enum_.
 * The constants run from 0 to 4. The no-argument constructor leaves 0, which is registered.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Outcome of register_callback and deregister_callback.
 */
public class Registration_Status implements xdr_upcall {

    public static final int registered = 0;
    public static final int failed = 1;
    public static final int deregistered = 2;
    public static final int confused = 3;
    public static final int reg_notable = 4;

    public int		value;

    public Registration_Status() {
    }

    public Registration_Status(int value) {
	this.value = value;
    }

    public Registration_Status(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
