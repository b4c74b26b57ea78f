/*
 * A reminder's settings: lead and snooze times carried in buffers, an unsigned repeat count, and
 * opaque reminder data, moved to and from XDR in that fixed order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_reminder implements xdr_upcall {

    public Buffer		lead_time;
    public Buffer		snooze_time;
    public uint32		repeat_count;
    public cms_opaque_data	reminder_data;

    public cms_reminder() {
    }

    public cms_reminder(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	// Each read consumes the stream in sequence, so this order must match xdrout and the layout
	// the server sends.
	lead_time = new Buffer(xdrs);
	snooze_time = new Buffer(xdrs);
	repeat_count = new uint32(xdrs);
	reminder_data = new cms_opaque_data(xdrs);
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	lead_time.xdrout(xdrs);
	snooze_time.xdrout(xdrs);
	repeat_count.xdrout(xdrs);
	reminder_data.xdrout(xdrs);
    }
}
