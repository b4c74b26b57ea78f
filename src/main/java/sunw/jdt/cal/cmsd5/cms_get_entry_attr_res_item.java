/*
 * One node of a linked list of per-entry results: its own return code, the entry key, a counted
 * attribute array and an optional next node.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_get_entry_attr_res_item implements xdr_upcall {

    public cms_return_code		stat;
    public cms_key			key;
    public cms_attribute[]		attrs;
    public cms_get_entry_attr_res_item  next;

    public cms_get_entry_attr_res_item() {
    }

    public cms_get_entry_attr_res_item(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	stat = new cms_return_code(xdrs);
	key = new cms_key(xdrs);
	int count;
	// Attrs is allocated only for a positive count; otherwise it is left as it was.
	if ((count = xdrs.xdrin_array_count()) > 0) {
	    attrs = new cms_attribute[count];
	    xdrs.xdrin_array_elements(attrs);
	}
	// Each following item nests one more constructor call, and the chain ends at the first false
	// pointer flag.
	next = xdrs.xdrin_pointer() ? new cms_get_entry_attr_res_item(xdrs) : null;
    }

    /**
     * The write order matches xdrin: stat, key, attrs, then next.
     */
    public void xdrout(xdr_basic xdrs) throws IOException {
	stat.xdrout(xdrs);
	key.xdrout(xdrs);
	xdrs.xdrout_array(attrs);
	xdrs.xdrout_pointer(next);
    }
}
