package sunw.jdt.cal.rpc;

import java.io.IOException;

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

    /*
     * Close the client connection - but only if it was instantiated by
     * us.  If it was given to us, some other RPC service could use it.
     * It is up to the user of this RPC service to close its own connection.
     */
    public void
    close() throws IOException
    {
	close_called = true;
	if(my_conn) {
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
