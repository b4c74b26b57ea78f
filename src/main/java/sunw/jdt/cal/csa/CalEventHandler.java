package sunw.jdt.cal.csa;

/**
 * CalEventHandler provides the user API for Callback Events.
 * The user should extend this class, return a bit mask of the events of
 * interest from getEventsInterested(), and override the matching handler
 * methods.  Handler methods that are not overridden do nothing.
 */

public abstract class CalEventHandler {

    //
    //  ****************
    //  abstract methods
    //  ****************
    //

    public abstract int getEventsInterested();
    
    //
    //  *******************************
    //  public methods for API dispatch
    //  *******************************
    //

    public void calendarLoggedOn(CalEvent e) {}

    /**
     * Default bodies are empty, so a subclass need override only the methods for the bits it
     * returns from getEventsInterested(); the rest silently ignore their events.
     */
    public void calendarDeleted(CalEvent e) {}

    public void calendarAttrsUpdated(CalEvent e) {}
  
    public void entryAdded(CalEvent e) {}

    public void entryDeleted(CalEvent e) {}
    
    public void entryUpdated(CalEvent e) {}

} //---- end of class CalEventHandler ----
