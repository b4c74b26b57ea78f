/*
 * Checks that AuthUser takes uid and gid from the name service, and that a connection opened for
 * an AuthUser sends AUTH_SYS credentials carrying those ids, read back in XDR order from the
 * cached client.
 */
package sunw.jdt.cal.rpc;

import static org.junit.Assert.*;

import org.junit.Test;

import cmsd.CalendarServer;
import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.csa.Calendar;
import sunw.jdt.cal.csa.CmsdClient;

/**
 * AuthUser's ids through GetId and the stand-in name service, and the
 * credentials a connection for it sends.
 */
public class AuthUserTest {

	@Test
	public void idsFromTheNameService() {
		AuthUser root = new AuthUser("root");
		assertEquals(0, root.getUid());
		assertEquals(0, root.getGid());
		// A name the service does not know gets uid 60001.
		assertEquals(60001, new AuthUser("no-such-user-here").getUid());
	}

	@Test
	public void connectionSendsItsCredentials() throws Exception {
		CalendarServer.start(false);
		new Calendar("au", "localhost", true);
		AuthUser user = new AuthUser("daemon");
		Calendar cal = new Calendar("au", "localhost", user);
		assertTrue(cal.canWrite());

		// getConnection for the same host and user returns the connection the Calendar above
		// opened.
		rpc_client client = CmsdClient.getConnection("localhost", user).svc5.conn;
		assertEquals(1, client.security);
		assertEquals(auth_flavor.AUTH_SYS, client.cred.auth_flavor.value);
		xdr_membuf xdrs = new xdr_membuf(client.cred.auth);
		xdrs.xdrin_u_long();		// time
		xdrs.xdrin_string();		// machine
		// The AUTH_SYS body is read in order: time, machine name, uid, then gid.
		assertEquals(user.getUid(), xdrs.xdrin_long());
		assertEquals(user.getGid(), xdrs.xdrin_long());
	}
}
