package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A named attribute. The value is optional on the wire: in an update a
 * null value means the attribute is to be removed.
 */
public class cms_attribute implements xdr_upcall {

    public cms_attr_name	name;
    public cms_attribute_value	value;

    public cms_attribute() {
    }

    public cms_attribute(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	name = new cms_attr_name(xdrs);
	value = xdrs.xdrin_pointer() ? new cms_attribute_value(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	name.xdrout(xdrs);
	xdrs.xdrout_pointer(value);
    }

    public void print() {
	System.err.println("name = " + name.name.val);
	if (value == null)
	    System.err.println("value is null");
	else
	    value.print();
    }
}
