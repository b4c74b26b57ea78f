/*
 * Decodes and encodes a denied-call reply as a discriminated union: the reject_stat comes first
 * and selects which one of the two detail fields is present on the wire.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class rejected_reply_u implements xdr_upcall {

  public reject_stat rj_stat;
  public rejected_reply_version rj_stat__rj_version;
  public auth_stat rj_stat__rj_why;

  public rejected_reply_u() {
  }

  public rejected_reply_u(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {

    rj_stat = new reject_stat(xdrs);

    // For any other status value nothing more is read, and both detail fields stay null.
    switch (rj_stat.value) {
    case reject_stat.RPC_MISMATCH:
      rj_stat__rj_version = new rejected_reply_version(xdrs);
      break;
    case reject_stat.AUTH_ERROR:
      rj_stat__rj_why = new auth_stat(xdrs);
      break;
    default:
    }
  }

  public void xdrout(xdr_basic xdrs) throws IOException {

    rj_stat.xdrout(xdrs);

    // Writing needs the detail field that matches rj_stat to be set; an unknown status writes only
    // the status itself.
    switch (rj_stat.value) {
    case reject_stat.RPC_MISMATCH:
      rj_stat__rj_version.xdrout(xdrs);
      break;
    case reject_stat.AUTH_ERROR: {
      rj_stat__rj_why.xdrout(xdrs);
      break;
    }
    default:
    }
  }

}
