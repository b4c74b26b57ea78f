/*
 * Runs the same calendar jobs as CalendarTest in one test, against a server started in version 4
 * mode, where the calendar is named after the running user. The steps are ordered and build on
 * each other: create, register a handler, insert, look up, update, read reminders, delete and set
 * access. Inserts through a second Calendar object on the same calendar are what the handler
 * reports.
 */
package sunw.jdt.cal.csa;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import cmsd.CalendarServer;

/**
 * The calendar jobs once more, against the stand-in serving version 4
 * alone: through V4Connection and OWAppt.
 */
public class CalendarV4Test {

	static final long HOUR = CalendarTest.HOUR;
	static final long T = CalendarTest.T;

	@Test
	public void jobsThroughVersion4() throws Exception {
		CalendarServer.start(true);
		// the owner of a version 4 calendar is the user of its name
		String me = System.getProperty("user.name");
		try {
			// Without the create flag, opening the not yet existing calendar must fail.
			new Calendar(me + "@localhost");
			fail("opened a calendar that does not exist");
		} catch (CalendarException e) {
			assertEquals(ErrorCode.CALENDAR_NOT_EXISTS, e.getErrorCode());
		}
		Calendar cal = new Calendar(me, "localhost", true);
		assertTrue(cal.justCreated() && cal.isOwner() && cal.canWrite());
		// A version 4 server stores data version 3.
		assertEquals(4, cal.getServerVersion());
		assertEquals(3, cal.getDataVersion());

		// events: an insert by another Calendar object is reported
		LinkedBlockingQueue<Integer> added = new LinkedBlockingQueue<>();
		cal.setEventHandler(new CalEventHandler() {
			public int getEventsInterested() {
				return CalEventType.ENTRY_ADDED;
			}
			public void entryAdded(CalEvent e) {
				try {
					added.add(e.getId());
				} catch (CalendarException ce) {
					added.add(-1);
				}
			}
		});

		// insert
		Appointment a = CalendarTest.appt(T, "planning");
		a.setReminder(new Reminder(600));
		a.setRepeat(new Repeat(RepeatType.MONTHLY_BY_DATE, 2));
		a = cal.insertAppt(a);
		// On version 4 the inserted appointment comes back as an OWAppt.
		assertTrue(a instanceof OWAppt);
		Calendar other = new Calendar(me + "@localhost");
		Appointment b = other.insertAppt(CalendarTest.appt(T + 5 * HOUR, "review"));
		// cal's own insert of a is not reported, so the first id polled is b's.
		assertEquals("our own insert is not reported",
			     Integer.valueOf(b.getIdentifier()), added.poll(30, TimeUnit.SECONDS));
		cal.setEventHandler(null);

		// lookup: day, range, by id, by id and date, criteria
		assertEquals(2, cal.lookupAppointments(new Date(T)).length);
		// Appointment a ends at T + 1 hour, where the range starts, so only b is found.
		Appointment[] range = cal.lookupAppointments(new Date(T + HOUR), new Date(T + 6 * HOUR));
		assertEquals(1, range.length);
		assertEquals(b.getIdentifier(), range[0].getIdentifier());
		Appointment got = cal.lookupApptById(a.getIdentifier());
		assertEquals("planning", got.getSummary());
		assertEquals(new Date(T + HOUR), got.getEndDate());
		assertEquals(RepeatType.MONTHLY_BY_DATE, got.getRepeat().getType());
		assertEquals(600, got.getReminder().getLeadTime());
		assertNotNull(cal.lookupAppointment(b.getIdentifier(), new Date(T + 5 * HOUR)));
		LookupCriteria lc = new LookupCriteria();
		lc.addCriterion(LookupCriteria.CONTAIN, new Attribute(
			"-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN", new StringValue("plan")));
		// "plan" is contained only in "planning".
		assertEquals(a.getIdentifier(), cal.lookupAppointments(lc)[0].getIdentifier());

		// update
		got.setSummary("moved");
		// The end moves first, so start stays before end at each step.
		got.setEndDate(new Date(T + 3 * HOUR));
		got.setStartDate(new Date(T + 2 * HOUR));
		assertEquals("moved", cal.updateAppt(got).getSummary());
		Appointment moved = cal.lookupApptById(a.getIdentifier());
		assertEquals(new Date(T + 2 * HOUR), moved.getStartDate());
		assertEquals("the end set before the start stays", new Date(T + 3 * HOUR), moved.getEndDate());

		// reminders
		ReminderRef[] refs = cal.getReminder(new Date());
		assertEquals(1, refs.length);
		// After the move the reminder runs 600 seconds before the new start: T + 2h - 600 000 ms.
		assertEquals(new Date(T + 2 * HOUR - 600 * 1000L), refs[0].getRunTime());

		// delete
		cal.deleteAppt(range[0]);
		assertNull(cal.lookupApptById(b.getIdentifier()));

		// access list
		AccessEntry viewer = new AccessEntry("ann", null, null);
		AccessEntry editor = new AccessEntry("bob", null, null);
		editor.setAccess(AccessEntry.EDIT_ACCESS);
		// Null owner hosts: only the two entries are set.
		cal.setCalendarAccess(new AccessEntry[] { viewer, editor }, null);
		AccessEntry[] access = new Calendar(me + "@localhost").getAccessEntries();
		assertEquals(2, access.length);
		// The order of entries read back is not fixed, so the expected access depends on the login
		// found first.
		assertEquals(access[0].getLogin().equals("ann") ? AccessEntry.VIEW_ACCESS
			     : AccessEntry.EDIT_ACCESS, access[0].getAccess());
	}
}
