package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Vector;

import sunw.jdt.cal.cmsd4.Appt;
import sunw.jdt.cal.cmsd4.ApptAttribute;
import sunw.jdt.cal.cmsd4.Interval;

/**
 * Appointment backed by a cmsd4 Appt. Times are kept both as Dates in milliseconds and in the Appt
 * as whole seconds since the epoch.
 */
public class OWAppt extends Appointment {

    // base object
    Calendar mcal;
    Appt mappt;
    /**
     * Repeat type as loaded from the back end, or -1 when built locally. getApptForUpdate compares
     * it against 0.
     */
    int  oldRepeatType;

    public OWAppt(Date start, Date end) throws CalendarException {
	//------------------------------------------------------------------------
	// mandatory start and end date checking
	//------------------------------------------------------------------------
	oldRepeatType = -1;

	if (start == null || end == null) {
	    throw new CalendarException(ErrorCode.INVALID_ATTRIBUTE,
		    "missing start and/or end date");
	}

	long stime = start.getTime();
	long etime = end.getTime();

	// Milliseconds are dropped: 1000500 ms becomes 1000 s.
	mappt = new Appt((int) (stime / 1000), (int) (etime / 1000));

 	// Fresh copies, so later changes to the caller's Dates are not seen here.
 	mstart = new Date(stime);
 	mend = new Date(etime);

	mrepeat= new Repeat();
    }

    OWAppt(Appt appt, Calendar cookie) {	
	mcal = cookie;
	mappt = appt;

	// Widening to long before multiplying keeps a tick such as 1000000000 from overflowing int
	// when scaled to milliseconds.
	mstart = new Date(((long) appt.appt_id.tick) * 1000);
	mend = new Date(((long)  (appt.appt_id.tick + appt.duration)) * 1000);

	oldRepeatType = appt.period.period.enum_;

	// 0: no repeat
	if (appt.period.period.enum_ == Interval.single) {
	    mrepeat= new Repeat();
	} else {
	    // A failure here is printed and construction goes on, keeping whatever repeat was assigned
	    // before the exception.
	    try {
		// the repeat type whose v4 number the back end holds
		int type = RepeatType.ONETIME;
		while (Repeat.toV4RepeatType(type) != appt.period.period.enum_
		       && type < RepeatType.OTHER_YEARLY)
		    type++;
		// 999999999 means repeat forever
		mrepeat = new Repeat(type,
		  	appt.ntimes == Const.OLD_REPEAT_FOREVER ? Const.REPEAT_FOREVER : appt.ntimes);
		    
		// 6: monthly by week, nth -1: last week
		if (appt.period.period.enum_ == Interval.nthWeekday 
		    && appt.period.nth == -1) {
		    mrepeat.setLastWeek(true);
		} else {
		    // Only types 7 to 9 carry a frequency in nth; other types ignore it.
		    switch (appt.period.period.enum_) {
			case Interval.everyNthDay:
			case Interval.everyNthWeek:
			case Interval.everyNthMonth:
			    mrepeat.setFrequency(appt.period.nth);
		    }
		}
	    } catch (CalendarException e) {
	 	System.out.println(e.toString());
	 	System.out.println("invalid repeat info from back end");
	    }
    	}
    }

    /**
     * Get the start date of this item
     * @return start date
     */
    public Date getStartDate() {
 	return new Date(mstart.getTime());
    }

    /**
     * Get the end date of this item
     * @return end date
     */
    public Date getEndDate() {
 	return new Date(mend.getTime());
    }

    /**
     * Get the reminder object of this item
     * @return Reminder object or null if not set
     */
    public Reminder getReminder() {
	if (mappt.attr == null) {
	    return null;
	}
	// The lead time is held as a decimal string. A non-numeric value throws NumberFormatException.
	return new Reminder(Integer.parseInt(mappt.attr.value.val)); 
    }

    /**
     * Get the classification object of this item
     * @return Classification object
     */
    public Classification getClassification() {
	// An unrecognised privacy value falls back to the default Classification.
	try {
	    return new Classification(mappt.privacy.enum_); 
	} catch (CalendarException e) {
	    System.out.println(e.toString());
	    return new Classification();
	}
    }

    /**
     * Get the organizer of this item
     * @return Organizer, may be null
     */
    public String getOrganizer() {
	    return mappt.author.val;
    }

    /**
     * Get the identifier of this item
     * @return id
     */
    public int getIdentifier() {
	return mappt.appt_id.key;
    }

