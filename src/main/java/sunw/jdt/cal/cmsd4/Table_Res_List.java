package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Result list of the table calls: a union discriminated by tag.enum_
 * (see Table_Res_Type). Each arm is a list that may be empty (null).
 */
public class Table_Res_List implements xdr_upcall {

    public Table_Res_Type	tag;
    public Appt			a;
    public Reminder		r;
    public Uid			i;

    public Table_Res_List() {
    }

    public Table_Res_List(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	tag = new Table_Res_Type(xdrs);
	switch (tag.enum_) {
	case Table_Res_Type.AP:
	    a = xdrs.xdrin_pointer() ? new Appt(xdrs) : null;
	    break;
	case Table_Res_Type.RM:
	    r = xdrs.xdrin_pointer() ? new Reminder(xdrs) : null;
	    break;
	case Table_Res_Type.ID:
	    i = xdrs.xdrin_pointer() ? new Uid(xdrs) : null;
	    break;
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	tag.xdrout(xdrs);
	switch (tag.enum_) {
	case Table_Res_Type.AP:
	    xdrs.xdrout_pointer(a);
	    break;
	case Table_Res_Type.RM:
	    xdrs.xdrout_pointer(r);
	    break;
	case Table_Res_Type.ID:
	    xdrs.xdrout_pointer(i);
	    break;
	}
    }
}
