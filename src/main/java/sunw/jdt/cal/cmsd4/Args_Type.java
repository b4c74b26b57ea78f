/*
 * Holds the discriminant of Args as one XDR enum. The six constants 0 to 5 are the exact values
 * that both switches in Args handle. The no-argument constructor leaves 0, which is TICK_4.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * The discriminant of Args: which argument a table call carries.
 */
public class Args_Type implements xdr_upcall {

    public static final int TICK_4 = 0;
    public static final int APPTID = 1;
    public static final int UID = 2;
    public static final int APPT = 3;
    public static final int RANGE = 4;
    public static final int UIDOPT = 5;

    public int		enum_;

    public Args_Type() {
    }

    public Args_Type(int enum_) {
	this.enum_ = enum_;
    }

    public Args_Type(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	enum_ = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(enum_);
    }
}
