package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.cms_attr_name;
import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.rpc.Buffer;

/**
 * A named attribute value. A null value stands for an attribute that is
 * to be removed, or whose wire type has no value class.
 */
public class Attribute {

	String mname;
	AttributeValue mvalue;

	public Attribute(String name, AttributeValue value) {
		mname = name;
		mvalue = value;
	}

	public String getName() {
		return mname;
	}

	public AttributeValue getValue() {
		return mvalue;
	}

	public void print() {
		System.out.print(mname + ": ");
		if (mvalue == null)
			System.out.println("null");
		else
			mvalue.print();
	}

	cms_attribute toCmsAttribute() {
		cms_attribute attr = new cms_attribute();
		attr.name = new cms_attr_name();
		attr.name.num = 0;
		attr.name.name = new Buffer(mname);
		attr.value = (mvalue == null) ? null : mvalue.toCmsValue();
		return attr;
	}

	/**
	 * Null for no attributes, as the server sends an empty list.
	 */
	static Attribute[] toAttributes(cms_attribute[] attrs)
		throws CalendarException {
		if (attrs == null)
			return null;
		Attribute[] res = new Attribute[attrs.length];
		for (int i = 0; i < attrs.length; i++)
			res[i] = new Attribute(attrs[i].name.name.val,
					       toValue(attrs[i].value));
		return res;
	}

	/**
	 * The value class that matches the wire type. Boolean, enumerated,
	 * flags, range and duration values have none and give null.
	 */
	static AttributeValue toValue(cms_attribute_value v)
		throws CalendarException {
		if (v == null)
			return null;
		switch (v.type.value) {
		case 3:
			return new Sint32Value(v);
		case 4:
			return new Uint32Value(v);
		case 5:
			return new StringValue(v);
		case 6:
			return new UserValue(v);
		case 7:
			return new DateTimeValue(v);
		case 10:
			return new AccessListValue(v);
		case 12:
			return new DateTimeListValue(v);
		case 13:
			return new ReminderValue(v);
		case 14:
			return new OpaqueDataValue(v);
		default:
			return null;
		}
	}
}
