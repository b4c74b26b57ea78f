package sunw.jdt.cal.csa;

/**
 * Defines values for repeat types.
 */
public interface RepeatType
{
    /**
     * One-time appointment (no repeat)
     */
    public static final int ONETIME = 0;

    /**
     * Repeat by day
     */
    public static final int DAILY = 1;

    /**
     * Every week
     */
    public static final int WEEKLY = 2;

    /**
     * Every other week
     */
    public static final int BIWEEKLY = 3;

    /**
     * Every month on the same weekday
     */
    public static final int MONTHLY_BY_WEEKDAY = 4;

    /**
     * Every month on the same date
     */
    public static final int MONTHLY_BY_DATE = 5;

    /**
     * Every year on the same date
     */
    public static final int YEARLY = 6;

    /**
     * Every N day
     */
    public static final int EVERY_NDAY = 7;

    /**
     * Every N week
     */
    public static final int EVERY_NWEEK = 8;

    /**
     * Every N Month
     */
    public static final int EVERY_NMONTH = 9;

    /**
     * Every Monday thru Friday
     */
    public static final int MON_TO_FRI = 10;

    /**
     * Every Monday, Wednesday, and Friday 
     */
    public static final int MONWEDFRI = 11;

    /**
     * Every Tuesday, Thursday
     */
    public static final int TUETHUR = 12;

    /**
     * Combination of weekdays
     */
    public static final int WEEKDAYCOMBO = 13;

    /**
     * Other repeat type
     */
    public static final int OTHER = 14;

    /**
     * Other weekly repeat type
     */
    public static final int OTHER_WEEKLY = 15;

    /**
     * Other monthly repeat type
     */
    public static final int OTHER_MONTHLY = 16;

    /**
     * Other yearly repeat type
     */
    public static final int OTHER_YEARLY = 17;


    /**
     * Codes 0..17 above are contiguous, and Repeat's constructor relies on that range. EVERY_NDAY,
     * EVERY_NWEEK and EVERY_NMONTH have no string here, because Repeat.getTypeString builds theirs
     * from the frequency. Repeat.toV4RepeatType maps OTHER, OTHER_WEEKLY, OTHER_MONTHLY and
     * OTHER_YEARLY all to the same v4 code.
     */
    public static final String ONETIME_STRING = "One Time";
    public static final String DAILY_STRING = "Daily";
    public static final String WEEKLY_STRING = "Weekly";
    public static final String BIWEEKLY_STRING = "Every Two Weeks";
    public static final String MONTHLY_BY_WEEKDAY_STRING = "Monthly by Weekday";
    public static final String MONTHLY_BY_DATE_STRING = "Monthly by Date";
    public static final String YEARLY_STRING = "Yearly";
    public static final String MON_TO_FRI_STRING = "Monday thru Friday";
    public static final String MONWEDFRI_STRING = "Mon, Wed, Fri";
    public static final String TUETHUR_STRING = "Tuesday, Thursday";
    public static final String WEEKDAYCOMBO_STRING = "Weekday Combo";
    public static final String OTHER_STRING = "Other";
    public static final String OTHER_WEEKLY_STRING = "Other Weekly";
    public static final String OTHER_MONTHLY_STRING = "Other Monthly";
    public static final String OTHER_YEARLY_STRING = "Other Yearly";

}
