/*
 * Accepts stream connections on a server socket, can register the socket's port with the
 * portmapper, and hands each accepted connection to its own server_thread, which runs calls
 * through the given service handler. Every constructor ends in init. The accept loop in init never
 * returns normally, so a constructor only returns by throwing.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.net.ServerSocket;

/** An RPC server manages connections and threads.*/

public class rpc_server {
    protected static boolean trace = false;

    protected ServerSocket anchor;

    public rpc_server(long prog, long vers, svc_upcall_priv svc) throws IOException {
	this(prog, vers, svc, true);
    }

    public rpc_server(long prog, long vers, svc_upcall_priv svc, ServerSocket ssv) throws IOException {
	init(prog,vers,svc,ssv,false);
    }

    public rpc_server(long prog, long vers, svc_upcall_priv svc, boolean dopm) throws IOException {
	// Port 0 lets the system choose a free port. If registration or accepting fails, the socket is
	// closed before the exception is passed on.
	ServerSocket ssv = new ServerSocket(0);
	try {
	    init(prog,vers,svc,ssv,dopm);
	}
	catch (IOException ex) {
	    try {
		ssv.close();
	    }
	    catch (IOException ex2) {}
	    throw ex;
	}
    }

    protected void init(long prog, long vers, svc_upcall_priv svc,
			ServerSocket ssv, boolean dopm) throws IOException {
	boolean reliable=true;

	anchor = ssv;

	if (dopm) {
	    pm_register(prog, vers, anchor.getLocalPort(), reliable);
	}

	for (;;) {
	    xdr_vc xdrs = new xdr_vc(anchor.accept());
	    Thread t = new server_thread(xdrs,svc);
	    t.start();
	}
    }

    private static void pm_register(long prog, long vers, int port, boolean reliable) throws IOException {
	if (trace) {
	    System.err.println("registering on port " + port);
	}

	portmapper pm = new portmapper();
	try {
	    pm.unsetport(prog, vers, reliable);
	    if (!pm.setport(prog, vers, reliable, port)) {
		throw new IOException("register.setport: failed");
	    }
	}
	finally {
	    pm.close();
	}
    }

    public synchronized long get_local_port()
    {
	return anchor.getLocalPort();
    }
}
