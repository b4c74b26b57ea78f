/*
 * Carries one authentication field of an RPC call or reply: a flavor enum followed by a
 * variable-length byte body capped at MAX_AUTH_BYTES, read and written in that order.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class opaque_auth implements xdr_upcall {

  public static final int MAX_AUTH_BYTES = 400;

  public auth_flavor auth_flavor;
  public byte[] auth;

  public opaque_auth() {
  }

  /**
   * Builds a flavor-only value; the empty array makes the body encode as a zero-length byte
   * string.
   */
  public opaque_auth(int f) {
    auth_flavor = new auth_flavor();
    auth_flavor.value = f;
    auth = new byte[0];	// empty, not null
  }

  public opaque_auth(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    auth_flavor = new auth_flavor(xdrs);
    auth = xdrs.xdrin_bytes(MAX_AUTH_BYTES);
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    auth_flavor.xdrout(xdrs);
    xdrs.xdrout_bytes(auth, MAX_AUTH_BYTES);
  }

}
