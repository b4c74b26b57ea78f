package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Vector;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.cms_date_time_entry;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.util.Debug;

/**
 * DateTimeListValue class represents a list of DateTimeValues
 * @see DateTimeValue
 */

public class DateTimeListValue extends AttributeValue {

	//*********************** members ************************

	DateTimeValue[] mvalue = null;

	//*********************** methods ************************

	public DateTimeListValue(cms_attribute_value cms)
		throws CalendarException {
		// 12 is the date time list type of cms_attribute_value
		if (cms.type.value != 12)
			throw new CalendarException(ErrorCode.WRONG_TYPE, "wrong type");
		mtype = ValueType.DATE_TIME_LIST;
		Vector v = new Vector();
		// Walks the server's linked list in its stored order.
		for (cms_date_time_entry entry = cms.type__date_time_list_value;
			entry != null;
			entry = entry.next) {
			DateTimeValue item = new DateTimeValue(entry.date_time.val);
			v.addElement(item);
		}
		// An empty list is stored as null, not as a zero-length array, so the getters return null
		// for it.
		if (v.size() > 0) {
			mvalue = new DateTimeValue[v.size()];
			v.copyInto(mvalue);
		} else
			mvalue = null;
	}
	
	/**
	 * Constructs a DateTimeListValue value.
	 * @param dateTimeArray the List of DateTimeValues
	 * @see DateTimeValue
	 */

	public DateTimeListValue(DateTimeValue[] dateTimeArray) {
		mtype = ValueType.DATE_TIME_LIST;
		// dateTimeArray must not be null; an empty array leaves mvalue null.
		int len = dateTimeArray.length;
		if (len > 0) {
			mvalue = new DateTimeValue[len];
			// Copies the array but shares the DateTimeValue objects with the caller.
			System.arraycopy(dateTimeArray, 0, mvalue, 0, len);
		}
		
	}

	/**
	 * Returns the list of dates held by this object.
	 * @return a list of dates
	 */

	public Date[] getDateList() {
		Date[] dates = null;
		if (mvalue != null) {
			// An entry is null where its ISO string fails to parse, because getDate returns null
			// in that case.
			dates = new Date[mvalue.length];
			for (int i = 0; i < mvalue.length; i++)
				dates[i] = mvalue[i].getDate();
		}
		return dates;
	}

	/**
	 * Returns a vector of date information, or null if there are no dates
	 * @return date information in a vector
	 */

	public Vector getDateVector() {
		Vector dates = null;
		if (mvalue != null) {
			dates = new Vector(mvalue.length);
			for (int i = 0; i < mvalue.length; i++)
				dates.addElement(mvalue[i].getDate());
		}
		return dates;
	}


	/**
	 * Returns the list of dateTime values held by this object.
	 * @return a list of DateTimeValues
	 */

	public DateTimeValue[] getDateTimeEntries() {
		// Returns the internal array itself, so changes the caller makes show up in this object.
		return mvalue;
	}
	
	public  cms_attribute_value toCmsValue() {
		cms_attribute_value cms = new cms_attribute_value();
		cms.type = new attr_value_type(12);
		if (mvalue != null) {
			cms_date_time_entry entry = null;
			cms_date_time_entry prev = null;
			for (int i = mvalue.length - 1; i >= 0; i--) {
				entry = new cms_date_time_entry();
				entry.date_time = new Buffer(mvalue[i].getIso8601());
				// Each new entry is put at the head, from the last one back, so [a, b, c] is sent
				// as a, b, c, the order the cms constructor reads back.
				entry.next = prev;
				prev = entry;
			}
			cms.type__date_time_list_value = entry;
		}
		else
			cms.type__date_time_list_value = null;
		return cms;
	}

	public void print() {
		System.out.print("DateTimeList: ");
		if (mvalue != null) {
			for (int i = 0; i < mvalue.length; i++)
				System.out.print("\n" + mvalue[i].getIso8601());
			System.out.println(" ");
		} else
			System.out.println("null");
	}
	
	public Object clone() {
		try {
			// The copy shares DateTimeValue elements with this object. An empty list, held as
			// null, is copied from an empty array.
			DateTimeListValue v = new DateTimeListValue(mvalue == null ? new DateTimeValue[0] : mvalue);
			return v;
		} catch(Exception e) {
			Debug.dumpException(e);
			return null;
		}
	}
}
