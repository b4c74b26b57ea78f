package sunw.jdt.cal.csa;

/**
 * Splits calendar addresses of the form user@host.
 */
class Util {

	/**
	 * The part before the first '@', or the whole address when it has none.
	 */
	static String getUserFromAddr(String addr) {
		int i = addr.indexOf('@');
		return (i < 0) ? addr : addr.substring(0, i);
	}

	/**
	 * The part after the first '@', or null when the address has none.
	 */
	static String getHostFromAddr(String addr) {
		int i = addr.indexOf('@');
		return (i < 0) ? null : addr.substring(i + 1);
	}
}
