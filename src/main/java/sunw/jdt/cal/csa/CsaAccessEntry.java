package sunw.jdt.cal.csa;

/**
 * This class is an extension of the CSA's Access Entry concept for a
 * calendar.  Access entries consist of a user (name) and their
 * access rights for a calendar.  In addition, this class provides
 * storage of a user description and ID.
 */

public class CsaAccessEntry extends AccessRights {
	/**
	 * The user is always set by the constructor; the description and id stay null until set.
	 */
	String muser;
	String mdesc = null;
	String mid = null;

	/**
	 * Constructs an CsaAccessEntry instance.
	 *
	 * @param user the User id of the user
	 * @param rights the access rights granted to the user
	 * @see AccessRights
	 */
	
	public CsaAccessEntry(String user, long rights) {
		// The rights value is held by AccessRights.
		super(rights);
		muser = user;
	}
	
	/**
	 * Sets the description of this CsaAccessEntry
	 * @param desc the description associated with this CsaAccessEntry
	 */
	
	public void setDesc(String desc) {
		mdesc = desc;
	}
	
	/**
	 * Sets the ID associated with this CsaAccessEntry
	 * @param id the ID associated with this CsaAccessEntry
	 */
	
	public void setId(String id) {
		mid = id;
	}
	
	/**
	 * Gets the user ID of this CsaAccessEntry
	 * @return the user ID
	 */
	
	public String getUser() {
		return muser;
	}
	
	/**
	 * Gets the description of this CsaAccessEntry
	 * @return the description
	 */
	
	public String getDesc() {
		// Unlike CalendarEditor.getDescription, this has no fallback and returns null when no
		// description was set.
		return mdesc;
	}
	
	/**
	 * Gets the ID of this CsaAccessEntry
	 * @return the ID
	 */
	
	public String getId() {
		return mid;
	}
	
}
