/*
 * One node of a linked list of reminders returned by a lookup. It holds the reminder name, the
 * entry id, the entry key, a signed runtime and the link to the next node.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_reminder_ref implements xdr_upcall {

    public Buffer		reminder_name;
    public Buffer		entryid;
    public cms_key		key;
    public int32		runtime;
    public cms_reminder_ref	next;

    public cms_reminder_ref() {
    }

    public cms_reminder_ref(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	reminder_name = new Buffer(xdrs);
	entryid = new Buffer(xdrs);
	key = new cms_key(xdrs);
	runtime = new int32(xdrs);
	// An XDR pointer flag says whether another node follows, and decoding recurses through the
	// list with one nested constructor per node.
	next = xdrs.xdrin_pointer() ? new cms_reminder_ref(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	reminder_name.xdrout(xdrs);
	entryid.xdrout(xdrs);
	key.xdrout(xdrs);
	runtime.xdrout(xdrs);
	xdrs.xdrout_pointer(next);
    }
}
