/*
 * Carries the privacy of an appointment as one XDR enum, with values 0 to 2. Appt's constructor
 * chooses PUBLIC, and Appt.clone copies enum_ into a new instance.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Privacy of an appointment; the same values as
 * sunw.jdt.cal.csa.Classification.
 */
public class Privacy_Level implements xdr_upcall {

    public static final int PUBLIC = 0;
    public static final int PRIVATE = 1;
    public static final int CONFIDENTIAL = 2;

    public int		enum_;

    public Privacy_Level() {
    }

    public Privacy_Level(int enum_) {
	this.enum_ = enum_;
    }

    public Privacy_Level(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	enum_ = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(enum_);
    }
}
