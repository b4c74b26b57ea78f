/*
 * Decodes and encodes the body of a reply message: a reply_stat selects either the accepted_reply
 * or the rejected_reply_u that follows, and only that one field is filled.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class reply_body_u implements xdr_upcall {

  public reply_stat rp_stat;
  public accepted_reply rp_stat__rp_ar;
  public  rejected_reply_u rp_stat__rp_dr;

  public reply_body_u() {
  }

  public reply_body_u(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    rp_stat = new reply_stat(xdrs);
    // An unrecognised status reads nothing further, so rpc_client.get_rply ends in its unknown
    // rp_stat branch.
    switch (rp_stat.value) {
    case reply_stat.MSG_ACCEPTED:
      rp_stat__rp_ar = new accepted_reply(xdrs);
      break;
    case reply_stat.MSG_DENIED:
      rp_stat__rp_dr = new rejected_reply_u(xdrs);
      break;
    default:
    }
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    rp_stat.xdrout(xdrs);
    switch (rp_stat.value) {
     case reply_stat.MSG_ACCEPTED:
       rp_stat__rp_ar.xdrout(xdrs);
       break;
    case reply_stat.MSG_DENIED:
      rp_stat__rp_dr.xdrout(xdrs);
      break;
    default:
    }
  }

}
