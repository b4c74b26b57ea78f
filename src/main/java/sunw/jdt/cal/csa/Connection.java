package sunw.jdt.cal.csa;

import java.io.IOException;

import sunw.jdt.cal.cmsd5.Service;
import sunw.jdt.cal.util.Debug;

/**
 * Server connection abstraction.
 *
 * CSA server is running remotely on a host. Server can be running
 * on different calendar versions, e.g. a v4 or v5 server.
 * <br>
 * When connecting to a server, this class first attempts to connect with it
 * assuming its a V5 server. If the first connection fails, then another
 * attempt is made to connect with a V4 server. If that fails, then there
 * is neither a V4 or V5 server running on the specified host,
 * so an exception is thrown.
 * <p>
 * Use the APIs provided by CmsdClient to connect to a server host.
 * </p>
 *
 * @see sunw.jdt.cal.csa.CmsdClient
 * @see sunw.jdt.cal.cmsd5.Service
 */

public
class Connection {

    /**
     * Number of clients using this instance of a connection
     */
	int active = 0;

    /**
     * host for this CSA connection
     */
	String mhost;

    /**
     * V5 Service of RPC-level stubs to talk to a CSA V5 server
     */
    public Service svc5;
    /**
     * V4 Service of RPC-level stubs to talk to a CSA V4 server
     */
    public sunw.jdt.cal.cmsd4.Service svc4;

	Connection(String host)
		throws IOException {
			// No network I/O happens here even though IOException is declared; connect() opens the
			// services.
			mhost = host;

			// no actual connect here; connect() does it

			svc5 = null; 
			svc4 = null; 
	}

	/** 
	 * Initializes connection and RPC connections as needed.
	 * Initial server connection is made with V5 if available, else V4.
	 * @param authUser login user name for this cal connecton
	 * @see java.io.IOException
	 * @see java.net.UnknownHostException
	 * @see sunw.jdt.cal.rpc.ProgNotRegException
	 * @see sunw.jdt.cal.rpc.MaxResendException
	 */

	public synchronized void
	connect(AuthUser authUser)
		throws IOException {

		// Once a service is up, further callers only add to the count; the services are not
		// checked again.
		if (active > 0) {
			active++;
			return;
		}
		try {
			// A failed v5 Service constructor goes to the catch below, which tries v4 instead.
			if (svc5 == null) {
				if (Debug.on) {
				    System.err.println(
					"*** trying to get v5 svc for "
					+ mhost);
				}
				svc5 = 
					new Service(mhost, authUser);
				if (Debug.on) {
				    System.err.println(
					"*** got v5 svc for "
					+ mhost);
				}
			}
			// The count goes up only after a service exists, so a failed connect leaves active
			// unchanged.
			active++;
		} catch (IOException e) {
			// Either its a v4 server or no server
			try {
				if (svc4 == null) {
					svc4 =
				        	new sunw.jdt.cal.cmsd4.Service(
							mhost,
							authUser);
					if (Debug.on) {
						System.out.println(
							"*** got v4 svc");
					}
				}
				active++;
			} catch (IOException e3) {
				// Host not running CSA server
				throw e3;
			}
		}
	}

	public synchronized void close()
		throws IOException {
		// Services are released only when the count reaches 0 or below, e.g. after two connects
		// the first close leaves 1 and the second closes both services.
		if (--active > 0)
			return;
		else {
			if (svc5 != null) {
				svc5.close();
				svc5 = null;
			}
			if (svc4 != null) {
				svc4.close();
				svc4 = null;
			}
		}
	}

	//************************* private ************************

	synchronized void cleanup() {
		// Forcing 1 makes close() go to 0 and release the services no matter how many users
		// remain; close errors are ignored.
		active = 1;
		try {
			close();
		} catch(IOException e) {
		}
	}
}
