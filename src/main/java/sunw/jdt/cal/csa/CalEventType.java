/*
 * Event type bits, each a distinct power of two so they can be summed into a mask, for example
 * ENTRY_ADDED+ENTRY_DELETED = 24.
 */
package sunw.jdt.cal.csa;

public interface CalEventType {

  //
  //  ********************
  //  public event masks
  //  ********************
  //
  public static final int CALENDAR_LOGON = 1;
  public static final int CALENDAR_DELETED = 2;
  public static final int CALENDAR_ATTRIBUTE_UPDATED = 4;
  public static final int ENTRY_ADDED = 8;
  public static final int ENTRY_DELETED = 16;
  public static final int ENTRY_UPDATED = 32;
}
