/*
 * Carries the discriminant of Table_Res_List as one XDR enum. The only values are 0, 1 and 3. For
 * any other number, Table_Res_List reads and writes nothing after the tag.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * The discriminant of Table_Res_List: appointments, reminders or ids.
 */
public class Table_Res_Type implements xdr_upcall {

    public static final int AP = 0;
    public static final int RM = 1;
    public static final int ID = 3;

    public int		enum_;

    public Table_Res_Type() {
    }

    public Table_Res_Type(int enum_) {
	this.enum_ = enum_;
    }

    public Table_Res_Type(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	enum_ = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(enum_);
    }
}
