package sunw.jdt.cal.csa;

/**
 * This interface defines the types of values that an Attribute Value can be.
 */
public interface ValueType {
    /**
     * Base constant
     */
    public static final int BASE = 10;
    /**
     * Unknown type.
     */
    public static final int UNKNOWN_TYPE = BASE + 0;
    /**
     * Boolean type.
     */
    public static final int BOOLEAN = BASE + 1;
    /**
     * Enum type.
     */
    public static final int ENUM = BASE + 2;
    /**
     * Flags type that can combine bit masks of Enum values.
     */
    public static final int FLAGS = BASE + 3;
    /**
     * Signed 32-bit integer type.
     */
    public static final int SINT32 = BASE + 4;
    /**
     * Unsigned 32-bit integer type.
     */
    public static final int UINT32 = BASE + 5;
    /**
     * String type.
     */
    public static final int STRING = BASE + 6;
    /**
     * User type.
     */
    public static final int USER = BASE + 7;
    /**
     * DateTime value type.
     */
    public static final int DATE_TIME = BASE + 8;
    /**
     * DateTime Range value type
     */
    public static final int DATE_TIME_RANGE = BASE + 9;
    /**
     * Time Duration value type
     */
    public static final int TIME_DURATION = BASE + 10;
    /**
     * Access List value type.
     */
    public static final int ACCESS_LIST = BASE + 11;
    /**
     * Attendee List value type.
     */
    public static final int ATTENDEE_LIST = BASE + 12;
    /**
     * DateTime List value type.
     */
    public static final int DATE_TIME_LIST = BASE + 13;
    /**
     * Reminder value type.
     */
    public static final int REMINDER = BASE + 14;
    /**
     * Opaque data type. This type is applicable for keeping data other than
     * those in the standard types. The interpretation of the data is up to
     * the user. For example, one may want to store a special
     * attribute in the calendar store but has no plan to make use of the
     * conditional look-up. The application may want to store and read this
     * value itself.
     */
    public static final int OPAQUE_DATA = BASE + 15;
}
