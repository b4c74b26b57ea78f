package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;

/*
 * create an rpc endpoint
 * construct an xdr stream over this rpc endpoint
 * call a certain program/version/proc appropriate to this endpoint
 * all over RPC Vc Protocol
 */

public class rpc_client_vc extends rpc_client {

  public rpc_client_vc(String server, int port, long prog, long vers,
		       int secu) 
    throws IOException 
  {
    this(server, port, prog, vers, secu, null);
  }

  /**
   * This client opens the stream connection itself, so it owns it and closes it on close.
   */
  public rpc_client_vc(String server, int port, long prog, long vers,
		       int secu, 
	       AuthUser authUser
		       )
    throws IOException 
  {
    super(secu, authUser);
    conninit(new xdr_vc(server, port), true, prog, vers);
    if (trace) {
      System.out.println(getClass().getName() + ": initialized");
    }

  }

  /*
   * use xdrs already initialized
   */
  public rpc_client_vc(xdr_basic xdrs, long prog, long vers, int secu) 
    throws IOException
  {
    super(secu);
    conninit(xdrs, false, prog, vers);
    if (trace) {
      System.out.println(getClass().getName() + ": initialized");
    }
  }

  public synchronized void clnt_call(int procno, xdrout_upcall ins,
				     xdrin_upcall outs)
    throws IOException 
  {

    // Clears the outgoing record so leftover bytes from an earlier call are not sent with this
    // one.
    xdrs.reset_outrecord();

    // rm_xid should be presumed changed upon return
    call_msg.rm_xid = next_xid();
    call_msg.ru.rm_direction__rm_cmb.cb_proc = procno;
    call_msg.xdrout(xdrs);

    if (trace)
      System.out.println(getClass().getName() + 
			 ".clnt_call: sending call hdr");
    if (ins != null) {
      if (trace) 
	System.out.println(getClass().getName() 
			   + ".clnt_call: sending args");
      ins.xdrout(xdrs);
    }
    xdrs.send_record();
    if (trace)
      System.out.println(getClass().getName() + 
			 ".clnt_call: waiting for reply");
    // Starts a fresh incoming record before the reply is read, so get_rply does not read leftovers
    // from an earlier reply.
    xdrs.reset_inrecord();
    rpc_msg reply = get_rply(xdrs, call_msg.rm_xid);

    if (trace)
      System.out.println(getClass().getName()
	+ ".clnt_call: got XID " + reply.rm_xid);
    if (trace) {
      System.out.println(getClass().getName()
			 + ".clnt_call: getting outs");
    }

    // outs must be read right after the header, because the results follow it in the same frame.
    if (outs != null)
      outs.xdrin(xdrs);

    // check that the whole reply frame was consumed
    xdrs.assert_full_frame();

    if (trace) {
      System.out.println(getClass().getName() + ".clnt_call: done");
    }
    
  }

}
