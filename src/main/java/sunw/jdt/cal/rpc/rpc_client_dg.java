/*
 * Sends RPC calls as datagrams. Each call encodes the header and arguments into one record, waits
 * for a reply and sends again on silence, then decodes the results from the matching reply and
 * checks that the record was fully consumed.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.util.Debug;

/* xdr rpc connection over Rpc Dg Protocol*/

public class rpc_client_dg extends rpc_client {

  public rpc_client_dg(String server, int port, long prog, long vers,
		       int sec)
    throws IOException 
  {
    this(server, port, prog, vers, sec, null);
  }

  public rpc_client_dg(String server, int port, long prog, long vers,
		       int sec, 
		AuthUser authUser
		       )
    throws IOException 
  {
    super(sec, authUser);
    conninit(new xdr_dg(server, port), true, prog, vers);
  }

  /*
   * use xdrs already initialized
   */
  public rpc_client_dg(xdr_basic xdrs, long prog, long vers, int sec) 
    throws IOException
  {
    super(sec);
    conninit(xdrs, false, prog, vers);
  }

  private final static int MAXRESENDS = 4;

  public synchronized void clnt_call(int procno, xdrout_upcall ins,
				     xdrin_upcall outs)
    throws IOException
  {

    // clnt_call needs the stream to be an xdr_dg for the timed recv, so the constructor that takes
    // a ready stream must be given one.
    xdr_dg dg = (xdr_dg) xdrs;

    xdrs.reset_outrecord();

    // rm_xid should be presumed changed upon return
    call_msg.rm_xid = next_xid();
    call_msg.ru.rm_direction__rm_cmb.cb_proc = procno;
    call_msg.xdrout(xdrs);
    
    if (trace || Debug.on)
      System.err.println(getClass().getName() 
			 + ".clnt_call: sending args");
    if (ins != null)
      ins.xdrout(xdrs);
    xdrs.send_record();
  
    if (trace || Debug.on)
      System.err.println(getClass().getName() 
			 + ".clnt_call: waiting for reply");
    int resends = 0;
    while (resends < MAXRESENDS) {
      // wait up to 5 seconds for a reply
      if (!dg.recv(5000L)) {
	// The request is not re-encoded here, so no new id is drawn from next_xid.
	xdrs.send_record();	// no response - resend the request
	resends++;
	continue;
      }
      if (trace || Debug.on)
	System.err.println(getClass().getName() 
			   + ".clnt_call: got rply msg");
      
      rpc_msg msg = get_rply(xdrs, call_msg.rm_xid);
      if (trace || Debug.on)
	System.err.println(getClass().getName()
	  + ".clnt_call: got XID " + msg.rm_xid 
	  + " instead of " + call_msg.rm_xid);
      break;
    }
    // Reached only after four timeouts of up to 5000 ms each, about 20 seconds in all; a received
    // reply leaves the loop with resends still below MAXRESENDS.
    if (resends == MAXRESENDS) {
      throw new MaxResendException("reached maximum number of resend");
    }
    
    if (trace || Debug.on)
      System.err.println(getClass().getName() 
			 + ".clnt_call: getting outs");
    if (outs != null)
      outs.xdrin(xdrs);

    // this client must have taken everything
    xdrs.assert_full_frame();
    if (trace || Debug.on)
      System.err.println(getClass().getName() 
			 + ".clnt_call: done");
  }

}
