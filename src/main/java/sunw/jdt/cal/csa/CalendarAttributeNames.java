/*
 * Holds the string keys that name calendar-level attributes, each a formal public identifier.
 * Nothing here reads them, so callers compare or send these exact strings, and editing one changes
 * which attribute it names.
 */
package sunw.jdt.cal.csa;

/**
 * This class defines the attribute name constants, for all calendar-
 * related attributes.
 */

public class CalendarAttributeNames {

	public static final String ACCESS_LIST =
		"-//XAPIA/CSA/CALATTR//NONSGML Access List//EN"; 
	/**
	 * Unlike the standard keys, this one carries a SUNW private owner prefix, so it must stay
	 * spelled exactly as the peer expects.
	 */
	public static final String ACCESS_LIST_INFO =
		"-//SUNW_XAPIA_PRIVATE/CSA/CALATTR//NONSGML Access List Info//EN"; 
	public static final String NAME =
		"-//XAPIA/CSA/CALATTR//NONSGML Calendar Name//EN"; 
	public static final String OWNER =
		"-//XAPIA/CSA/CALATTR//NONSGML Calendar Owner//EN"; 
	public static final String SIZE =
		"-//XAPIA/CSA/CALATTR//NONSGML Calendar Size//EN"; 
	public static final String CHARACTER_SET =
		"-//XAPIA/CSA/CALATTR//NONSGML Character Set//EN"; 
	public static final String COUNTRY =
		"-//XAPIA/CSA/CALATTR//NONSGML Country//EN"; 
	public static final String DATE_CREATED =
		"-//XAPIA/CSA/CALATTR//NONSGML Date Created//EN"; 
	public static final String LANGUAGE =
		"-//XAPIA/CSA/CALATTR//NONSGML Language//EN"; 
	public static final String NUMBER_OF_ENTRIES =
		"-//XAPIA/CSA/CALATTR//NONSGML Number Entries//EN"; 
	public static final String PRODUCT_IDENTIFIER =
		"-//XAPIA/CSA/CALATTR//NONSGML Product Identifier//EN"; 

	public static final String TIME_ZONE =
		"-//XAPIA/CSA/CALATTR//NONSGML Time Zone//EN"; 
	public static final String VERSION =
		"-//XAPIA/CSA/CALATTR//NONSGML Version//EN"; 
	public static final String WORK_SCHEDULE =
		"-//XAPIA/CSA/CALATTR//NONSGML Work Schedule//EN"; 

	/**
	 * Server version and data version sit under the CDE private prefix, separate from the standard
	 * calendar attributes above.
	 */
	public static final String SERVER_VERSION = 
		"-//CDE_XAPIA_PRIVATE/CSA/CALATTR//NONSGML Server Version//EN";
	public static final String DATA_VERSION = 
		"-//CDE_XAPIA_PRIVATE/CSA/CALATTR//NONSGML Data Version//EN";

	/**
	 * Also under the CDE private prefix.
	 */
	public static final String CALENDAR_DELIMITER =
		"-//CDE_XAPIA_PRIVATE/CSA/CALATTR//NONSGML Calendar Delimiter//EN";
}
