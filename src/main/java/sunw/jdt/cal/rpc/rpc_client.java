/*
 * Base of the RPC client transports. The constructor settles credential and verifier from the
 * security level, then a subclass calls conninit to build one reusable call header and attach an
 * XDR stream. Each subclass clnt_call stamps a fresh id from next_xid and the procedure number
 * into that header, sends, and hands the stream to get_rply, which skips unrelated messages and
 * turns any reply other than SUCCESS into an exception.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.util.Debug;

public abstract class rpc_client  {

  static boolean trace = false;
  static boolean trace_close = false;

  private boolean close_called = false;

  static final int RPC_MSG_VERSION = 2;

  protected rpc_msg call_msg = null;	// xdrin/xdrout of this
  protected opaque_auth cred;
  protected opaque_auth verf;
  protected int security;
  private boolean my_xdrs;	// true if I need to close xdrs
  protected xdr_basic xdrs;

  protected rpc_client(int sec)  throws IOException {
    this(sec, null);
  }

  protected rpc_client(int sec, AuthUser
		       authUser) 
    throws IOException
  {
    // Level 0 uses AUTH_NONE for both; level 1 uses an AUTH_SYS credential whose body is the XDR
    // encoding of the user's parameters, with an AUTH_NONE verifier; any other level throws before
    // a subclass can call conninit.
    switch (sec) {
    case 0:
      // no authentication
      cred = new opaque_auth(auth_flavor.AUTH_NONE);
      verf = new opaque_auth(auth_flavor.AUTH_NONE);
      break;
    case 1:
      // credentials built from the user's system parameters
      cred = new opaque_auth(auth_flavor.AUTH_SYS);
      cred.auth = xdr_basic.xdrmem_xdrbytes(new authsys_params(authUser));
      verf = new opaque_auth(auth_flavor.AUTH_NONE);
      break;
    default:
      throw new IOException(getClass().getName()
			    + ": bad security level");
    }

    security = sec;
    if (trace || Debug.on) {
      System.err.println("security set to " + sec);
    }
    my_xdrs = false;
    xdrs = null;
  }

  /**
   * Must run after the constructor has set cred and verf, because the header keeps references to
   * them; rm_xid and cb_proc are left for each call to fill in.
   */
  protected void conninit(xdr_basic xdrs_arg, boolean my_xdrs_arg, 
			  long prog, long vers)
  {
    call_msg = new rpc_msg();
    call_msg.ru = new rpc_msg_u();
    call_msg.ru.rm_direction = new msg_type();
    call_msg.ru.rm_direction.value = msg_type.CALL;
    call_msg.ru.rm_direction__rm_cmb = new call_body();

    call_msg.ru.rm_direction__rm_cmb.cb_rpcvers = RPC_MSG_VERSION;
    call_msg.ru.rm_direction__rm_cmb.cb_prog = prog;
    call_msg.ru.rm_direction__rm_cmb.cb_vers = vers;
    call_msg.ru.rm_direction__rm_cmb.cb_cred = cred;
    call_msg.ru.rm_direction__rm_cmb.cb_verf = verf;

    xdrs = xdrs_arg;
    my_xdrs = my_xdrs_arg;
  }

  /*
   * turns on or off assert_full_frame raising of IOException
   */
  public synchronized void set_assert_full_frame(boolean tf) {
    xdrs.set_assert_full_frame(tf);
  }

  public synchronized boolean get_assert_full_frame() {
    return xdrs.get_assert_full_frame();
  }

  /**
   * The stream is closed only when this client created it (my_xdrs); a stream passed in by the
   * caller stays open, though xdrs is cleared either way.
   */
  public synchronized void close() throws IOException {
    close_called = true;
    if (my_xdrs && xdrs != null) {
      if (trace_close || Debug.on)
	System.err.println("rpc_client: closing xdrs");
      xdrs.close();
    }
    xdrs = null;
  }

  /**
   * Same as close but swallows the IOException, so it never throws a checked exception.
   */
  public synchronized void cleanup() {
    try {
      close();
    } catch (IOException e) {}
  }

  public abstract void clnt_call(int procno, xdrout_upcall ins, 
				 xdrin_upcall outs)
    throws IOException;

  /**
   * Decodes whole messages from xdrs until one carries call_xid; messages with an unknown
   * direction are skipped before the id check. On SUCCESS it returns with the stream positioned at
   * the procedure results, which the caller reads next.
   */
  protected static rpc_msg get_rply(xdr_basic xdrs,
				    long call_xid)
    throws IOException
  {
    rpc_msg msg;
    while (true) {
      msg = new rpc_msg(xdrs);

      if (trace) {
	System.err.println("rpc_msg.xdrin: [0] got XID "
			       + msg.rm_xid);
	System.err.println("rpc_msg.xdrin: [1] got direction "
			       + msg.ru.rm_direction.value);
	System.err.println(
	  "rpc_msg.xdrin: [2] got rp_stat " 
	  + msg.ru.rm_direction__rm_rmb.rp_stat.value);
      }

      switch (msg.ru.rm_direction.value) {
      case msg_type.CALL:
	System.err.println("clnt_call: callback not supported");
	break;
      case msg_type.REPLY:
	break;
      default:
	System.err.println("clnt_call: bogus rm_directon");
	continue;
      }

      // keep reading until the reply to this call arrives
      if (msg.rm_xid == call_xid)
	break;
    } // while

    reply_body_u rmb = msg.ru.rm_direction__rm_rmb;
    // The MSG_ACCEPTED case never falls through into MSG_DENIED, since every inner branch returns
    // or throws.
    switch (rmb.rp_stat.value) {

    case reply_stat.MSG_ACCEPTED: {
      if (trace) {
	System.err.println("rpc_msg.xdrin: [3] got auth_flavor "
			   + rmb.rp_stat__rp_ar.ar_verf.auth_flavor.value);
      }

      switch (rmb.rp_stat__rp_ar.ar_u.ar_stat.value) {

      case accept_stat.SUCCESS: {
	if (trace)
	  System.err.println("get_rply: got XID " + msg.rm_xid);
	return msg;
      }
      case accept_stat.PROG_UNAVAIL:
	  throw new HardErrorException("PROG_UNAVAIL");
      case accept_stat.PROG_MISMATCH:
	  throw new HardErrorException("PROG_MISMATCH");
      case accept_stat.GARBAGE_ARGS:
	  throw new HardErrorException("GARBAGE_ARGS");
      default: {
	System.err.println("rpc_msg.xdrin: ar_stat "
	     + rmb.rp_stat__rp_ar.ar_u.ar_stat);
	throw new HardErrorException("unknown ar_stat");
	}
      } // switch ar_stat

    } // MSG_ACCEPTED

    case reply_stat.MSG_DENIED: {

      if (trace) {
	System.err.println("rj_stat = "
	   + rmb.rp_stat__rp_dr.rj_stat.value);

	switch (rmb.rp_stat__rp_dr.rj_stat.value) {
	case reject_stat.RPC_MISMATCH:
	  System.err.println("RPC_MISMATCH: vers = "
		   + rmb.rp_stat__rp_dr.rj_stat__rj_version.low
		   + ".."
		   + rmb.rp_stat__rp_dr.rj_stat__rj_version.high);
	  break;
	case reject_stat.AUTH_ERROR:
	  System.err.println("AUTH_ERROR: why = "
		   +  rmb.rp_stat__rp_dr.rj_stat__rj_why.value);
	  break;
	}
      } // if trace 

      throw new MsgDeniedException("rj_stat = "
		+  rmb.rp_stat__rp_dr.rj_stat.value);
    } // reply_stat.MSG_DENIED 
    default:
      throw new HardErrorException("unknown rp_stat");
    } // switch rp_stat.value
  }

  private static long xid_seed;
  static {
    long val = System.currentTimeMillis();
    // Mixes the clock in milliseconds with the same value times 1000; only the low 32 bits matter,
    // since next_xid masks after each increment.
    xid_seed = val | (val * 1000);
  }

  /*
   * xids are generated sequentially from a time-based seed.
   */
  protected static synchronized long next_xid() {
    // Increment, then mask to 32 bits: a seed of 0xffffffff becomes 0x100000000 and is masked to
    // 0, so ids wrap instead of growing past 4 bytes.
    xid_seed++;
    xid_seed &= 0xffffffffL; // keep to 4 bytes
    return xid_seed;
  }

}
