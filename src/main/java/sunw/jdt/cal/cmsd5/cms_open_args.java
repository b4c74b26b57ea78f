/*
 * Arguments for opening a calendar: the calendar name followed by a signed 32-bit pid, which xdrin
 * and xdrout move in that order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_open_args implements xdr_upcall {

    public Buffer		cal;
    public int32		pid;

    public cms_open_args() {
    }

    public cms_open_args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	cal = new Buffer(xdrs);
	pid = new int32(xdrs);
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	cal.xdrout(xdrs);
	pid.xdrout(xdrs);
    }
}
