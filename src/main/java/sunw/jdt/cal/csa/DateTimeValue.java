package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.TimeZone;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

/**
 * DateTimeValue represents a date object.
 * 
 */

public class DateTimeValue extends AttributeValue {

	//********************** members ************************

	String misoString;
	Date mdate = null;

	//********************** private methods ************************

	void fromDate(Date value, TimeZone tz) {
		// Stores a copy, so later changes to the caller's Date do not affect this value.
		mdate = new Date(value.getTime());
		misoString = Iso8601.toIsoDate(value, tz);
	}
	
	void fromString(String value)
		throws CalendarException {
		// Nothing is parsed here and mdate stays null; parsing waits until getDate.
		misoString = value;
	}


	//********************** methods ************************

	/**
	 * Constructs a time-date attribute value.
	 * @param value the dates in Date object
	 * @param tz the timezone in TimeZone object
	 */

	public DateTimeValue(Date value, TimeZone tz) {
		mtype = ValueType.DATE_TIME;
		fromDate(value, tz);
	}

	/**
	 * Constructs a time-date attribute value.
	 * @param value the dates in Date object
	 */

	public DateTimeValue(Date value) {
		// Uses the JVM default time zone for the ISO string.
		this(value, TimeZone.getDefault());
	}

	/**
	 * Constructs a time-date attribute value.
	 * @param value the dates in ISO 8601 String format
	 */

	public DateTimeValue(String value)
		throws CalendarException {
		mtype = ValueType.DATE_TIME;
		fromString(value);
	}

	public DateTimeValue(cms_attribute_value cms)
		throws CalendarException {
		// 7 is the date time type of cms_attribute_value
		if (cms.type.value != 7)
			throw new CalendarException(ErrorCode.WRONG_TYPE, "wrong type");
		mtype = ValueType.DATE_TIME;
		fromString(cms.type__date_time_value.val);
	}
	
	/**
	 * Returns the date object stored in this DateTimeValue
	 * @return the stored date
	 */

	public Date getDate(){
		if (mdate == null) {
			try {
				// Parsed once and cached; if parsing fails, null is returned and the next call
				// tries again.
				mdate = Iso8601.toDate(misoString);
			} catch(Exception e) {
				Debug.dumpException(e);
				return null;
			}
		}
		// Returns a copy so callers cannot change the cached Date.
		return new Date(mdate.getTime());
	}

	public cms_attribute_value toCmsValue() {
		cms_attribute_value cms = new cms_attribute_value();
		cms.type = new attr_value_type(7);
		cms.type__date_time_value = new Buffer(misoString);
		return cms;
	}


	/**
	 * Returns the string representation of the date object 
	 * stored in this DateTimeValue
	 * @return the ISO 8601 string
	 */

	public String getIso8601() {
		return misoString;
	}

	public void print() {
		// mdate prints as null until getDate has parsed it or the value was built from a Date.
		System.out.println("Date(" + misoString + "): "
			+ mdate);
	}

	public Object clone() {
		try {
			// Rebuilds from the ISO string alone, so the copy parses its date again when asked.
			DateTimeValue v = new DateTimeValue(misoString);
			return v;
		} catch(Exception e) {
			Debug.dumpException(e);
			return null;
		}
	}
}
