/*
 * Carries the repeat type of an appointment as one XDR enum, with constants 0 to 14. Appt's
 * constructor uses single (0), and Appt.clone copies enum_ into a new Interval.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * How an appointment repeats. The numbers are those
 * sunw.jdt.cal.csa.Repeat.toV4RepeatType produces.
 */
public class Interval implements xdr_upcall {

    public static final int single = 0;
    public static final int daily = 1;
    public static final int weekly = 2;
    public static final int biweekly = 3;
    public static final int monthly = 4;
    public static final int yearly = 5;
    public static final int nthWeekday = 6;
    public static final int everyNthDay = 7;
    public static final int everyNthWeek = 8;
    public static final int everyNthMonth = 9;
    public static final int otherPeriod = 10;
    public static final int monThruFri = 11;
    public static final int monWedFri = 12;
    public static final int tueThur = 13;
    public static final int daysOfWeek = 14;

    /**
     * xdrin stores the number that xdrin_enum returns, and nothing here checks it against the
     * constants.
     */
    public int		enum_;

    public Interval() {
    }

    public Interval(int enum_) {
	this.enum_ = enum_;
    }

    public Interval(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	enum_ = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(enum_);
    }
}
