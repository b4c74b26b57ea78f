package sunw.jdt.cal.csa;

public class Reminder
{
    /**
     * Create a reminder with lead time
     */
    public Reminder(int leadTime) {
        mleadTime = leadTime;
    }

    /**
     * Create a reminder with lead time and data
     */
    public Reminder(int leadTime, OpaqueData data) {
        // The data is copied, so the caller's OpaqueData can change later without affecting this
        // reminder.
        mleadTime = leadTime;

        if (data != null) {
            mdata = new OpaqueData(data.mbytes);
        }
    }

    public Reminder(int leadTime, int snoozeTime,
                     int snoozeCount, OpaqueData data) {
        mleadTime = leadTime;
        msnoozeTime = snoozeTime;
        msnoozeCount = snoozeCount;
        // Unlike the other constructors, this one keeps the caller's OpaqueData reference instead
        // of copying it.
        mdata = data;
    }

    /**
     * Create a reminder from another reminder
     */
    public Reminder(Reminder other) {
        mleadTime = other.mleadTime;
        msnoozeTime = other.msnoozeTime;
        msnoozeCount = other.msnoozeCount;

        // A null mdata stays null in the copy; non-null data gets its own byte array.
        if (other.mdata != null) {
            mdata = new OpaqueData(other.mdata.mbytes);
        }
    }

    /**
     * Returns lead time
     */
    public int getLeadTime() {
        return mleadTime;
    }

    /**
     * Returns time between snoozing reminder
     */
    public int getSnoozeTime() {
        return msnoozeTime;
    }

    /**
     * Returns how many times a reminder can be snoozed
     */
    public int getSnoozeCount() {
        return msnoozeCount;
    }

    /**
     * Returns the data set as reminder data
     */
    public OpaqueData getData() {
        // This returns the stored reference, which may be null when the reminder has no data.
        return mdata;
    }

    /**
     * Returns string representation of reminder.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("mleadTime = " + mleadTime + "\n");
        ret.append("msnoozeTime = " + msnoozeTime + "\n");
        ret.append("msnoozeCount = " + msnoozeCount + "\n");
        ret.append("mdata = " + mdata + "\n");
        return ret.toString();
    }

    /*package*/ int         mleadTime;
    /*package*/ int         msnoozeTime;
    /*package*/ int         msnoozeCount;
    /*package*/ OpaqueData  mdata = null;
}
