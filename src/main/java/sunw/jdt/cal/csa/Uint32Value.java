/*
 * Wraps an unsigned 32-bit attribute value held in a long and converts it to and from the
 * cms_attribute_value form tagged with type code 4.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.uint32;

public class Uint32Value extends AttributeValue
{
    public Uint32Value(cms_attribute_value cmsval) 
	throws CalendarException
    {
        // Other type codes are rejected with WRONG_TYPE before any field is set.
        if (cmsval.type.value != 4) {
            throw new CalendarException(ErrorCode.WRONG_TYPE,
                                        "wrong type");
        }
        mtype = ValueType.UINT32;
        mvalue = cmsval.type__uint32_value.data;
    }

    /**
     * Stores the long as given, with no range check in this constructor.
     */
    public Uint32Value(long value) {
        mtype = ValueType.UINT32;
        mvalue = value;
    }

    public long getLong() {
        return mvalue;
    }

    public cms_attribute_value toCmsValue() {
        cms_attribute_value v = new cms_attribute_value();
        v.type = new attr_value_type(4);
        // Each call builds a new uint32 from the held long, so the message does not share an
        // object with this value.
        v.type__uint32_value = new uint32(mvalue);
        return v;
    }

    public void print() {
        System.out.println("Uint32:" + mvalue);
    }

    /**
     * A long is copied by value, so the clone shares nothing with this value.
     */
    public Object clone() {
		Uint32Value new_long = new Uint32Value(mvalue);
		return new_long;
    }

    /*package*/ long mvalue;
}
