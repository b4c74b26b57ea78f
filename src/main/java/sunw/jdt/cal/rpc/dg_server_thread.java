/*
 * Serves one request on a datagram XDR stream and then closes that stream. The constructor builds
 * the reply header once, as an accepted, successful reply with no verifier. run decodes the call,
 * has the service decode its arguments and return a result, copies the request's xid into the
 * header, and sends header then result as one record.
 */
package sunw.jdt.cal.rpc;

import java.io.EOFException;
import java.io.IOException;

class dg_server_thread extends Thread {
    xdr_dg xdrs;
    svc_upcall_priv svc;
    rpc_msg out_msg;
    boolean trace = false;

    public dg_server_thread(xdr_dg xdrs_arg, svc_upcall_priv svc_arg) {
	super("rpc_server_dg");
	xdrs = xdrs_arg;
	svc = svc_arg;
	out_msg = new rpc_msg();
	out_msg.rm_xid = 0;
	out_msg.ru = new rpc_msg_u();
	out_msg.ru.rm_direction = new msg_type();
	out_msg.ru.rm_direction.value = msg_type.REPLY;
	out_msg.ru.rm_direction__rm_rmb = new reply_body_u();
	out_msg.ru.rm_direction__rm_rmb.rp_stat = new reply_stat();
	out_msg.ru.rm_direction__rm_rmb.rp_stat.value = reply_stat.MSG_ACCEPTED;
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar = new accepted_reply();
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_verf = new
	opaque_auth(auth_flavor.AUTH_NONE);
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u = new
	accept_reply_u();
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat = new
	accept_stat();
	out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat.value =
	accept_stat.SUCCESS;
	if (trace) {
	    System.out.println(getClass().getName()+": got connection from clnt");
	}
    }

    public void run() {
	rpc_msg in_msg;
	xdrout_upcall result;
	try {
	    try {
		if (trace) {
		    System.out.println(getClass().getName()+".run: waiting for in_msg");
		}
		in_msg = new rpc_msg(xdrs);
		// Only cb_proc chooses the procedure; program and version from the call are not looked at
		// here.
		int procno = (int)in_msg.ru.rm_direction__rm_cmb.cb_proc;
		if (trace) {
		    System.out.println(getClass().getName()+".run: got in_msg");
		}
		result = svc.dispatch(procno, xdrs);
		xdrs.assert_full_frame();
		if (trace) {
		    System.out.println(getClass().getName()+".run: sending rply");
		}
		out_msg.rm_xid = in_msg.rm_xid;
		out_msg.xdrout(xdrs);
		// A null result, as PMapSvcHandler returns for an unknown procedure, still sends the
		// success header with no results after it.
		if (result != null) {
		    if (trace) {
			System.out.println(getClass().getName()+".run: sending results");
		    }
		    result.xdrout(xdrs);
		} else {
		    if (trace) {
			System.out.println(getClass().getName()+".run: NO result to send");
		    }
		}
		xdrs.reset_inrecord();
		xdrs.send_record();
	    } catch (EOFException e) {
		if (trace) {
		    System.out.println(getClass().getName()+".run: got EOF");
		}
	    } catch (IOException e) {
		if (trace) {
		    System.out.println(getClass().getName()+".run: got exception");
		}
		if (trace) {
		    e.printStackTrace();
		}
	    }
	} finally {
	    try { xdrs.close(); } catch (Exception e) { e.printStackTrace(); }
	}
    }

}
