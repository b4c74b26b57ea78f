package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Arguments of the table calls: the calendar (name@host), the call's
 * argument and the caller's pid.
 */
public class Table_Args implements xdr_upcall {

    public Buffer	target;
    public Args		args;
    public int		pid;

    public Table_Args() {
    }

    public Table_Args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	target = new Buffer(xdrs);
	args = new Args(xdrs);
	pid = xdrs.xdrin_int();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	target.xdrout(xdrs);
	args.xdrout(xdrs);
	xdrs.xdrout_int(pid);
    }
}
