/*
 * Holds one boolean that is read from or written to an XDR stream; the stream constructor decodes
 * it at once.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class setport_outs implements xdr_upcall {
    boolean val;
  public setport_outs() {
  }

  public setport_outs(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    val = xdrs.xdrin_bool();
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    xdrs.xdrout_bool(val);
  }
}
