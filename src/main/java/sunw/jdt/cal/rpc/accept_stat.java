/*
 * Carries the accept status of an RPC reply as one XDR enum: xdrin reads it, xdrout writes it, and
 * the stream constructor decodes it at once. The constants name the codes 0 to 4.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * Status of an accepted call. Only PROG_MISMATCH selects a further arm.
 */
class accept_stat implements xdr_upcall {

  public static final int SUCCESS       = 0;
  public static final int PROG_UNAVAIL  = 1;
  public static final int PROG_MISMATCH = 2;
  public static final int PROC_UNAVAIL  = 3;
  public static final int GARBAGE_ARGS  = 4;

  public int value;

  public accept_stat() {
  }

  public accept_stat(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    value = xdrs.xdrin_enum();
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    xdrs.xdrout_enum(value);
  }

}
