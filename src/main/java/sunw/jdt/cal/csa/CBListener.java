/*
 * Keeps one RPC callback server per protocol version in a static table, and getListener creates
 * each one on its first request. Each listener starts a datagram RPC server under a program number
 * and wires it to a version 1 or version 2 dispatcher that wraps the caller's handler. Callers
 * read the chosen program number to tell a calendar server where to send callbacks. cleanup closes
 * every listener and empties the table.
 */
package sunw.jdt.cal.csa;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import sunw.jdt.cal.rpc.rpc_server_dg;
import sunw.jdt.cal.util.Debug;

/**
 * CBListener provides access to RPC callback listeners.  It maintains a
 * table of active listeners, one for each protocol version in use.
 */

public class CBListener {

  //
  //  ****************
  //  public constants
  //  ****************
  //

  public static final int VERSION1 = 1;
  public static final int VERSION2 = 2;
  public static final int PROCNUM = 1;

  //
  //  *******
  //  statics
  //  *******
  //

  static Hashtable servers = new Hashtable();

  //
  //  ****************
  //  member variables
  //  ****************
  //

  int mprognum = 0x48000000;
  rpc_server_dg mserver = null;
    
  //
  //  *******
  //  methods
  //  *******
  //

  public static CBListener getListener(int version, RpcCBHandler h)
  {
    Integer num = new Integer(version);
    // Lookup and creation run under the table's lock, so concurrent requests for one version share
    // a single listener. The handler h is used only when the listener is created, and later calls
    // for that version reuse the first handler.
    synchronized(servers) {
      CBListener l = (CBListener)servers.get(num);
      if (l == null) {
        if (Debug.on)
          System.out.println("invoking CBListener for version " + version);
        try {
          l = new CBListener(version,h);
          servers.put(num,l);
        }
        catch (Exception e) {
          // A failed start stores nothing for this version, so the next call tries again, and this
          // caller gets null.
          e.printStackTrace();
          return null;
        }
      }
      return l;
    }
  }

  static void cleanup()
  {
    synchronized(servers) {
      for(Enumeration e=servers.elements(); e.hasMoreElements();) {
        CBListener l = (CBListener)e.nextElement();
        l.done();
      }
      // Clearing after closing makes the next getListener build a fresh server.
      servers.clear();
    }
  }

  public CBListener(int version, RpcCBHandler h) throws IOException
  {
    // retry with the next program number while the port mapper refuses it
    while (true) {
      try {
        if (version == VERSION1)
          mserver = new rpc_server_dg(mprognum,VERSION1,new CBSvrV1(h));
        else
          mserver = new rpc_server_dg(mprognum,VERSION2,new CBSvrV2(h));
        mserver.start();
        if (Debug.on)
          System.out.println("CBListener: prog number = " + mprognum);
        break;
      }
      catch(IOException e) {
        if (Debug.on) {
          System.err.println("serv: got exception, " + e.toString());
        }
        // Only this exact message moves to a new number. For example, a refusal of 0x48000000
        // leads to a try with 0x48000001, and any other IOException ends the constructor.
        if (e.getMessage().equals("pm_register.setport: failed")) {
          if (Debug.on) {
            System.err.println("retry with new program number");
          }
          mprognum++;
        }
        else {
          if (Debug.on) {
            System.err.println("no retry with new program number, throw exception");
          }
          throw e;
        }
      }
    }
  }
    
  /**
   * Returns the number actually bound, which may be above the starting value after retries.
   */
  public int getProgNum()
  {
    return mprognum;
  }

  void done() // called from cleanup
  {
    mserver.close();
  }

} //---- end of class CBListener ----
