/*
 * Carries the status of a table call as one XDR enum. The value goes out through xdrout and comes
 * back through xdrin, and the constants access_ok through access_notable run from 0 to 7. The
 * no-argument constructor leaves enum_ at 0, which is access_ok.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Outcome of a table call that reads or changes appointments or the
 * access list.
 */
public class Access_Status implements xdr_upcall {

    public static final int access_ok = 0;
    public static final int access_added = 1;
    public static final int access_removed = 2;
    public static final int access_failed = 3;
    public static final int access_exists = 4;
    public static final int access_partial = 5;
    public static final int access_other = 6;
    public static final int access_notable = 7;

    /**
     * xdrin stores whatever xdrin_enum returns, and nothing here checks that value against the
     * constants.
     */
    public int		enum_;

    public Access_Status() {
    }

    public Access_Status(int enum_) {
	this.enum_ = enum_;
    }

    public Access_Status(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	enum_ = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(enum_);
    }
}
