/*
 * Carries the outcome of rtable_check or rtable_create as one XDR enum, with constants 0 to 5. The
 * no-argument constructor leaves 0, which is ok.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Outcome of a call on a whole table (calendar): check or create.
 */
public class Table_Status implements xdr_upcall {

    public static final int ok = 0;
    public static final int duplicate = 1;
    public static final int badtable = 2;
    public static final int notable = 3;
    public static final int denied = 4;
    public static final int other = 5;

    public int		enum_;

    public Table_Status() {
    }

    public Table_Status(int enum_) {
	this.enum_ = enum_;
    }

    public Table_Status(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	enum_ = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(enum_);
    }
}
