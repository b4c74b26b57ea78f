/*
 * Reads and writes a table call's status followed by its result list, each handled by its own
 * class. xdrout needs both status and res to be non-null.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Result of the table calls, also the argument of the version 1 callback.
 */
public class Table_Res implements xdr_upcall {

    public Access_Status	status;
    public Table_Res_List	res;

    public Table_Res() {
    }

    public Table_Res(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	status = new Access_Status(xdrs);
	res = new Table_Res_List(xdrs);
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	status.xdrout(xdrs);
	res.xdrout(xdrs);
    }
}
