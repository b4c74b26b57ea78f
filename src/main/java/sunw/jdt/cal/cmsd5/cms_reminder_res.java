/*
 * The reply to a reminder lookup: the status code, then the optional head of the reminder list. A
 * false pointer flag gives null, meaning no reminders came back.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_reminder_res implements xdr_upcall {

    public cms_return_code	stat;
    public cms_reminder_ref	rems;

    public cms_reminder_res() {
    }

    public cms_reminder_res(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	stat = new cms_return_code(xdrs);
	rems = xdrs.xdrin_pointer() ? new cms_reminder_ref(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	stat.xdrout(xdrs);
	xdrs.xdrout_pointer(rems);
    }
}
