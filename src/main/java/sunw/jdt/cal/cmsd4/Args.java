/*
 * Encodes and decodes the argument of a table call as an XDR union. The Args_Type discriminant
 * comes first, followed only by the field that its value selects. xdrin leaves the other fields as
 * they were. The two switches must name the same arms so that what is written can be read back.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Argument of the table calls: a union discriminated by tag.enum_
 * (see Args_Type). Only the arm the tag selects is read or written.
 */
public class Args implements xdr_upcall {

    public Args_Type	tag;
    public int		tick;
    public Apptid	apptid;
    public Uid		uid;
    public Appt		appt;
    public Range	range;
    public Uidopt	uidopt;

    public Args() {
    }

    public Args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	tag = new Args_Type(xdrs);
	// A tag outside 0–5 matches no case, so nothing is read after it and every field keeps its
	// previous value.
	switch (tag.enum_) {
	case Args_Type.TICK_4:
	    tick = xdrs.xdrin_int();
	    break;
	case Args_Type.APPTID:
	    apptid = new Apptid(xdrs);
	    break;
	case Args_Type.UID:
	    uid = new Uid(xdrs);
	    break;
	case Args_Type.APPT:
	    appt = new Appt(xdrs);
	    break;
	case Args_Type.RANGE:
	    range = new Range(xdrs);
	    break;
	case Args_Type.UIDOPT:
	    uidopt = new Uidopt(xdrs);
	    break;
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	tag.xdrout(xdrs);
	// The field for the chosen arm must be set before writing, because it is dereferenced here.
	switch (tag.enum_) {
	case Args_Type.TICK_4:
	    xdrs.xdrout_int(tick);
	    break;
	case Args_Type.APPTID:
	    apptid.xdrout(xdrs);
	    break;
	case Args_Type.UID:
	    uid.xdrout(xdrs);
	    break;
	case Args_Type.APPT:
	    appt.xdrout(xdrs);
	    break;
	case Args_Type.RANGE:
	    range.xdrout(xdrs);
	    break;
	case Args_Type.UIDOPT:
	    uidopt.xdrout(xdrs);
	    break;
	}
    }
}
