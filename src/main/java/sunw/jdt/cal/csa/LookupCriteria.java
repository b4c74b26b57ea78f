package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds operator/attribute pairs in two parallel vectors. Index i of mops, stored as Integer,
 * belongs with index i of mattrs, so both must always grow together.
 */
public class LookupCriteria {

    public static final int MATCH_ANY = 0;
    public static final int EQUAL_TO = 1;
    public static final int NOT_EQUAL_TO = 2;
    public static final int GREATER_THAN = 3;
    public static final int LESS_THAN = 4;
    public static final int GREATER_THAN_OR_EQUAL_TO = 5;
    public static final int LESS_THAN_OR_EQUAL_TO = 6;
    public static final int CONTAIN = 7;
    
    Vector mops;
    Vector mattrs;

    /**
     * Copies element references, not the Attribute objects. A null or empty source gives an empty
     * object with capacity 1.
     */
    LookupCriteria(LookupCriteria lc) {
	int size;
	
	if (lc == null || (size = lc.getSize()) == 0) {
	    init(1);
	} else {
	    mops = new Vector(size);
	    mattrs = new Vector(size);
	    
	    for (int i = 0; i < size; i++) {
		mops.addElement(lc.mops.elementAt(i));
		mattrs.addElement(lc.mattrs.elementAt(i));
	    }
	}
    }

    public LookupCriteria() {
	init(1);
    }

    /**
     * Alloc enough memory for initialCapacity attributes.
     * @param initialCapacity initial space for vector
     */
    public LookupCriteria(int initialCapacity) {
	init(initialCapacity);
    }

    void init(int size) {
	mops = new Vector(size);
	mattrs = new Vector(size);	
    }
    /**
     * Add an attribute/operator pair to this object
     * @param operator set attribute according to this operator
     * @param attribute attribute specification
     * @exception CalendarException error code is INVALID_OPERATOR
     * @see Attribute
     */
    public void addCriterion(int operator, Attribute attribute)
	throws CalendarException {
	// Operators are the contiguous values MATCH_ANY (0) to CONTAIN (7). A new operator outside
	// that span needs this bound moved. The attribute is not checked and may be null.
	if (operator < MATCH_ANY || operator > CONTAIN) {
	    throw new CalendarException(ErrorCode.INVALID_OPERATOR,
		    "invalid operator");
	}

	mops.addElement(new Integer(operator));
	mattrs.addElement(attribute);
    }

    /**
     * Get the number of criteria in this object
     * @return size of this object
     */
    public int getSize() {
	// Relies on mops and mattrs having equal length.
	return mops.size();
    }

    /**
     * Return an enumeration of the operators in this object
     * @return Enumeration object
     */
    public Enumeration getOps() {
	return mops.elements();
    }
    /**
     * Return an enumeration of the attributes in this object
     * @return Enumeration object
     */
    public Enumeration getAttrs() {
	return mattrs.elements();
    }
}
