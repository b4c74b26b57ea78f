package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * XDR union keyed by rm_direction: a call fills rm_cmb and a reply fills rm_rmb.
 */
class rpc_msg_u implements xdr_upcall {

  public msg_type rm_direction;
  public call_body rm_direction__rm_cmb;
  public reply_body_u rm_direction__rm_rmb;

  public rpc_msg_u() {
  }

  public rpc_msg_u(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    rm_direction = new msg_type(xdrs);
    switch (rm_direction.value) {
    case msg_type.CALL:
      rm_direction__rm_cmb = new call_body(xdrs);
      break;
    case msg_type.REPLY:
      rm_direction__rm_rmb = new reply_body_u(xdrs);
      break;
    // An unknown direction reads nothing more and leaves both arms null, which get_rply skips.
    default:
    }
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    rm_direction.xdrout(xdrs);
    // The arm that matches rm_direction must be non-null when writing.
    switch (rm_direction.value) {
     case msg_type.CALL:
      rm_direction__rm_cmb.xdrout(xdrs);
      break;
    case msg_type.REPLY:
      rm_direction__rm_rmb.xdrout(xdrs);
      break;
    default:
    }
  }

}
