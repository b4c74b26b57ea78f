/*
 * Wraps a signed 32-bit int as an attribute value and converts it to and from the
 * cms_attribute_value form tagged with type code 3.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.int32;

public class Sint32Value extends AttributeValue
{
    public Sint32Value(cms_attribute_value cmsval) 
	throws CalendarException
    {
        // Other type codes are rejected with WRONG_TYPE before any field is set.
        if (cmsval.type.value != 3) {
            throw new CalendarException(ErrorCode.WRONG_TYPE,
                                        "wrong type");
        }
        mtype = ValueType.SINT32;
        mvalue = cmsval.type__sint32_value.data;
    }

    public Sint32Value(int value) {
        mtype = ValueType.SINT32;
        mvalue = value;
    }

    public int getInt() {
        return mvalue;
    }

    public cms_attribute_value toCmsValue() {
        cms_attribute_value v = new cms_attribute_value();
        v.type = new attr_value_type(3);
        // Each call builds a new int32 from the held int, so the message does not share an object
        // with this value.
        v.type__sint32_value = new int32(mvalue);
        return v;
    }

    public void print() {
        System.out.println("Sint32:" + mvalue);
    }

    /**
     * An int is copied by value, so the clone is fully independent.
     */
    public Object clone() {
		Sint32Value new_int = new Sint32Value(mvalue);
		return new_int;
    }

    /*package*/ int mvalue;
}
