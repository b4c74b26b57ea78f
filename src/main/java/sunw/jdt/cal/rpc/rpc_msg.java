package sunw.jdt.cal.rpc;

import java.io.IOException;

/**
 * The xid comes first on the wire, ahead of the direction union.
 */
public class rpc_msg implements xdr_upcall {

  public long rm_xid;
  public rpc_msg_u ru;

  public rpc_msg() {
  }

  public rpc_msg(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    rm_xid = xdrs.xdrin_u_long();
    ru = new rpc_msg_u(xdrs);
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    xdrs.xdrout_u_long(rm_xid);
    ru.xdrout(xdrs);
  }

}
