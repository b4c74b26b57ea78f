/*
 * Result of a request that returns entries: a return code followed by the optional head of a
 * cms_entry linked list, which is null when the pointer flag is false.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_entries_res implements xdr_upcall {

    public cms_return_code	stat;
    public cms_entry 		entries;

    public cms_entries_res() {
    }

    public cms_entries_res(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	stat = new cms_return_code(xdrs);
	entries = xdrs.xdrin_pointer() ? new cms_entry(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	stat.xdrout(xdrs);
	// Writes the list head with the pointer encoding that xdrin reads back through xdrin_pointer.
	xdrs.xdrout_pointer(entries);
    }
}
