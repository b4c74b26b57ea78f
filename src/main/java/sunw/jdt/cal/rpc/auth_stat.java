/*
 * Holds an RPC authentication status code, read and written as one XDR enum; the stream
 * constructor decodes it at once.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * Why the credentials of a call were refused.
 */
class auth_stat implements xdr_upcall {

  public int value;

  public auth_stat() {
  }

  public auth_stat(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    value = xdrs.xdrin_enum();
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    xdrs.xdrout_enum(value);
  }

}
