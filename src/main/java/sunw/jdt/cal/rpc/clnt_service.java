package sunw.jdt.cal.rpc;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.util.Debug;

/**
 * Class of client RPC skeletal service.
 *
 * This class is used as a common base class for all the RPC Java
 * client generated services.  It manages an rpc_client connection
 * instance.
 */
public abstract class clnt_service {
    static boolean	trace_close = false;
    private boolean	my_conn;
    protected rpc_client   conn;
    private boolean     close_called = false;

    boolean doConnect = false;

    // what connect was last given, for call to connect again
    private String	host;
    private long	prog;
    private long	vers;
    private AuthUser	authUser;

    protected clnt_service() {
	conninit((rpc_client) null, false);
    }

    protected clnt_service(rpc_client conn_arg) {
	conninit(conn_arg, false);
    }

    // if the connection is touch anybody else, it is given the connection
    // if the object constructor does the connection, the connection is ours
    protected clnt_service(rpc_client conn_arg, boolean my_conn_arg) {
	conninit(conn_arg, my_conn_arg);
    }

    protected void conninit(rpc_client conn_arg, boolean my_conn_arg) {
	this.conn = conn_arg;
	this.my_conn = my_conn_arg;
    }

    /**
     * Connects over TCP to the port that host's portmapper gives for the
     * program and version, sending AUTH_SYS credentials built from
     * authUser, or none without one. The connection is then ours.
     * @exception ProgNotRegException if the program is not registered
     */
    protected void connect(String host, long prog, long vers,
			   AuthUser authUser) throws IOException {
	int port;
	portmapper pmap = new portmapper(host, false);
	try {
	    port = pmap.getport(prog, vers, true);
	} finally {
	    pmap.cleanup();
	}
	conninit(new rpc_client_vc(host, port, prog, vers,
				   authUser == null ? 0 : 1, authUser), true);
	this.host = host;
	this.prog = prog;
	this.vers = vers;
	this.authUser = authUser;
    }

    /**
     * Makes the call, filling outs in place. When the connection turns out
     * to be lost, connects again as connect last did and repeats the call
     * once.
     * @return true if it had to connect again
     */
    protected synchronized boolean call(int procno, xdrout_upcall ins,
					xdrin_upcall outs) throws IOException {
	try {
	    conn.clnt_call(procno, ins, outs);
	    return false;
	} catch (EOFException | SocketException e) {
	    conn.cleanup();
	}
	connect(host, prog, vers, authUser);
	conn.clnt_call(procno, ins, outs);
	return true;
    }

    /*
     * Close the client connection - but only if it was instantiated by
     * us.  If it was given to us, some other RPC service could use it.
     * It is up to the user of this RPC service to close its own connection.
     */
    public void
    close() throws IOException
    {
	close_called = true;
	if(my_conn && conn != null) {
	    if(trace_close || Debug.on) {
		System.err.println("clnt_service: closing conn");
	    }
	    conn.close();
	}
	conn = null;
    }

    public void
    cleanup() {
	try {
	    close();
	} catch (IOException e) {}
    }
}
