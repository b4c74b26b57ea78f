/*
 * Holds the literal labels marking the header and each field of an X.sun_ae appointment file, and
 * integer codes for the kinds of token a reader can classify them as.
 */
package sunw.jdt.cal.csa;

/**
 *  Constants used for reading and writing X.sun_ae files
 */
public interface X_sun_ae_file_const {
    public static final String HEADER_STRING = "** Calendar Appointment **";
    public static final String DATE_STRING = "Date:";
    public static final String START_STRING = "Start:";
    public static final String END_STRING = "End:";
    public static final String REPEAT_STRING = "Repeat:";
    public static final String FOR_STRING = "For:";
    public static final String WHAT_STRING = "What:";
    public static final String DURATION_STRING = "Duration:";

    /**
     * NOT_TOKEN and BLANK_TOKEN come first; codes 2 to 9 follow the label strings above in order,
     * from HEADER to DURATION.
     */
    public static final int NOT_TOKEN = 0;
    public static final int BLANK_TOKEN = 1;
    public static final int HEADER_TOKEN = 2;
    public static final int DATE_TOKEN = 3;
    public static final int START_TOKEN = 4;
    public static final int END_TOKEN = 5;
    public static final int REPEAT_TOKEN = 6;
    public static final int FOR_TOKEN = 7;
    public static final int WHAT_TOKEN = 8;
    public static final int DURATION_TOKEN = 9;
}
