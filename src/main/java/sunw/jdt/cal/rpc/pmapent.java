package sunw.jdt.cal.rpc;

import java.io.IOException;

/*
 * one port map entry in the pmap_list returned by PMAP_DUMP
 */
public class pmapent {

  /**
   * Unsigned 32-bit values held in long, read in wire order by xdrin.
   */
  public long pm_prog;		// program
  public long pm_vers;		// version
  public long pm_prot;		// protocol
  public long pm_port;		// port

  /**
   * Decodes a single entry only; walking the list is done elsewhere.
   */
  static pmapent xdrin(xdr_basic xdrs) throws IOException {
    pmapent pm = new pmapent();
    pm.pm_prog = xdrs.xdrin_u_long();
    pm.pm_vers = xdrs.xdrin_u_long();
    pm.pm_prot = xdrs.xdrin_u_long();
    pm.pm_port = xdrs.xdrin_u_long();
    return pm;
  }

}
