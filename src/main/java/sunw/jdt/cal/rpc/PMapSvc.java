/*
 * Starts a datagram RPC server on the portmapper program, version and port, with a handler that
 * keeps registrations in this object's shared registry vector.
 */
package sunw.jdt.cal.rpc;

import java.util.Vector;

public class PMapSvc {
  static final boolean trace = false;
  rpc_server_dg s = null;
  Vector registry;

  public PMapSvc() throws Exception {
    try {
      s = new rpc_server_dg( portmapper.PMAP_PROG, portmapper.PMAP_VERS, new PMapSvcHandler( this ), portmapper.PMAPPORT );
      registry = new Vector( 1 );
      s.start();
    } catch( Exception e ) {
      throw e;
    }
  }
}
