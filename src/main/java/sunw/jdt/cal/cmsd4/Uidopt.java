package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * A list of appointment ids, each with the scope of the operation
 * (0 all, 1 one instance, 2 this and forward: the csa.Scope values).
 */
public class Uidopt implements xdr_upcall {

    public Id		appt_id;
    public int		option;
    public Uidopt	next;

    public Uidopt() {
    }

    public Uidopt(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	appt_id = new Id(xdrs);
	option = xdrs.xdrin_int();
	next = xdrs.xdrin_pointer() ? new Uidopt(xdrs) : null;
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	appt_id.xdrout(xdrs);
	xdrs.xdrout_int(option);
	xdrs.xdrout_pointer(next);
    }
}
