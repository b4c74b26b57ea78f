package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A list of callback registrations: the calendar and the RPC program,
 * version and procedure the server calls back when it changes.
 */
public class Registration implements xdr_upcall {

    public Buffer		target;
    public int			prognum;
    public int			versnum;
    public int			procnum;
    public int			pid;
    public Registration		next;

    public Registration() {
    }

    public Registration(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	target = new Buffer(xdrs);
	prognum = xdrs.xdrin_int();
	versnum = xdrs.xdrin_int();
	procnum = xdrs.xdrin_int();
	pid = xdrs.xdrin_int();
	next = xdrs.xdrin_pointer() ? new Registration(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	target.xdrout(xdrs);
	xdrs.xdrout_int(prognum);
	xdrs.xdrout_int(versnum);
	xdrs.xdrout_int(procnum);
	xdrs.xdrout_int(pid);
	xdrs.xdrout_pointer(next);
    }
}
