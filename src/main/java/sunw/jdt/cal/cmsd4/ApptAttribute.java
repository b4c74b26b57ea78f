package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A name/value pair attached to an appointment or a reminder, e.g. the
 * reminder lead time "op" held as a decimal string.
 */
public class ApptAttribute implements xdr_upcall {

    public Buffer		attr;
    public Buffer		value;
    public ApptAttribute	next;

    public ApptAttribute() {
    }

    public ApptAttribute(String name, int value) {
	this.attr = new Buffer(name);
	this.value = new Buffer(Integer.toString(value));
    }

    public ApptAttribute(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	attr = new Buffer(xdrs);
	value = new Buffer(xdrs);
	next = xdrs.xdrin_pointer() ? new ApptAttribute(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	attr.xdrout(xdrs);
	value.xdrout(xdrs);
	xdrs.xdrout_pointer(next);
    }
}
