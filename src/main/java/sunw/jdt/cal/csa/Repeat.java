/*
 * Describes how an appointment repeats: a type from RepeatType, a repeat count where FOREVER (0)
 * means no end, a frequency used by the every-N types, and a last-week flag for monthly-by-weekday
 * repeats. It also turns the type into display text and into cmsd4 Interval codes.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd4.Interval;

public class Repeat implements RepeatType
{
    /**
     * Leaves mtimes at 0 and mfrequency at 1, and getTimes and getFrequency throw for this
     * one-time type.
     */
    public Repeat() {
        // Not a repeation
        mtype = ONETIME;
    }

    public Repeat(int type, int times) throws CalendarException {
        // Accepts only the contiguous range ONETIME to OTHER_YEARLY, which is 0 to 17 as
        // RepeatType defines them.
        if (type < ONETIME || type > OTHER_YEARLY) {
            throw new CalendarException(ErrorCode.INVALID_PARAMETER,
                                        "wrong type");
        }
        // Zero is allowed and equals FOREVER, so a count of 0 prints as forever.
        if (times < 0) {
            throw new CalendarException(ErrorCode.INVALID_PARAMETER,
                                        "time to repeat cannot be negative");
        }
        mtype = type;
        mtimes = times;
    }

    /**
     * Copies all four fields, so the frequency and the last-week flag carry over as well.
     */
    public Repeat(Repeat other) {
        mtype = other.mtype;
        mtimes = other.mtimes;
	mfrequency = other.mfrequency;
	mlastWeek = other.mlastWeek;
    }

    /**
     * No range is checked here; the value is read back by getFrequency and inserted into the
     * every-N texts.
     */
    public void setFrequency(int f) {
	mfrequency = f;
    }

    public void setLastWeek(boolean lastWeek) throws CalendarException {
        // The flag applies only to monthly-by-weekday repeats, so any other type is refused with
        // INVALID_OPERATION.
        if (mtype != MONTHLY_BY_WEEKDAY) {
            throw new CalendarException(ErrorCode.INVALID_OPERATION,
                                        "repeat type is not MONTHLY_BY_WEEKDAY");
        }
        else {
	    mlastWeek = lastWeek;
	}
    }

    public boolean repeats() {
        return mtype != ONETIME;
    }

    public int getType() {
        return mtype;
    }

    /**
     * A one-time repeat has no count, so asking for it throws rather than returning 0, which would
     * read as FOREVER.
     */
    public int getTimes() throws CalendarException {
        if (mtype != ONETIME) {
	    return mtimes;
	}
        else {
            throw new CalendarException(ErrorCode.INVALID_OPERATION,
                                        "type is one time");
        }  
    }

    public boolean lastWeek() {
        return mlastWeek;
    }

    public int getFrequency() throws CalendarException {
        if (mtype != ONETIME) {
            return mfrequency;
        }
        else {
            throw new CalendarException(ErrorCode.INVALID_OPERATION,
                                        "type is one time");
        }

    }

    public String getTypeString() {
        switch (mtype) {
        case ONETIME:
            return ONETIME_STRING;
        case DAILY:
            return DAILY_STRING;
	case WEEKLY:
            return WEEKLY_STRING;
        case BIWEEKLY:
            return BIWEEKLY_STRING;
        case MONTHLY_BY_WEEKDAY:
            return MONTHLY_BY_WEEKDAY_STRING;
        case MONTHLY_BY_DATE:
            return MONTHLY_BY_DATE_STRING;
        case YEARLY:
            return YEARLY_STRING;
        // The every-N texts are built from mfrequency, so EVERY_NDAY with frequency 3 gives "Every
        // 3 Days".
        case EVERY_NDAY: {
            return "Every " + mfrequency + " Days";
        }
        case EVERY_NWEEK: {
            return "Every " + mfrequency + " Weeks";
        }
        case EVERY_NMONTH: {
            return "Every " + mfrequency + " Months";
        }	
        case MON_TO_FRI:
            return MON_TO_FRI_STRING;
        case MONWEDFRI:
            return MONWEDFRI_STRING;
        case TUETHUR:
            return TUETHUR_STRING;
        case OTHER:
            return OTHER_STRING;
        case WEEKDAYCOMBO:
            return WEEKDAYCOMBO_STRING;
        case OTHER_WEEKLY:
            return OTHER_WEEKLY_STRING;
        case OTHER_MONTHLY:
            return OTHER_MONTHLY_STRING;
        case OTHER_YEARLY:
            return OTHER_YEARLY_STRING;
        }
        // Reached for any mtype that has no case; the constructor rules this out, but mtype is
        // package-visible and can be set directly.
        return OTHER_STRING;
    }

    public void print() {
        System.out.println(getTypeString());

        if (mtype == ONETIME) {
            return;
        }
        
        if (mtimes == FOREVER) {
            System.out.println(" forever");
        }
        else {
            System.out.println(" for " + mtimes + " times");
        }
    }

    /**
     * Maps each type that has a direct cmsd4 Interval counterpart; for example, MONTHLY_BY_WEEKDAY
     * becomes Interval.nthWeekday and MONTHLY_BY_DATE becomes Interval.monthly.
     */
    public static int toV4RepeatType(int type) {
	switch (type) {
            case RepeatType.ONETIME: {
		return Interval.single;
            }
            case RepeatType.DAILY: {
		return Interval.daily;
            }
            case RepeatType.WEEKLY: {
		return Interval.weekly;
            }
            case RepeatType.BIWEEKLY: {
		return Interval.biweekly;
            }
            case RepeatType.MONTHLY_BY_WEEKDAY: {
		return Interval.nthWeekday;
            }
            case RepeatType.MONTHLY_BY_DATE: {
		return Interval.monthly;
            }
            case RepeatType.YEARLY: {
		return Interval.yearly;
            }
            case RepeatType.EVERY_NDAY: {
		return Interval.everyNthDay;
            }
            case RepeatType.EVERY_NWEEK: {
		return Interval.everyNthWeek;
            }
            case RepeatType.EVERY_NMONTH: {
		return Interval.everyNthMonth;
            }
            case RepeatType.MON_TO_FRI: {
		return Interval.monThruFri;
            }
            case RepeatType.MONWEDFRI: {
		return Interval.monWedFri;
            }
            case RepeatType.TUETHUR: {
		return Interval.tueThur;
            }
            case RepeatType.WEEKDAYCOMBO: {
		return Interval.daysOfWeek;
            }
        }

	// anything else maps to the v4 "other" type
	return Interval.otherPeriod;
    }
    
    /*package*/ int mtype;
    /*package*/ int mtimes;
    /*package*/ boolean mlastWeek = false;
    /*package*/ int mfrequency = 1; //used only for everyNday/week/month    
    /**
     * A repeat count of 0 means there is no limit.
     */
    public static final int FOREVER = 0;
};
