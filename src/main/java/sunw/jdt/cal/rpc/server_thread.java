/*
 * Serves one stream connection. It reads a call header, lets the service dispatch the procedure,
 * which reads its arguments from the same stream, and then writes a reply header and any result
 * object as one record. It repeats until reading hits end of stream or another I/O error.
 */
package sunw.jdt.cal.rpc;

import java.io.EOFException;
import java.io.IOException;

class server_thread extends Thread
{
	xdr_vc xdrs;
	svc_upcall_priv svc;
	rpc_msg out_msg;

	boolean trace=false;

	/** Construct an server_thread. */
	public server_thread(xdr_vc xdrs_arg,
			     svc_upcall_priv svc_arg) {
		super("rpc_server");
		xdrs = xdrs_arg;
		svc = svc_arg;
		// The reply header is built once as an accepted, successful reply with no verifier. It is
		// reused for every call, and only the transaction id changes.
		out_msg = new rpc_msg();

		out_msg.rm_xid = 0;
		out_msg.ru = new rpc_msg_u();
		out_msg.ru.rm_direction = new msg_type();
		out_msg.ru.rm_direction.value = msg_type.REPLY;
		out_msg.ru.rm_direction__rm_rmb = new reply_body_u();
		out_msg.ru.rm_direction__rm_rmb.rp_stat = new reply_stat();
		out_msg.ru.rm_direction__rm_rmb.rp_stat.value = reply_stat.MSG_ACCEPTED;
		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar =
			new accepted_reply();
		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_verf =
			new opaque_auth(auth_flavor.AUTH_NONE);
		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u =
			new accept_reply_u();
		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat =
			new accept_stat();
		out_msg.ru.rm_direction__rm_rmb.rp_stat__rp_ar.ar_u.ar_stat.value =
			accept_stat.SUCCESS;

		if (trace) { 
			System.err.println (getClass().getName()+": got connection from clnt");
		} 
	}

	/** Run the call. */
	public void run() {
		try {
			for(;;) {
				if (trace) {
				    System.err.println (getClass().getName()+".run: waiting for in_msg");
				}
				rpc_msg in_msg = new rpc_msg (xdrs);
				int procno = (int)(in_msg.ru.rm_direction__rm_cmb.cb_proc);
				if (trace) { 
				    System.err.println (getClass().getName()+".run: got in_msg");
				} 
				xdrout_upcall obj = svc.dispatch(procno,xdrs);
				// Checks that dispatch consumed the whole incoming record before anything is
				// written back.
				xdrs.assert_full_frame();

				if (trace) { 
					System.err.println (getClass().getName()+".run: sending rply");
				} 
				// Copying the call's xid lets the client match this reply to its request.
				out_msg.rm_xid = in_msg.rm_xid;
				out_msg.xdrout(xdrs);

				if (obj != null) {
					if (trace) { 
						System.err.println (getClass().getName()+".run: sending results");
					}

					obj.xdrout(xdrs);
				}

				// Input state is reset for the next call, and then the buffered reply goes out as
				// one record.
				xdrs.reset_inrecord();
				xdrs.send_record();
			}
		}
		catch (EOFException ex) {
			// EOF, assume done
			if (trace) { 
				System.err.println (getClass().getName()+".run: got EOF");
			}
		}
		catch (IOException ex) {
			// client gone, assume done
			if (trace) { 
				System.err.println (getClass().getName()+".run: got exception");
			}
			ex.printStackTrace();
		}
	}
}
