/*
 * Names an attribute by a number and a string, in that wire order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_attr_name implements xdr_upcall {

    public int			num;
    public Buffer		name;

    public cms_attr_name() {
    }

    public cms_attr_name(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	// Attribute in csa sends 0 here and reads back only the name string, so the name is what
	// identifies the attribute.
	num = xdrs.xdrin_int();
	name = new Buffer(xdrs);
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_int(num);
	name.xdrout(xdrs);
    }
}
