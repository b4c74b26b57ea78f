/*
 * Holds one calendar callback event: the sending host, protocol version, event type bits,
 * calendar, user, and type-specific entry or attribute data. The main constructor fixes the common
 * fields and derives a display name from the type. The callback servers then fill the
 * type-specific data through setters. Getters for that data check the type first and throw a
 * CalendarException with INVALID_OPERATION when the event does not carry it.
 */
package sunw.jdt.cal.csa;

import java.util.Date;

/**
 * CalEvent is an event data structure -- it is passed
 * to RpcCBHandlers when a registered calendar generates an event.
 */

public class CalEvent implements CalEventType
{

  //
  //  ****************
  //  member variables
  //  ****************
  //

  //common
  String mhost;
  int mversion;
  /**
   * Holds a single CalEventType bit, or for version 1 callbacks the sum of the three entry bits
   * (8+16+32 = 56).
   */
  int mtype;
  String mname;
  String mcalendar;
  String muser;

  //cal_attr_upd
  String[] mattrs;

  //entry events
  int mid;
  boolean mrepeats = false;
  int mnewid;
  int mscope;
  /**
   * Seconds, which getDate and print turn into milliseconds.
   */
  int mtime;

  //
  //  *****
  //  ctors
  //  *****
  //

  //copy constructor
  public CalEvent(CalEvent evt)
  {
    mhost = evt.mhost;
    mversion = evt.mversion;
    mtype = evt.mtype;
    mname = evt.mname;
    mcalendar = evt.mcalendar;
    muser = evt.muser;
    mid = evt.mid;
    mrepeats = evt.mrepeats;
    mnewid = evt.mnewid;
    mscope = evt.mscope;
    mtime = evt.mtime;
    // The attribute array is copied into a new array so that changes to one event's array do not
    // reach the other. The strings themselves are shared.
    if (evt.mattrs != null) {
      mattrs = new String[evt.mattrs.length];
      for(int i = 0; i < evt.mattrs.length; i++)
        mattrs[i] = evt.mattrs[i];
    }
  }

  public CalEvent(String host, int version, int type, String cal, String user)
  {
    mhost = host;
    mversion = version;
    mtype = type;
    mcalendar = cal;
    muser = user;

    // Must follow the assignment of mtype. A type matching no single constant, such as 56, leaves
    // mname null.
    toEventName();
  }

  //
  //  *******
  //  setters
  //  *******
  //
  public void setNames(String[] names)
  {
    // The caller's array is kept as is, not copied.
    mattrs = names;
  }

  public void setId(int id)
  {
    mid = id;
  }

  public void setRepeats(boolean r)
  {
    mrepeats = r;
  }

  public void setNewId(int id)
  {
    mnewid = id;
  }

  public void setScope(int scope)
  {
    mscope = scope;
  }

  public void setTime(int time)
  {
    mtime = time;
  }

  //
  //  *******
  //  getters
  //  *******
  //

  public String getHost()
  {
    return mhost;
  }

  public int getVersion()
  {
    return mversion;
  }

  public int getEvent()
  {
    return mtype;
  }

  public String getEventName()
  {
    return mname;
  }

  public String getUser()
  {
    return muser;
  }

  public String getCalendar()
  {
    return mcalendar;
  }

  public String[] getNames() throws CalendarException
  {
    if (mtype == CALENDAR_ATTRIBUTE_UPDATED)
      return mattrs;
    else
      throw new CalendarException(ErrorCode.INVALID_OPERATION,
                                  "data does not exist for the event");
  }

  public int getId() throws CalendarException
  {
    // Tests with a mask rather than equality, so a combined version 1 type such as 56 passes here.
    // getNewId, getScope and getDate compare exactly and throw for it.
    if ((mtype & ENTRY_ADDED+ENTRY_DELETED+ENTRY_UPDATED) > 0)
      return mid;
    else
      throw new CalendarException(ErrorCode.INVALID_OPERATION,
                                  "data does not exist for the event");
  }

  public boolean getRepeats()
  {
    return mrepeats;
  }

  public int getNewId() throws CalendarException
  {
    if (mtype == ENTRY_UPDATED)
      return mnewid;
    else
      throw new CalendarException(ErrorCode.INVALID_OPERATION,
                                  "data does not exist for the event");
  }

  public int getScope() throws CalendarException
  {
    if (mtype == ENTRY_UPDATED || mtype == ENTRY_DELETED)
      return mscope;
    else
      throw new CalendarException(ErrorCode.INVALID_OPERATION,
                                  "data does not exist for the event");
  }

  public Date getDate() throws CalendarException
  {
    // For example, mtime 86400 gives a Date one day after the epoch. The long multiplier keeps the
    // product from overflowing int.
    if (mtype == ENTRY_ADDED || mtype == ENTRY_UPDATED || mtype == ENTRY_DELETED)
      return new Date(mtime*1000L);
    else
      throw new CalendarException(ErrorCode.INVALID_OPERATION,
                                  "data does not exist for the event");
  }

  //
  //  ******************
  //  printing functions
  //  ******************
  //

  public void print()
  {
    System.out.println("Calendar Event: " + mname + "(" + mtype + ")");
    System.out.println("calendar = " + mcalendar);
    System.out.println("user = " + muser);
    // Only entry events print extra data, and a combined type prints just the header lines.
    switch(mtype) {
    case CALENDAR_LOGON:
      break;
    case CALENDAR_DELETED:
      break;
    case CALENDAR_ATTRIBUTE_UPDATED:
      break;
    case ENTRY_ADDED:
      System.out.println("id = " + mid);
      break;
    case ENTRY_DELETED:
      System.out.println("id = " + mid);
      System.out.println("scope = " + mscope);
      System.out.println("time = " + new Date(mtime*1000L));
      break;
    case ENTRY_UPDATED:
      // For updates, mid holds the old id and mnewid the new one.
      System.out.println("old id = " + mid);
      System.out.println("new id = " + mnewid);
      System.out.println("scope = " + mscope);
      System.out.println("time = " + new Date(mtime*1000L));
      break;
    }//end switch
  }

  //
  //  ********************
  //  private-like methods
  //  ********************
  //

  void toEventName()
  {
    switch(mtype) {
    case CALENDAR_LOGON:
      mname = "CALENDAR_LOGON";
      break;
    case CALENDAR_DELETED:
      mname = "CALENDAR_DELETED";
      break;
    case CALENDAR_ATTRIBUTE_UPDATED:
      mname = "CALENDAR_ATTRIBUTE_UPDATED";
      break;
    case ENTRY_ADDED:
      mname = "ENTRY_ADDED";
      break;
    case ENTRY_DELETED:
      mname = "ENTRY_DELETED";
      break;
    case ENTRY_UPDATED:
      mname = "ENTRY_UPDATED";
      break;
    }//end switch
  }
} //---- end of class CalEvent
