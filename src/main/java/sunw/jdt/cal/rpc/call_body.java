/*
 * Header of an RPC call after the message type. It holds the RPC version, program, version and
 * procedure number as unsigned values, then credential and verifier. dg_server_thread takes
 * cb_proc from it to choose the procedure, and xdrin and xdrout keep the same field order.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class call_body implements xdr_upcall {
    public long cb_rpcvers;
    public long cb_prog;
    public long cb_vers;
    public long cb_proc;
    public opaque_auth cb_cred;
    public opaque_auth cb_verf;

    public call_body() {
    }
    public call_body(xdr_basic xdrs) throws IOException {
	xdrin(xdrs);
    }
    public void xdrin(xdr_basic xdrs) throws IOException {
	cb_rpcvers = xdrs.xdrin_u_long();
	cb_prog = xdrs.xdrin_u_long();
	cb_vers = xdrs.xdrin_u_long();
	cb_proc = xdrs.xdrin_u_long();
	cb_cred = new opaque_auth(xdrs);
	cb_verf = new opaque_auth(xdrs);
    }
    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_long(cb_rpcvers);
	xdrs.xdrout_u_long(cb_prog);
	xdrs.xdrout_u_long(cb_vers);
	xdrs.xdrout_u_long(cb_proc);
	cb_cred.xdrout(xdrs);
	cb_verf.xdrout(xdrs);
    }
}
