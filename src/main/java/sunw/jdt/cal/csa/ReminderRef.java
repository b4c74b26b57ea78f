package sunw.jdt.cal.csa;

import java.util.Date;

public class ReminderRef {
    /*package*/ ReminderRef(long tick) {
        mruntime = new Date(tick);
    }

    /*package*/ void setAppointment(Appointment appt) {
        mappt = appt;
    }

    /**
     * Return first date this reminder will occur.
     */
    public Date getRunTime() {
        // It returns a copy, so callers cannot change the stored run time through the returned
        // Date.
        return new Date(mruntime.getTime());
    }

    /**
     * Return Appointment reminder notifies about
     */
    public Appointment getAppointment() {
        return mappt;
    }

    /*package*/ Appointment mappt;
    /*package*/ Date        mruntime;
}
