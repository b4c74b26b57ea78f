package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * Argument of a change: the old id, the new appointment and the scope
 * (the csa.Scope values).
 */
public class Apptid implements xdr_upcall {

    public Id		oid;
    public Appt		new_appt;
    public int		option;

    public Apptid() {
    }

    public Apptid(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	oid = new Id(xdrs);
	new_appt = new Appt(xdrs);
	option = xdrs.xdrin_int();
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	oid.xdrout(xdrs);
	new_appt.xdrout(xdrs);
	xdrs.xdrout_int(option);
    }
}