   /**
     * Get the summary of this item
     * @return summary, may be null
     */
    public String getSummary() {
	return mappt.what.val;
    }

    /**
     * Get the showtime tag of this item
     * @return showtime tag
     */
    public boolean getShowTime() {
	return mappt.tag.showtime != 0;
    }

    /**
     * Mail id is not supported for this item
     * @return always null
     */
    public String getMailId() {
	return null;
    }

    /**
     * Creation date is not supported for this item
     * @return always null
     */
    public Date getDateCreated() {
	return null;
    }

    /**
     * Get the repeat object of this item
     * @return Repeat object or null
     */
    public Repeat getRepeat() {
	return mrepeat;
    }

    /**
     * Set the start date of this item
     * @exception CalendarException error code is INVALID_PARAMETER
     * @param date new start date
     * @return previous start date
     */
   public Date setStartDate(Date date) throws CalendarException {

	if (date == null) {
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
		    "start date cannot take null value");
	}

	if (date.after(mend)) {
	   throw new CalendarException(ErrorCode.INVALID_PARAMETER,
		    "Invalid Start date.");
	}

	// The old Date instance is replaced, not mutated, so the returned object stays unchanged.
	Date oldtime = mstart;

	long stime = date.getTime();

	mappt.appt_id.tick = (int) (stime / 1000);
	// the end stays where it was
	mappt.duration = (int) (mend.getTime() / 1000) - mappt.appt_id.tick;
	mstart = new Date(stime);

