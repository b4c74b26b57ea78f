package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.GetId;

/**
 * The user a calendar connection is made for. Its uid and gid come from
 * the name service through GetId, and go into the AUTH_SYS credentials.
 */
public class AuthUser {

	String muser;
	int muid;
	int mgid;

	public AuthUser(String user) {
		muser = user;
		muid = GetId.getUID(user);
		mgid = GetId.getGID(user);
	}

	public String getUserName() {
		return muser;
	}

	public int getUid() {
		return muid;
	}

	public int getGid() {
		return mgid;
	}
}
