package sunw.jdt.cal.csa;

/**
 * Rep for an editor of a calendar
 *
 */

public class CalendarEditor {

	String mlogin;
	long mrights;
	String mdesc = null;
	String mid = null;

	
	/**
	 * Constructs a CalendarEditor instance
	 * @param id the editor id
	 * @param login the editor login name
	 * @param desc the editor description
	 */

	public CalendarEditor(String id, String login, String desc) {
		// The constructor leaves mrights at 0.
		mid = id;
		mlogin = login;
		mdesc = desc;
	}

	/**
	 * Sets the editor id
	 * @param id the editor id
	 */

	public void setId(String id) {
		mid = id;
	}

	/**
	 * Sets the editor description
	 * @param desc the editor description
	 */

	public void setDescription(String desc) {
		mdesc = desc;
	}

	/**
	 * Gets the editor id
	 * @return the editor id
	 */

	public String getId() {
		return mid;
	}

	/**
	 * Gets the editor login name 
	 * @return the editor login name
	 */

	public String getLogin() {
		return mlogin;
	}

	/**
	 * Gets the editor description
	 * @return the editor description
	 */

	public String getDescription() {
		// Falls back to the login name, so this returns null only when both the description and
		// the login are null.
		if (mdesc != null)
			return mdesc;
		else
			return mlogin;
	}

	public void print() {
		System.out.println("user login = " + mlogin);
		System.out.println("rights = " + mrights);
		System.out.println("mid = " + (mid==null ? "null" : mid));
		System.out.println("mdesc = " + (mdesc==null ? "null" : mdesc));
	}

}
