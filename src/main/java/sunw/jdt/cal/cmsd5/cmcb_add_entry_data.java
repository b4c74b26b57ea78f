/*
 * Carries the id buffer of an added entry, which is the payload cmcb_update_data reads when the
 * callback reason is ENTRY_ADDED.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cmcb_add_entry_data implements xdr_upcall {

    public Buffer		id;

    public cmcb_add_entry_data() {
    }

    public cmcb_add_entry_data(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	id = new Buffer(xdrs);
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	id.xdrout(xdrs);
    }
}
