/*
 * Wraps the callback reason code as an int sent as an XDR enum. cmcb_update_data reads it first
 * and switches on value to decide which data arm follows on the stream.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Why the server called back: one of the event masks of
 * sunw.jdt.cal.csa.CalEventType.
 */
public class cmcb_reason implements xdr_upcall {

    public int		value;

    public cmcb_reason() {
    }

    public cmcb_reason(int value) {
	this.value = value;
    }

    public cmcb_reason(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	value = xdrs.xdrin_enum();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_enum(value);
    }
}
