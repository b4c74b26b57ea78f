/*
 * Receives RPC datagrams on one socket and, while run is active, starts a dg_server_thread with
 * the shared handler for each packet. The constructor without a port binds any free port and
 * registers it with the portmapper, with reliable set to false. The constructor with a port does
 * no registration. The caller must start the thread before packets are handled, and close ends it.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

/** A datagram-based RPC server.*/

public class rpc_server_dg extends Thread  {
  protected DatagramSocket anchor;
  protected static boolean trace=false;
  svc_upcall_priv msvc;

  public rpc_server_dg(long prog, long vers, svc_upcall_priv svc,
		       int port)
    throws IOException {
    if (trace) {
      System.out.println("rpc_server_dg constructor with port# called");
      System.out.println("port = " + port);
    }

    msvc=svc;

    anchor = new DatagramSocket(port);

    if (trace) {
      System.out.println("port with datagramsocket = " +
			anchor.getLocalPort());
    }

  }

  public rpc_server_dg(long prog, long vers, svc_upcall_priv svc) throws IOException {
    msvc=svc;
    anchor = new DatagramSocket();

    try {
      pm_register(prog, vers, anchor.getLocalPort());
    } catch (IOException ex) {
      // a refused registration leaves no socket bound
      anchor.close();
      throw ex;
    }
  }

  private static void pm_register(long prog, long vers, int port) throws IOException {
    boolean reliable=false;

    if (trace) {
      System.out.println("rpc_server_dg: registering on port "+port);
    }

    portmapper pm = new portmapper();

    try {
      if (!pm.setport(prog, vers, reliable, port)) {
	throw new IOException("pm_register.setport: failed");
      }
    }
    finally {
      pm.close();
    }
  }

  public void run() {
    try {
      for (;;) {
	// A new buffer is needed for each packet because the handler thread keeps using that packet's
	// array. A datagram longer than 4096 bytes is cut to that size.
	DatagramPacket pkt=new DatagramPacket(new byte[4096],
					      4096);
	anchor.receive(pkt);

	if (trace) {
	  System.out.println("rpc_server_dg: received packet");
	  System.out.println("length: " + pkt.getLength());
	}

	xdr_dg xdrs = new xdr_dg(pkt);
	Thread t = new dg_server_thread(xdrs,msvc);
	t.start();
      }
    } catch (Exception ex) {
      // close() ends the loop quietly
      if (!anchor.isClosed()) {
	ex.printStackTrace();
      }
    }

  }

  /**
   * Closes the socket, so that run ends even while it waits for a packet.
   */
  public void close() {
    anchor.close();
  }
}
