/*
 * Holds whether a reply was accepted or denied, as an XDR enum; reply_body_u reads it first to
 * pick the body that follows.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class reply_stat implements xdr_upcall {

  public static final int MSG_ACCEPTED = 0;
  public static final int MSG_DENIED   = 1;

  public int value;

  public reply_stat() {
  }

  public reply_stat(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    value = xdrs.xdrin_enum();
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    xdrs.xdrout_enum(value);
  }

}