	return oldtime;
    }

    /**
     * Set the end date of this item
     * @exception CalendarException error code is INVALID_PARAMETER
     * @param date new end date
     * @return previous end date
     */
    public Date setEndDate(Date date) throws CalendarException {
 	if (date.before(mstart)) {
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
		    "Invalid End date.");
	}
 	
	Date oldtime = mend;
    
 	long etime = date.getTime();
	// Duration in seconds from the current start tick: tick 1000 with an end at 4600000 ms gives
	// 3600. A start equal to the end gives 0.
	mappt.duration = (int) (etime / 1000) - mappt.appt_id.tick;
	mend = new Date(etime);
    	return oldtime;
    }
    /**
     * Set the reminder of this item, or delete it by setting it to null
     * @param reminder new reminder or null to delete it
     * @return previous reminder
     */
   public Reminder setReminder(Reminder reminder) throws CalendarException {
	ApptAttribute oldattr = mappt.attr;

	if (reminder == null) {
	    mappt.attr = null;
	} else {
	    // The reminder is stored as an "op" attribute holding the lead time.
	    ApptAttribute attr = new ApptAttribute("op", reminder.getLeadTime());

	    mappt.attr = attr;
	}

	if (oldattr != null) {
	    return new Reminder(Integer.parseInt(oldattr.value.val));
	} else {
	    return null;
	}
    }

    /**
     * Set the classification of this item
     * @exception CalendarException error code is INVALID_PARAMETER
     * @param c new classification
     * @return previous classification
     */
    public Classification setClassification(Classification c)
	throws CalendarException {
	if (c == null) {
	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
		    "classification cannot take null value");
	}

	int oldvalue = mappt.privacy.enum_;
	// Stored without checking. An old value that Classification rejects is returned as the
	// default.
	mappt.privacy.enum_ = c.getValue();

	try {
	    return new Classification(oldvalue);
	} catch (Exception e) {
	    return new Classification();
	}
    }

    /**
     * Set the summary of this item, or delete it by setting it to null
     * @param s new summary or null to delete it
     * @return previous summary
     */
    public String setSummary(String s) throws CalendarException {
	String oldvalue = mappt.what.val;
	mappt.what.val = s;
	return oldvalue;
    }

    /**
     * Set the showtime tag of this item
     * @param s new state
     * @return previous showtime tag state
     */
    public boolean setShowTime(boolean s) throws CalendarException {
	boolean oldvalue = ( mappt.tag.showtime != 0 );
	mappt.tag.showtime = s ? 1:0;
	return oldvalue;
    }

    /**
     * Mail id is not supported for this item
     * @exception CalendarException error code is NOT_SUPPORTED, always thrown
     */
    public String setMailId(String mailId) throws CalendarException {
	throw new CalendarException(ErrorCode.NOT_SUPPORTED,
				    "attribute not supported");
    }


    /**
     * Set the repeat of this item
     * @exception CalendarException error code is INVALID_PARAMETER
     * @param r new repeat information
     * @return previous repeat information
     */
    public Repeat setRepeat(Repeat r) throws CalendarException {
	if (r == null) {
 	    throw new CalendarException(ErrorCode.INVALID_PARAMETER,
		    "repeat information cannot take null value");
        }
	// Set after the null check, so a rejected call does not count as a change in getApptForUpdate.
	mrepeatChanged=true;

	Repeat old = mrepeat;
	mrepeat = r;
	mappt.period.period.enum_  = Repeat.toV4RepeatType(r.getType());
	// 999999999 means repeat forever
	mappt.ntimes = !r.repeats() ? 0 : r.mtimes == Const.REPEAT_FOREVER ?
			Const.OLD_REPEAT_FOREVER : r.mtimes;

	switch (mappt.period.period.enum_) {
	    case Interval.nthWeekday:
		// monthly by week, nth -1: last week
		if (r.lastWeek()) {
		    mappt.period.nth = -1;
		}
		break;
	    case Interval.everyNthDay:
	    case Interval.everyNthWeek:
	    case Interval.everyNthMonth:
	   	mappt.period.nth = r.getFrequency();
  	}
	return old;
    }

    public void print() {
  	mappt.print();
    }

    public Object clone() {
	// Wraps a clone of the Appt and shares the same calendar cookie.
	return new OWAppt((Appt) mappt.clone(), mcal);
    }

    /**
     * With scope 1 on an appointment whose loaded repeat type is not 0, and an unchanged repeat, a
     * clone is sent as non-repeating so only that instance changes. mappt itself is left as is.
     */
    Appt getApptForUpdate(Scope scope) {
	// updating a single instance of a repeating appointment
	if (oldRepeatType != Interval.single &&
	      scope.mvalue == Scope.ONE &&
	      !mrepeatChanged) {
	    Appt appt = (Appt) mappt.clone();

	    appt.period.period.enum_ = Interval.single;

	    return appt;
        } else {
	       return mappt;
        }
    }

    /**
     * Walks the list through next. A null head returns null, not an empty array. The array's
     * runtime type is OWAppt[].
     */
    static Appointment[] toAppointments(Appt as, Calendar cookie) {
	if (as == null) {
	    return null;
	}

	Vector v = new Vector(1);

	for ( ; as != null; as = as.next) {
	    Appointment a = new OWAppt(as, cookie);

	    v.addElement(a);
        }

	Appointment[] appts = new OWAppt[v.size()];
	v.copyInto(appts);
	return appts;
    }

   /**
    * Builds an Appt from any Appointment. getRepeat() and getClassification() must not return
    * null.
    */
   static Appt toAppt(Appointment appt) {

	int start, end;
	Date enddate;
	start = (int) (appt.getStartDate().getTime() / 1000);

	if ((enddate = appt.getEndDate()) != null) {
	    end = (int) (enddate.getTime() / 1000);
	} else {
	    // no end date: zero duration
	    end = start;
	}

	Repeat repeat = appt.getRepeat();
	Reminder rem = appt.getReminder();

	Appt a = new Appt(start, end);

	a.appt_id.key = appt.getIdentifier();
	a.tag.showtime = appt.getShowTime() ? 1 : 0;

	// Errors while copying repeat fields are swallowed, leaving the period as the Appt constructor
	// set it. An ntimes of 0 is stored as 999999999, meaning forever.
	if (repeat.repeats()) {
	    try {
		a.ntimes = repeat.getTimes();
		if (a.ntimes == Const.REPEAT_FOREVER) {
		    // repeat forever
		    a.ntimes = Const.OLD_REPEAT_FOREVER;
		}
		a.period.period.enum_ =
			Repeat.toV4RepeatType(repeat.getType());

		switch (a.period.period.enum_) {
		    case Interval.nthWeekday:
			// monthly by week, nth -1: last week
			if (repeat.lastWeek()) {
			    a.period.nth = -1;
			}
			break;
	            case Interval.everyNthDay:
		    case Interval.everyNthWeek:
	    	    case Interval.everyNthMonth:
			a.period.nth = repeat.getFrequency(); 
        		break;
                }
	    } catch (Exception e) {
		// continue rather than rethrowing
	    }
        }

	a.what.val = appt.getSummary();
	a.privacy.enum_ = appt.getClassification().getValue();

	if (rem != null) {
	    a.attr = 
		new ApptAttribute("op", rem.getLeadTime());
	}
	
	return a;
    }

   Object getCookie() {
	return mcal;
   }
}
