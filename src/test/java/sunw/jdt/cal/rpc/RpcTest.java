package sunw.jdt.cal.rpc;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

public class RpcTest {

	static final long PROG = 0x20000999L, VERS = 3;

	/** Procedure 1 returns its int doubled, procedure 2 echoes its bytes. */
	static final svc_upcall SVC = (proc, xdrs) -> {
		if (proc == 1) {
			int_array_element e = new int_array_element(xdrs);
			e.data *= 2;
			return e;
		}
		Bytes b = new Bytes();
		b.xdrin(xdrs);
		return b;
	};

	static class Bytes implements xdr_upcall {
		byte[] val;
		public void xdrin(xdr_basic x) throws IOException { val = x.xdrin_bytes(); }
		public void xdrout(xdr_basic x) throws IOException { x.xdrout_bytes(val); }
	}

	static int doubled(rpc_client c, int v) throws IOException {
		int_array_element in = new int_array_element(), out = new int_array_element();
		in.data = v;
		c.clnt_call(1, in, out);
		return out.data;
	}

	@Test(timeout = 10000)	// a lost reply would leave the client waiting
	public void streamCallsOnOneConnection() throws Exception {
		ServerSocket ss = new ServerSocket(0);
		Thread t = new Thread(() -> {
			try {
				new rpc_server(PROG, VERS, SVC, ss);
			} catch (IOException closed) {
			}
		});
		t.setDaemon(true);
		t.start();
		rpc_client_vc c = new rpc_client_vc("localhost", ss.getLocalPort(), PROG, VERS, 0);
		try {
			assertEquals(42, doubled(c, 21));
			// a second call on the same connection, with records of several fragments each way
			Bytes big = new Bytes(), back = new Bytes();
			big.val = new byte[3001];
			for (int i = 0; i < big.val.length; i++)
				big.val[i] = (byte) i;
			c.clnt_call(2, big, back);
			assertArrayEquals(big.val, back.val);
		} finally {
			c.close();
			ss.close();
		}
	}

	@Test(timeout = 20000)
	public void serviceConnectsAgainWhenTheConnectionIsLost() throws Exception {
		Vector<Socket> accepted = new Vector<>();
		ServerSocket ss = new ServerSocket(0) {
			public Socket accept() throws IOException {
				Socket s = super.accept();
				accepted.add(s);
				return s;
			}
		};
		Thread t = new Thread(() -> {
			try {
				new rpc_server(PROG, VERS + 1, SVC, ss);
			} catch (IOException closed) {
			}
		});
		t.setDaemon(true);
		t.start();
		portmapper pm = new portmapper();
		pm.setport(PROG, VERS + 1, true, ss.getLocalPort());
		pm.close();

		clnt_service svc = new clnt_service() {};
		svc.connect("localhost", PROG, VERS + 1, null);
		int_array_element in = new int_array_element(), out = new int_array_element();
		in.data = 4;
		assertFalse(svc.call(1, in, out));
		accepted.get(0).close();
		assertTrue("connected again", svc.call(1, in, out));
		assertEquals(8, out.data);
		assertFalse(svc.call(1, in, out));
		svc.close();
		ss.close();
	}

	@Test(timeout = 20000)	// closing a client could deadlock with its reader
	public void datagramCallsLeaveNoThreadDying() throws Exception {
		Vector<Throwable> died = new Vector<>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			if (!(e instanceof ThreadDeath))
				died.add(e);
		});
		rpc_server_dg s = new rpc_server_dg(PROG, VERS, SVC, 0);
		s.setDaemon(true);
		s.start();
		try {
			// a reader of its own for each call on the server, and one for each client,
			// which makes two calls and closes it
			for (int i = 0; i < 100; i++) {
				rpc_client_dg c = new rpc_client_dg("localhost", s.anchor.getLocalPort(), PROG, VERS, 0);
				assertEquals(-2 * i, doubled(c, -i));
				assertEquals(2 * i, doubled(c, i));
				c.close();
			}
			Thread.sleep(500);
			assertEquals("exceptions that threads died of", "[]", died.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
	}

	@Test(timeout = 20000)
	public void datagramCredentialsAndShortReplies() throws Exception {
		rpc_server_dg s = new rpc_server_dg(PROG, VERS, SVC, 0);
		s.setDaemon(true);
		s.start();
		// credentials without a user are those of the user running this
		rpc_client_dg c = new rpc_client_dg("localhost", s.anchor.getLocalPort(), PROG, VERS, 1);
		try {
			assertEquals(42, doubled(c, 21));
			// the int 42 read as 42 bytes: the reader times out instead of looping
			int_array_element in = new int_array_element();
			in.data = 21;
			assertThrows(IOException.class, () -> c.clnt_call(1, in, new Bytes()));
		} finally {
			c.close();
			s.close();
		}
	}

	@Test
	public void portmapperSetGetUnset() throws Exception {
		portmapper pm = new portmapper();	// starts the in-process one on UDP 111
		try {
			assertTrue(pm.setport(PROG, VERS, true, 4711));
			assertEquals(4711, pm.getport(PROG, VERS, true));
			assertFalse("a second mapping is refused", pm.setport(PROG, VERS, true, 4712));
			assertEquals(4711, pm.getport(PROG, VERS, true));
			assertTrue("the other protocol maps apart", pm.setport(PROG, VERS, false, 4713));
			assertEquals(4713, pm.getport(PROG, VERS, false));
			assertEquals(4711, pm.getport(PROG, VERS, true));
			assertTrue(pm.unsetport(PROG, VERS, true));
			assertTrue(pm.unsetport(PROG, VERS, false));
			assertThrows(ProgNotRegException.class, () -> pm.getport(PROG, VERS, true));
		} finally {
			pm.close();
		}
		// a dump of an empty list: its first more flag is false
		dump_outs none = new dump_outs();
		none.xdrin(new xdr_membuf(new byte[4]));
		assertEquals(0, none.pmlist.length);
	}
}
