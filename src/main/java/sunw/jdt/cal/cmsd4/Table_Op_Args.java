/*
 * Writes target, new_target and pid in that order, and xdrin reads them back in the same order.
 * xdrout dereferences both Buffers, so each one must be set before the arguments are written.
 */
package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Arguments of a call on a whole table (calendar), e.g. rtable_create.
 */
public class Table_Op_Args implements xdr_upcall {

    public Buffer	target;
    public Buffer	new_target;
    public int		pid;

    public Table_Op_Args() {
    }

    public Table_Op_Args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	target = new Buffer(xdrs);
	new_target = new Buffer(xdrs);
	pid = xdrs.xdrin_int();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	target.xdrout(xdrs);
	new_target.xdrout(xdrs);
	xdrs.xdrout_int(pid);
    }
}
