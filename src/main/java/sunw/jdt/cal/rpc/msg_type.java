/*
 * Holds the direction of an RPC message, CALL or REPLY, encoded as an XDR enum; rpc_msg_u reads it
 * first to choose which body follows.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class msg_type implements xdr_upcall {

  public static final int CALL = 0;
  public static final int REPLY = 1;

  public int value;

  public msg_type() {
  }

  public msg_type(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    value = xdrs.xdrin_enum();
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    xdrs.xdrout_enum(value);
  }

}
