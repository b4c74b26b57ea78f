/*
 * Runs the csa Calendar client against the server on localhost in a fixed order: open or create
 * the user's calendar, insert two appointments, look up the day, change and delete, read
 * reminders, set and read the access list, then call done. Later steps work on the Appointment
 * objects that the earlier calls returned, because review and lunch are reassigned from insertAppt
 * and updateAppt.
 */
import java.util.Date;

import sunw.jdt.cal.csa.AccessEntry;
import sunw.jdt.cal.csa.Appointment;
import sunw.jdt.cal.csa.Calendar;
import sunw.jdt.cal.csa.Reminder;
import sunw.jdt.cal.csa.ReminderRef;

/**
 * Opens your calendar on localhost (creating it if needed), inserts two
 * appointments for tomorrow, looks the day up, moves one, deletes the
 * other, and reads the reminders and the access list.
 * Run: java -cp target/classes example/Example.java
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Calendar cal = new Calendar(System.getProperty("user.name"), "localhost", true);
		System.out.println("opened " + cal.getAddress()
				   + (cal.justCreated() ? " (created)" : ""));

		java.util.Calendar day = java.util.Calendar.getInstance();
		day.add(java.util.Calendar.DATE, 1);
		day.set(java.util.Calendar.HOUR_OF_DAY, 10);
		day.set(java.util.Calendar.MINUTE, 0);
		day.set(java.util.Calendar.SECOND, 0);
		// ten is tomorrow at 10:00:00 local time in milliseconds, and hour is 3,600,000 ms. The
		// review therefore runs from ten to ten + hour (10:00 to 11:00), and lunch runs from 12:00
		// to 13:00.
		long ten = day.getTimeInMillis(), hour = 3600 * 1000L;

		Appointment review = new Appointment(new Date(ten), new Date(ten + hour));
		review.setSummary("Design review");
		// The Reminder is built from 900 (15 times 60).
		review.setReminder(new Reminder(15 * 60));
		Appointment lunch = new Appointment(new Date(ten + 2 * hour), new Date(ten + 3 * hour));
		lunch.setSummary("Lunch");
		review = cal.insertAppt(review);
		lunch = cal.insertAppt(lunch);

		print("tomorrow", cal.lookupAppointments(day.getTime()));

		// The moved review gets the slot ten + 4 hours to ten + 5 hours, which is 14:00 to 15:00
		// tomorrow.
		review.setEndDate(new Date(ten + 5 * hour));
		review.setStartDate(new Date(ten + 4 * hour));
		review.setSummary("Design review, moved");
		review = cal.updateAppt(review);
		cal.deleteAppt(lunch);
		print("after the update and the delete", cal.lookupAppointments(day.getTime()));

		// This asks for reminders from the current time. A null result prints nothing because the
		// loop checks refs first.
		ReminderRef[] refs = cal.getReminder(new Date());
		for (int i = 0; refs != null && i < refs.length; i++)
			System.out.println("reminder at " + refs[i].getRunTime() + " for "
					   + refs[i].getAppointment().getSummary());

		// This grants one entry, for login "guest", with null for the entry's other two arguments
		// and for the call's second argument. Any access value other than EDIT_ACCESS is printed
		// as view.
		cal.setCalendarAccess(new AccessEntry[] { new AccessEntry("guest", null, null) }, null);
		AccessEntry[] access = cal.getAccessEntries();
		for (int i = 0; access != null && i < access.length; i++)
			System.out.println("access: " + access[i].getLogin() + " "
					   + (access[i].getAccess() == AccessEntry.EDIT_ACCESS ? "edit" : "view"));
		cal.done();
	}

	/**
	 * Prints the title and then one line per appointment. A null array prints only the title.
	 */
	static void print(String title, Appointment[] appts) {
		System.out.println(title + ":");
		for (int i = 0; appts != null && i < appts.length; i++)
			System.out.println("  " + appts[i].getIdentifier() + " " + appts[i].getStartDate()
					   + " " + appts[i].getSummary());
	}
}
