package sunw.jdt.cal.csa;

/**
 * Class representing an appointment classification.
 * @see Scope
 * @see Appointment
 * @see AppointmentDescriptor
 */

public class Classification {
	/**
	 * Defines a public classification
	 */
	public static final int PUBLIC = 0;
	/**
	 * Defines a private classification
	 */
	public static final int PRIVATE = 1;
	/**
	 * Defines a confidential classification
	 */
	public static final int CONFIDENTIAL = 2;

	int mvalue;
	
	/**
	 * Constructs an PUBLIC Classification object
	 * @see Classification
	 */

	public Classification() {
		// The no-argument form cannot fail, so unlike the int constructor it throws nothing.
		mvalue = PUBLIC;
	}

	/**
	 * Constructs an Classification object of the specified value
	 * @param c the classification of this appointment
	 * @see Classification
	 */

	public Classification(int c) throws CalendarException {
		// Accepts 0 to 2 only, so the constants must stay contiguous with CONFIDENTIAL as the
		// highest; a new value above it needs this bound moved.
		if (c < PUBLIC  ||  c > CONFIDENTIAL) 
			throw new CalendarException(ErrorCode.INVALID_PARAMETER, 
				"invalid classification value");
		mvalue = c;
	}


	/**
	 * Gets the value of the classification
	 * @return the classification value of this Classification
	 * @see Classification
	 */

	public int getValue() {
		return mvalue;
	}

}
