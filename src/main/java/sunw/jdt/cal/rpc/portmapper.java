package sunw.jdt.cal.rpc;

import java.io.IOException;

/*
 * portmapper environment for PORTMAPPER ONC+ interface
 */
public class portmapper extends clnt_service {

  // portmapper procedure numbers
  static final int  PROC_NULL    = 0;
  static final int  PROC_SETPORT = 1;
  static final int  PROC_UNSETPORT = 2;
  static final int  PROC_GETPORT = 3;
  static final int  PROC_DUMP    = 4;

  // Well-known portmapper port number
  static final int PMAPPORT      = 0x6f;

  // portmapper protocol numbers
  static final int PMAP_IPPROTO_TCP  = 6;
  static final int PMAP_IPPROTO_UDP  = 17;

  static final boolean trace = false;

  // The program number for the portmapper
  static final int PMAP_PROG = 100000;

  // The version number for the portmapper program we export
  static final int PMAP_VERS = 2;

  /**
   * This connects over datagrams to the local host. An exception from PMapSvc is swallowed, so
   * construction still succeeds.
   */
  public portmapper() throws IOException {

    this("localhost", false);
    try {
      new PMapSvc();
    } catch (Exception e) {}
  }


  /**
   * use_stream picks the stream client (TCP) instead of the datagram client (UDP). Both connect to
   * PMAPPORT (0x6f = 111) at security level 0, with no credentials.
   */
  public portmapper(String server, boolean use_stream
		    )
    throws IOException
  {
    rpc_client client;
    if (use_stream) {
      // remote portmapper uses vc
      client = new rpc_client_vc(server,
				 PMAPPORT, 
				 PMAP_PROG,
				 PMAP_VERS,
				 0);
    } else {
      // remote portmapper uses dg
      client = new rpc_client_dg(server,
				 PMAPPORT,
				 PMAP_PROG,
				 PMAP_VERS,
				 0,
				 null);
    }
    conninit(client, true);
  }


  /*********************************************************************
   * 
   * @param prog     program number
   * @param vers     version number
   * @param reliable true if TCP else UDP
   * @param port     UDP or TCP port number
   *
   * @return true if setport succeeded
   * @return false if setport failed
   *
   * @exception IOException
   * 
   **********************************************************************/
  public boolean setport(long prog, long vers, boolean reliable, long port)
    throws IOException 
  {
    // reliable maps to the IP protocol number: 6 for TCP, 17 for UDP.
    int proto = 0;

    if (reliable) {
      proto = PMAP_IPPROTO_TCP;
    } else {
      proto = PMAP_IPPROTO_UDP;
    }

    gsport_ins ins = new gsport_ins(prog, vers, proto, port);
    setport_outs outs = new setport_outs();

    conn.clnt_call(PROC_SETPORT, ins, outs);

    return outs.val;
  }


  /*********************************************************************
   * 
   * @param prog     program number
   * @param vers     version number
   * @param reliable true if TCP else UDP
   *
   * @return true if unsetport succeeded
   * @return false if unsetport failed
   *
   * @exception IOException
   * 
   **********************************************************************/
  public boolean unsetport(long prog, long vers, boolean reliable) 
    throws IOException
  {
    int proto;

    if (reliable)
      proto = PMAP_IPPROTO_TCP;
    else 
      proto = PMAP_IPPROTO_UDP;

    // The port is sent as 0 because only program, version and protocol identify the mapping to
    // remove.
    gsport_ins ins = new gsport_ins(prog, vers, proto, 0); 
    setport_outs outs = new setport_outs();
    
    conn.clnt_call(PROC_UNSETPORT, ins, outs);

    return outs.val;
  }
  

  /*********************************************************************
   * 
   * @param prog     program number
   * @param vers     version number
   * @param reliable true if TCP else UDP
   *
   * @exception IOException
   * 
   **********************************************************************/
  public int getport(long prog, long vers, boolean reliable)
    throws IOException
  {
  
    int proto = 0;
    if (reliable) {
      proto = PMAP_IPPROTO_TCP;
    } else {
      proto = PMAP_IPPROTO_UDP;
    }

    gsport_ins ins = new gsport_ins(prog, vers, proto, 0);    
    getport_outs outs = new getport_outs();

    conn.clnt_call(PROC_GETPORT, ins, outs);
    // A port of 0 in the reply means no mapping exists, so it is turned into ProgNotRegException
    // instead of being returned.
    if (outs.val == 0) {
      throw new ProgNotRegException("program " + prog + '.' + vers
				    + " not registered");
    }
    // The unsigned reply is narrowed to int here.
    return (int) outs.val;
  }

  /*********************************************************************
   * 
   * @return a list of port map entries
   *
   * @exception IOException
   * 
   **********************************************************************/
  public pmapent[] dump() throws IOException {
    dump_ins ins = new dump_ins();
    dump_outs outs = new dump_outs();
    conn.clnt_call(PROC_DUMP, ins, outs);
    return outs.pmlist;
  }

}
