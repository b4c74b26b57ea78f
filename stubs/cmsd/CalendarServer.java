package cmsd;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sunw.jdt.cal.rpc.ProgNotRegException;
import sunw.jdt.cal.rpc.portmapper;
import sunw.jdt.cal.rpc.rpc_client_dg;
import sunw.jdt.cal.rpc.rpc_server;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdrout_upcall;

/**
 * STAND-IN, not a real calendar server: serves RPC program 100068, versions
 * 5 and 4 (4 alone with -v4), on the library's own RPC classes, for tests
 * and tries on this machine. Calendars live in memory only. The RPC layer
 * hands dispatch no credentials, so it cannot tell who calls: every caller
 * gets owner rights. Each version keeps its own calendars.
 *
 * Start: java -cp target/classes:target/test-classes cmsd.CalendarServer [-v4]
 * The servers register with the portmapper on UDP 111 of this machine (the
 * library's own PMapSvc when the process may bind that port).
 */
public class CalendarServer {

	/** callbacks go out one at a time, in the order of the changes */
	static ExecutorService callbacks = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "callbacks");
		t.setDaemon(true);
		return t;
	});

	public static void main(String[] args) throws Exception {
		start(args.length > 0 && args[0].equals("-v4"));
		System.out.println("calendar server running on localhost");
		synchronized (CalendarServer.class) {
			CalendarServer.class.wait();
		}
	}

	/**
	 * Starts the servers and returns once the portmapper has them.
	 */
	public static void start(boolean v4only) throws Exception {
		if (!v4only)
			serve(sunw.jdt.cal.cmsd5.Service.PROGRAM,
			      sunw.jdt.cal.cmsd5.Service.VERSION, new Cmsd5Handler());
		serve(sunw.jdt.cal.cmsd4.Service.PROGRAM,
		      sunw.jdt.cal.cmsd4.Service.VERSION, new Cmsd4Handler());
	}

	static void serve(long prog, long vers, svc_upcall h) throws Exception {
		Thread t = new Thread(() -> {
			try {
				new rpc_server(prog, vers, h);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}, "rpc_server " + vers);
		t.setDaemon(true);
		t.start();
		// rpc_server registers before it accepts, in its own thread
		for (int i = 0; ; i++) {
			portmapper pm = new portmapper();	// starts the portmapper if none runs yet
			try {
				pm.getport(prog, vers, true);
				return;
			} catch (ProgNotRegException e) {
				if (i == 100)
					throw e;
			} finally {
				pm.cleanup();
			}
			Thread.sleep(50);
		}
	}

	/**
	 * The calendar name of an address: user@host names the calendar user.
	 */
	static String calName(String addr) {
		int i = addr.indexOf('@');
		return (i < 0) ? addr : addr.substring(0, i);
	}

	/**
	 * Calls a client on this machine back with program, version and
	 * procedure as it registered them, finding its port through the
	 * portmapper.
	 */
	static void callBack(long prog, long vers, int proc, xdrout_upcall args) {
		callbacks.execute(() -> {
			try {
				int port;
				portmapper pm = new portmapper("localhost", false);
				try {
					port = pm.getport(prog, vers, false);
				} finally {
					pm.cleanup();
				}
				rpc_client_dg c = new rpc_client_dg("localhost", port,
								    prog, vers, 0);
				try {
					c.clnt_call(proc, args, null);
				} finally {
					c.cleanup();
				}
			} catch (IOException e) {
				System.err.println("callback to " + prog + ": " + e);
			}
		});
	}
}
