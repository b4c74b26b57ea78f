package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd5.cms_attribute_value;

/**
 * Base of the attribute value classes. mtype holds the ValueType code of
 * the subclass; toCmsValue gives the value as it goes on the wire.
 */
public abstract class AttributeValue {

	int mtype;

	public abstract cms_attribute_value toCmsValue();

	public abstract void print();

	public abstract Object clone();
}
