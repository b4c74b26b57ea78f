package sunw.jdt.cal.csa;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;

import sunw.jdt.cal.rpc.MaxResendException;
import sunw.jdt.cal.rpc.ProgNotRegException;
import sunw.jdt.cal.util.Debug;

/**
 * Client interface to Connection.
 *
 * CmsdClient is a cache for Connection objects. The getConnection()
 * method returns a Connection object for the requested host and user.
 * getConnection() caches each Connection object that it creates. So,
 * if a Calendar attempts to open a connection to a host for which a
 * Connection object already exists, it will get back a pointer to that
 * object, instead of creating a new <host, user> RPC connection.
 *
 * It is important, therefore, that Connection does not
 * otherwise cache <host,user> RPC connections.
 */

public class CmsdClient {

	/** connection cache */
	private static Hashtable connections = new Hashtable();

    /**
     * CmsdClient is a cache for Connection objects. The getConnection()
     * method returns a Connection object for the requested host and user.
     * getConnection() caches each Connection object that it creates. So,
     * if a Calendar attempts to open a connection to a host for which a
     * Connection object already exists, it will get back a pointer to that
     * object, instead of creating a new <host, user> RPC connection.
     * <p>
     * It is important, therefore, that Connection
     * does not otherwise cache <host,user> RPC connections.
     * <p>
     * @param host host for this CSA connection.
     * This host is running the CSA RPC server
     * @param authUser Authenticated user for this CSA connection
     * @return the connected Connection object
     * @exception CalendarException
     */

	public static Connection
	getConnection(String host, AuthUser authUser)
		throws CalendarException
	{
		Connection conn = null;

		// The key covers both user and host, so different users on one host get separate
		// Connection objects; host strings are compared exactly, so two spellings of one host also
		// give two entries.
		String key = (authUser == null ? "" : authUser.getUserName())
			+ "@" + host;

		// Lookup and insert happen under one lock, so two threads cannot create two Connections
		// for the same key.
		synchronized(connections) {
			conn = (Connection)connections.get(key);
			if (conn == null) {

				// no Connection object for this host
				// create a new one

				if (Debug.on)
					System.err.println("new conn to " + host);
				try {
					conn = new Connection(host);
					// Cached before connect(), so if connect fails the entry remains, and the next
					// call for this key reuses it and tries connect again.
					connections.put(key, conn);
                    			if (Debug.on)
                        			System.err.println(
						"got Connection for " + host);

				} catch (IOException e) {
					System.err.println(e.toString());
					throw
						new CalendarException(
							ErrorCode.SERVER_PROBLEM, 
							"server problem");
				}
			}
		}

		// connect() runs outside the cache lock; Connection.connect is itself synchronized.
		try {
			if (Debug.on) {
				System.err.println("Before conn.connect()");
			}
			// will create Service to the server
			conn.connect(authUser);
			if (Debug.on) {
				System.err.println("After conn.connect()");
			}

		} catch (UnknownHostException e) {

			// UnknownHostException is an IOException, so its catch must come before the general
			// IOException catch.
			throw
				new CalendarException(
					ErrorCode.UNKNOWN_HOST,
					"unknown host");

		} catch (ProgNotRegException e) {

			// server does not have RPC program service registered

			throw
				new CalendarException(
					ErrorCode.RPC_PROGRAM_NOT_REGISTERED,
					e.getMessage()
				);

		} catch (MaxResendException e) {

			throw
				new CalendarException(
					ErrorCode.SERVER_TIMED_OUT,
					e.getMessage()
				);

		} catch (IOException e) {

			// host may not be running an RPC server

			e.printStackTrace();
			throw
				new CalendarException(
					ErrorCode.SERVER_PROBLEM, 
					"server problem");
		}

		return conn;
	}

}
