/*
 * Tests JDTLogger against a one-shot listener on a free local port: properties point the logger at
 * the listener, and the test checks the request line, the Content-length header and the body it
 * receives.
 */
package sunw.jdt.util.misc;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import org.junit.Test;

public class JDTLoggerTest {

	/** The request lines a log server receives while the logger sends one message. */
	static List<String> request(Properties p, Consumer<Properties> send) throws Exception {
		try (ServerSocket ss = new ServerSocket(0)) {
			p.setProperty("jdt.log.server.host", "localhost");
			p.setProperty("jdt.log.server.port", String.valueOf(ss.getLocalPort()));
			FutureTask<List<String>> server = new FutureTask<>(() -> {
				List<String> lines = new ArrayList<>();
				try (Socket s = ss.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					// the header lines, then the Content-length characters of the body
					for (String line; !(line = in.readLine()).isEmpty(); )
						lines.add(line);
					// The last header is taken as Content-length, and the number after its first
					// space as the body length, so this relies on the logger sending that header
					// last.
					String len = lines.get(lines.size() - 1);
					char[] body = new char[Integer.parseInt(len.substring(len.indexOf(' ') + 1))];
					// read may return fewer characters than asked for, so it loops until the body
					// is full.
					for (int n = 0; n < body.length; )
						n += in.read(body, n, body.length - n);
					lines.add(new String(body));
				}
				return lines;
			});
			// The listener waits on its own daemon thread so that send can connect meanwhile; get
			// then blocks until the body has arrived, bounded by the test's timeout.
			Thread t = new Thread(server);
			t.setDaemon(true);
			t.start();
			send.accept(p);
			return server.get();
		}
	}

	@Test(timeout = 10000)
	public void logMessagePostsHostApplAndMessage() throws Exception {
		String host = InetAddress.getLocalHost().getHostName();
		Properties p = new Properties();
		p.setProperty("jdt.log.cgi.proxy", "/cgi/log");
		List<String> req = request(p, q -> new JDTLogger(q, "appl").logMessage("it failed"));
		assertEquals("POST /cgi/log HTTP/1.0", req.get(0));
		// With a host named box the body is box:appl:it failed, which is 18 characters, so the
		// header must read Content-length: 18.
		assertTrue(req.contains("Content-length: " + (host + ":appl:it failed").length()));
		assertEquals(host + ":appl:it failed", req.get(req.size() - 1));

		// no proxy: the default script; no application name: an empty field
		req = request(new Properties(), q -> new JDTLogger(q).logMessage("x"));
		assertEquals("POST /cgi-bin/jdt/jdtlogsvc HTTP/1.0", req.get(0));
		assertEquals(host + "::x", req.get(req.size() - 1));
	}
}
