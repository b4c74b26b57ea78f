package sunw.jdt.cal.csa;

/**
 * A handler must implement CsaEventHandler if it wants
 * to get notified when the associated calendar changes.
 */

public interface CsaEventHandler {

	/**
	 * ClientRegistry.handleEvent calls this for every registered handler once an event passes its
	 * calendar filter.
	 */
	public void handleEvent(CalEvent evt);

	public String getCalendar();

	public int getServerVersion();
}
