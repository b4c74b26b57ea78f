/*
 * Reads and writes the three parts of an update callback in a fixed order: the calendar name, the
 * user name, and then the reason-tagged change data, which picks its own arm while it is decoded.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Arguments of the update callback the server makes to a registered
 * client.
 */
public class cmcb_update_callback_args implements xdr_upcall {

    public Buffer		calendar;
    public Buffer		user;
    public cmcb_update_data	data;

    public cmcb_update_callback_args() {
    }

    public cmcb_update_callback_args(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    /**
     * This order matches the wire layout; swapping the two Buffer reads would silently give each
     * field the other's value.
     */
    public void xdrin(xdr_basic xdrs) throws IOException {
	calendar = new Buffer(xdrs);
	user = new Buffer(xdrs);
	data = new cmcb_update_data(xdrs);
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	calendar.xdrout(xdrs);
	user.xdrout(xdrs);
	data.xdrout(xdrs);
    }
}
