package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.TimeZone;

/**
 * Converts between Date and fixed-width UTC strings such as 20010331T231000Z, and between seconds
 * and durations such as +PT600S.
 */
public class Iso8601 {

    // sample format: 20010331T231000Z
    static final int ISO8601_UTC_TIME_LENGTH = 16;
    /**
     * Separator positions in the 16-character form: 8 date digits, 'T' at 8, 6 time digits, 'Z' at
     * 15.
     */
    static final int T_POS = 8;
    static final int Z_POS = 15;

    /**
     * Convert an Iso8601 UTC time to a Date object.
     * 
     * @exception CalendarException error code is INVALID_DATE_TIME
     * @param isodate Iso8601 UTC time
     * @return Date object
     */
    public static Date toDate(String isodate) throws CalendarException {
	// Only the length and the two separators are checked here. A non-digit anywhere else makes
	// Integer.parseInt throw NumberFormatException rather than CalendarException.
	if (isodate.length() != ISO8601_UTC_TIME_LENGTH
		|| isodate.charAt(T_POS) != 'T' || isodate.charAt(Z_POS) != 'Z') {
	    throw new CalendarException(ErrorCode.INVALID_DATE_TIME,
		    "invalid date time");
	}

	int yea = Integer.parseInt(isodate.substring(0, 4));
	int mon = Integer.parseInt(isodate.substring(4, 6));
	int day = Integer.parseInt(isodate.substring(6, 8));

	int hrs = Integer.parseInt(isodate.substring(9, 11));
	int min = Integer.parseInt(isodate.substring(11, 13));
	int sec = Integer.parseInt(isodate.substring(13, 15));

	// Day is checked only against 31 and hour up to 24. The lenient Calendar carries an overflow
	// forward, so hour 24 becomes 00 of the next day.
	if (mon < 1 || mon > 12 || day < 1 || day > 31 || hrs < 0 || hrs > 24
		|| min < 0 || min > 59 || sec < 0 || sec > 59) {
	    throw new CalendarException(ErrorCode.INVALID_DATE_TIME,
		    "invalid date time");
	}

	// Gregorian whatever the default locale, whose calendar may count years otherwise
	java.util.Calendar cal = new java.util.GregorianCalendar();

	// The fields are read as GMT, so the trailing Z holds whatever the JVM default zone is.
	cal.setTimeZone(TimeZone.getTimeZone("GMT"));
	cal.set(yea, mon - 1, day, hrs, min, sec);
	// set() leaves the milliseconds of the current time from getInstance(). Clearing them makes
	// equal strings give equal Dates.
	cal.set(java.util.Calendar.MILLISECOND, 0);

	return cal.getTime();
    }

    /**
     * Convert a Date object to an Iso8601 UTC time.
     * 
     * @param date Date to convert
     * @return Iso8601 UTC time
     */
    public static String toIsoDate(Date date) {
	return toIsoDate(date, TimeZone.getDefault());
    }

    /**
     * Convert a Date object to an Iso8601 UTC time based on the time zone
     * 
     * @param date Date to convert
     * @param timeZone given time zone
     * @return Iso8601 UTC time
     */
    public static String toIsoDate(Date date, TimeZone timeZone) {
	java.util.Calendar cal = new java.util.GregorianCalendar(timeZone);

	cal.setTime(date);

	// the offset at the date itself, kept fixed, so that a daylight saving change within the
	// shift below cannot alter it
	int offset = cal.getTimeZone().getOffset(date.getTime());
	cal.setTimeZone(new java.util.SimpleTimeZone(offset, timeZone.getID()));

	// Shifts the time back by the zone offset so the zone-local fields below read as UTC. For a
	// zone one hour ahead, local 10:00 is written as 09:00.
	cal.add(java.util.Calendar.MILLISECOND, -offset);

	int[] elements = new int[6];

	elements[0] = cal.get(java.util.Calendar.YEAR);
	elements[1] = cal.get(java.util.Calendar.MONTH) + 1;
	elements[2] = cal.get(java.util.Calendar.DATE);
	elements[3] = cal.get(java.util.Calendar.HOUR_OF_DAY);
	elements[4] = cal.get(java.util.Calendar.MINUTE);
	elements[5] = cal.get(java.util.Calendar.SECOND);

	StringBuffer cbuf = new StringBuffer(ISO8601_UTC_TIME_LENGTH);

	// Year is not padded, so a year below 1000 yields fewer than 16 characters, and toDate rejects
	// that.
	cbuf.append(elements[0]);
	for (int i = 1; i < elements.length; i++) {
	    // Month through second are padded to two digits, e.g. 3 becomes "03".
	    if (elements[i] > 9) {
		cbuf.append(elements[i]);
	    } else {
		cbuf.append(0);
		cbuf.append(elements[i]);
	    }

	    // 'T' follows the day, the third element.
	    if (i == 2) {
		cbuf.append('T');
	    }
	}

	cbuf.append('Z');

	return cbuf.toString();
    }

    /**
     * Convert Iso8601 relative duration to number of seconds. The only
     * accepted format is [+|-]PTnS.
     * 
     * @exception CalendarException error code is INVALID_ISO8601_FORMAT
     * @param isoduration Iso8601 duration format
     * @return number of seconds
     */
    public static int toDuration(String isoduration) throws CalendarException {
	// Accepts PTnS, +PTnS or -PTnS. An empty string throws StringIndexOutOfBoundsException from
	// charAt. "PTS" or more digits than an int holds throws NumberFormatException.
	boolean forward = true;
	int beg = 0;

	if (isoduration.charAt(beg) == '+') {
	    forward = true;
	} else if (isoduration.charAt(beg) == '-') {
	    forward = false;
	} else if (isoduration.charAt(beg) != 'P') {
	    throw new CalendarException(ErrorCode.INVALID_ISO8601_FORMAT,
		    "invalid iso 8601 format");
	}

	// skip the sign, if any
        int P = isoduration.charAt(beg) == 'P' ? 0 : 1;
        int T = P + 1;

	// check if started correctly
	if (!(isoduration.charAt(P) == 'P' && isoduration.charAt(T) == 'T')) {
	    throw new CalendarException(ErrorCode.INVALID_ISO8601_FORMAT,
		    "invalid iso 8601 format");
	}

	int end = T + 1;

	while (end != isoduration.length() && Character.isDigit(isoduration.charAt(end))) {
	    end++;
	}

	int seconds = 0;

	// check if ended with second unit
	if (end == isoduration.length() - 1 && isoduration.charAt(end) == 'S') {
	    seconds = Integer.parseInt(isoduration.substring(T + 1, end));
	} else {
	    throw new CalendarException(ErrorCode.INVALID_ISO8601_FORMAT,
		    "invalid iso 8601 format");
	}

	return ((forward) ? seconds : (-seconds));
    }

    /**
     * Convert number of seconds to Iso8601 relative duration
     * 
     * @param duration number of seconds
     * @return Iso8601 duration format
     */
    public static String toIsoDuration(int duration) {
	// The sign is always written: -90 gives "-PT90S" and 0 gives "+PT0S", both of which toDuration
	// reads back.
	int dur = duration < 0 ? -duration : duration;

	return new StringBuffer().append((duration < 0) ? "-" : "+").append(
		"PT").append(String.valueOf(dur)).append("S").toString();
    }
}
