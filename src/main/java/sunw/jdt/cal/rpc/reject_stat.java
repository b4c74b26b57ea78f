/*
 * Holds why a call was denied, RPC_MISMATCH or AUTH_ERROR, as an XDR enum; rejected_reply_u reads
 * it first to decide which detail follows.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class reject_stat implements xdr_upcall {

  public static final int RPC_MISMATCH = 0;
  public static final int AUTH_ERROR   = 1;

  public int value;

  public reject_stat() {
  }

  public reject_stat(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    value = xdrs.xdrin_enum();
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    xdrs.xdrout_enum(value);
  }

}
