/*
 * Shared version numbers and repeat markers; ClientRegistry compares its server version with
 * SERVER_VERSION_4 to filter events.
 */
package sunw.jdt.cal.csa;

/**
 * Useful constants
 */
public interface Const {
	public static final int DATA_VERSION_4 = 4;
	public static final int DATA_VERSION_3 = 3;

	public static final int SERVER_VERSION_5 = 5;	// Cmsd5
	public static final int SERVER_VERSION_4 = 4;	// Cmsd 4

	public static final int REPEAT_FOREVER = 0;
	public static final int OLD_REPEAT_FOREVER = 999999999;
	public static final String FOREVER_STRING = "forever";
}
