/*
 * Converts a Reminder to and from the cms_attribute_value form tagged with type code 13. Lead and
 * snooze times pass through Iso8601, as integer durations on one side and ISO 8601 duration text
 * on the other.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.cms_opaque_data;
import sunw.jdt.cal.cmsd5.cms_reminder;
import sunw.jdt.cal.cmsd5.uint32;
import sunw.jdt.cal.rpc.Buffer;

public class ReminderValue extends AttributeValue
{
    public ReminderValue(cms_attribute_value cmsval) 
	throws CalendarException
    {
        if (cmsval.type.value != 13) {
            throw new CalendarException(ErrorCode.WRONG_TYPE,
                                        "wrong type");
        }

	int leadTime = Iso8601.toDuration(cmsval.type__reminder_value.lead_time.val);
	int snoozeTime;
	// A null or empty snooze string means the reminder does not snooze, and it is stored as 0.
	if (cmsval.type__reminder_value.snooze_time.val != null &&
	    cmsval.type__reminder_value.snooze_time.val.length() > 0) {

	    snoozeTime = Iso8601.toDuration(cmsval.type__reminder_value.snooze_time.val);
	}
	else {
	    // no time to snooze
	    snoozeTime = 0;
	}
	int snoozeCount = (int)cmsval.type__reminder_value.repeat_count.data;
	OpaqueData data;
	// Missing or empty reminder bytes become a null data field, so a Reminder built here never
	// holds zero-length data.
	if (cmsval.type__reminder_value.reminder_data == null ||
	    cmsval.type__reminder_value.reminder_data.data == null ||
	    cmsval.type__reminder_value.reminder_data.data.length <= 0) {
	    data = null;
	}
	else {
	    data = new OpaqueData(cmsval.type__reminder_value.reminder_data.data);
	}

        mvalue = new Reminder(leadTime, snoozeTime, snoozeCount, data);
        mtype = ValueType.REMINDER;
    }

    public ReminderValue(Reminder re) {
        mtype = ValueType.REMINDER;
        mvalue = re;
    }

    public Reminder getReminder() {
        return mvalue;
    }

    public cms_attribute_value toCmsValue() {
	cms_reminder r = new cms_reminder();
	r.lead_time = new Buffer(Iso8601.toIsoDuration(mvalue.getLeadTime()));
	r.snooze_time = new Buffer(Iso8601.toIsoDuration(mvalue.getSnoozeTime()));
	r.repeat_count = new uint32(mvalue.getSnoozeCount());
	
	// With no data, an empty array is sent, and reading it back through the constructor gives null
	// data again, so absent data survives a round trip.
	r.reminder_data = new cms_opaque_data();
	if (mvalue.getData() != null) {
	    // getBytes hands over a copy, so later changes to the message array do not reach the
	    // Reminder.
	    r.reminder_data.data = mvalue.getData().getBytes();
	}
	else {
	    r.reminder_data.data = new byte[0];
	}

        cms_attribute_value v = new cms_attribute_value();
        v.type = new attr_value_type(13);
        v.type__reminder_value = r;
        return v;
    }

    public void print() {
        System.out.print("Reminder:lead=" + mvalue.getLeadTime() +
			 ", snooze=" + mvalue.getSnoozeTime() +
			 ", count=" + mvalue.getSnoozeCount() + ", data=");

	if (mvalue.getData() != null) {
	    mvalue.getData().print();
	}
    }

    public Object clone() {
        // The Reminder copy constructor also copies the data bytes, so the clone shares no byte
        // array with this value.
        ReminderValue new_rec = new ReminderValue(new Reminder(mvalue));
		return new_rec;
    }

    /*package*/ Reminder mvalue;
}
