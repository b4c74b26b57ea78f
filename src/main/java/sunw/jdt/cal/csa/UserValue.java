/*
 * Wraps a calendar user as a String attribute value and converts it to and from the
 * cms_attribute_value form tagged with type code 6, where the text travels in a Buffer.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.rpc.Buffer;

public class UserValue extends AttributeValue
{
    public UserValue(cms_attribute_value cmsval) 
	throws CalendarException
    {
        // Other type codes are rejected with WRONG_TYPE before any field is set.
        if (cmsval.type.value != 6) {
            throw new CalendarException(ErrorCode.WRONG_TYPE,
                                        "wrong type");
        }
        mtype = ValueType.USER;
        mvalue = cmsval.type__calendar_user_value.val;
    }

    public UserValue(String value) {
        mtype = ValueType.USER;
        mvalue = value;
    }

    public String getString() {
        return mvalue;
    }

    public cms_attribute_value toCmsValue() {
        cms_attribute_value v = new cms_attribute_value();
        v.type = new attr_value_type(6);
        // Each call builds a new Buffer from the held String.
        v.type__calendar_user_value = new Buffer(mvalue);
        return v;
    }

    public void print() {
        System.out.println("User:" + mvalue);
    }

    /**
     * Strings are immutable, so sharing mvalue between the original and the clone is enough for an
     * independent copy.
     */
    public Object clone() {
		UserValue new_user = new UserValue(mvalue);
		return new_user;
    }


    /*package*/ String mvalue;
}
