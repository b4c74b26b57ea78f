package sunw.jdt.cal.rpc;

import java.io.IOException;

public interface svc_upcall_priv {
  /** It is the responsibility of the user's code to do the actual dispatch.*/
  public abstract xdrout_upcall dispatch(int procno, xdr_basic xdrs) throws IOException;
}
