/*
 * Holds the kind tag of an attribute value as a plain int and moves it to and from the stream as
 * an XDR enum. The stream constructor fills it by calling xdrin.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * The discriminant of cms_attribute_value: the kind of value the
 * attribute carries.
 */
public class attr_value_type implements xdr_upcall {

    public int		value;

    public attr_value_type() {
    }

    public attr_value_type(int value) {
	this.value = value;
    }

    public attr_value_type(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
