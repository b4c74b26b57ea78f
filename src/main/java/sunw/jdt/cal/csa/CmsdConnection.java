package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.Debug;

/**
 * Creates a V4Connection or a V5Connection depending
 * on the server version the Calendar connects to
 *
 */

class CmsdConnection {

	//************************* methods *************************

	/** 
	 * This method hides the creation logic of the concrete CalendarConnection
	 */

	static CalendarConnection getConnection(String host, Calendar calendar)
		throws CalendarException {
		Connection conn = CmsdClient.getConnection(
							host,
							calendar.getAuthenticatedUser());
		if (Debug.on) {
			System.out.println(
			"After CmsdClient.getConnection in getConnection");
		}
		// v5 is checked first, so a Connection holding both services gets a V5Connection; holding
		// neither throws error code 10.
		if (conn.svc5 != null) {
			return new V5Connection(conn, calendar);
		} else if (conn.svc4 != null) {
			return new V4Connection(conn, calendar);
		} else
			throw new CalendarException(ErrorCode.RPC);
	}

}
