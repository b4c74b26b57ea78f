/*
 * Holds the lowest and highest RPC message versions a server reports in an RPC_MISMATCH rejection,
 * each a 32-bit unsigned value kept in a long.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class rejected_reply_version implements xdr_upcall {

  public long low;
  public long high;

  public rejected_reply_version() {
  }

  public rejected_reply_version(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    low = xdrs.xdrin_u_long();
    high = xdrs.xdrin_u_long();
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    xdrs.xdrout_u_long(low);
    xdrs.xdrout_u_long(high);
  }

}
