/*
 * Builds AUTH_SYS credentials from a user's uid and gid, the local host name and the current time.
 * xdrout writes them in wire order: time, machine name, uid, gid, then the extra group list, which
 * is always empty here. Decoding is not supported, and xdrin always throws.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.net.InetAddress;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.util.Debug;

class authsys_params implements xdr_upcall {
    long         aup_time;
    String	aup_machname;
    uid_t	aup_uid;
    gid_t	aup_gid;
    gid_t[]	aup_gids;
    boolean     trace = false;

    authsys_params() {
	this((AuthUser) null);
    }

    /** Without a user, the credentials are those of the user running this program. */
    authsys_params(AuthUser authUser) {
	if (authUser == null) {
	    authUser = new AuthUser(System.getProperty("user.name"));
	}
	init(authUser.getUid(), authUser.getGid());
    }

    authsys_params(int uid, int gid) {
	init(uid, gid);
    }

    private void init(int uid, int gid) {
	if(Debug.on) {
	    System.err.println("+++QRT: uid = " + uid);
	    System.err.println("+++QRT: gid = " + gid);
	}
	String host;
	try {
	    host = InetAddress.getLocalHost().getHostName();
	    if(trace || Debug.on) {
	        System.err.println("**** got host name " + host);
	    }
	} 
	catch(Exception e) {
	    System.err.println("**** can't get host name");
	    System.err.println(e);
	    // Fallback so the credentials are still built when the host name lookup fails.
	    host = "bogus";
	}

	// Whole seconds since the epoch; for example, 1500 ms becomes 1.
	aup_time = System.currentTimeMillis() / 1000;
	aup_machname = host;
	aup_uid = new uid_t(uid);
	aup_gid = new gid_t(gid);

	aup_gids = new gid_t[0];
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	throw new IOException(getClass().getName()+".xdrin: unimplemented");
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	xdrs.xdrout_u_long(aup_time);
	xdrs.xdrout_string(aup_machname);
	aup_uid.xdrout(xdrs);
	aup_gid.xdrout(xdrs);
	xdrs.xdrout_array(aup_gids);
    }
}
