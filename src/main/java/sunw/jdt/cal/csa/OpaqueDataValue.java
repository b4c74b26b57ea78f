/*
 * Wraps an OpaqueData as an attribute value and converts it to and from the cms_attribute_value
 * form tagged with type code 14. The reading constructor checks for that code, and toCmsValue
 * writes it.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.cms_opaque_data;

public class OpaqueDataValue extends AttributeValue
{
    public OpaqueDataValue(cms_attribute_value cmsval) throws CalendarException
    {
        // Any other type code is rejected with WRONG_TYPE before any field is set.
        if (cmsval.type.value != 14) {
            throw new CalendarException(ErrorCode.WRONG_TYPE,
                                        "wrong type");
        }
        mtype = ValueType.OPAQUE_DATA;
        mvalue = new OpaqueData(cmsval.type__opaque_data_value.data);
    }

    public OpaqueDataValue(OpaqueData value) {
        mtype = ValueType.OPAQUE_DATA;
        mvalue = value;
    }

    public OpaqueData getOpaqueData() {
        return mvalue;
    }

    public cms_attribute_value toCmsValue() {
        cms_attribute_value v = new cms_attribute_value();
        v.type = new attr_value_type(14);
        v.type__opaque_data_value = new cms_opaque_data();
	// The held array itself goes into the message, not the copy that getBytes would make.
	v.type__opaque_data_value.data = mvalue.mbytes;
        return v;
    }

    public void print() {
        System.out.print("Opaque:");
        mvalue.print();
    }

    public Object clone() {
		// OpaqueData's constructor copies the bytes, so the clone owns a separate array.
		OpaqueDataValue new_odv = new OpaqueDataValue(new OpaqueData(mvalue.mbytes));
		return new_odv;
    }

    /*package*/ OpaqueData mvalue;
}
