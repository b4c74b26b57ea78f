package sunw.jdt.cal.rpc;

import java.io.IOException;

/*
 * parameters for sending out the appropriate gsport rpc call 
 */
class gsport_ins implements xdr_upcall {

  /**
   * The four fields go on the wire in declaration order as unsigned 32-bit values, so they are
   * held in long. xdrin and xdrout must keep the same order.
   */
  long pm_prog;		// program  when in or out
  long pm_vers;		// version  when in or out
  long pm_prot;		// protocol when in or out
  long pm_port;		// port     when out

  public gsport_ins(xdr_basic xdrs) throws IOException {
    xdrin(xdrs);
  }

  /**
   * getport and unsetport pass 0 as port because the call carries all four fields either way.
   */
  public gsport_ins(long prog, long vers, long prot, long port) {
    pm_prog = prog;
    pm_vers = vers;
    pm_prot = prot;
    pm_port = port;
  }

  public void xdrout(xdr_basic xdrs) throws IOException {
    xdrs.xdrout_u_long(pm_prog);
    xdrs.xdrout_u_long(pm_vers);
    xdrs.xdrout_u_long(pm_prot);
    xdrs.xdrout_u_long(pm_port);
  }

  public void xdrin(xdr_basic xdrs) throws IOException {
    pm_prog = xdrs.xdrin_u_long();
    pm_vers = xdrs.xdrin_u_long();
    pm_prot = xdrs.xdrin_u_long();
    pm_port = xdrs.xdrin_u_long();
  }

}
