/*
 * Checks pieces that need no server. It covers ISO 8601 date and duration conversion, locale table
 * encodings, the mapping of repeat types to version 4 codes and back, conversion of appointments
 * to version 4 Appt records, the split and rebuild of access lists in AccessObject, and which
 * getters of CalendarEvent answer for each event type. Objects are built directly. Calendar and
 * V5Connection are made through bare, which skips their constructors, so nothing connects.
 */
package sunw.jdt.cal.csa;

import static org.junit.Assert.*;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import sun.reflect.ReflectionFactory;
import sunw.jdt.cal.cmsd4.Appt;
import sunw.jdt.cal.cmsd4.Privacy_Level;

public class RulesTest {

	/**
	 * Fails unless r throws a CalendarException carrying exactly this error code.
	 */
	static void assertCode(int code, ThrowingRunnable r) {
		assertEquals(code, assertThrows(CalendarException.class, r).getErrorCode());
	}

	@Test
	public void iso8601DatesAndDurations() throws Exception {
		Date d = new Date(1700000000000L);	// 2023-11-14 22:13:20 UTC
		// The UTC string is the same whatever zone the conversion is given.
		for (String tz : new String[] { "GMT", "Asia/Tokyo", "America/New_York" })
			assertEquals(tz, "20231114T221320Z", Iso8601.toIsoDate(d, TimeZone.getTimeZone(tz)));
		assertEquals(d, Iso8601.toDate("20231114T221320Z"));
		// the offset of the day's own time, not of its midnight, on a DST changeover day
		assertEquals("20240310T160000Z", Iso8601.toIsoDate(Iso8601.toDate("20240310T160000Z"),
			TimeZone.getTimeZone("America/New_York")));
		// and of the time itself, not of the time less the offset, just after a changeover
		assertEquals("20240331T013000Z", Iso8601.toIsoDate(Iso8601.toDate("20240331T013000Z"),
			TimeZone.getTimeZone("Europe/Berlin")));
		// Gregorian years where the default locale counts them otherwise
		java.util.Locale was = java.util.Locale.getDefault();
		// Makes the Thai locale the default, whose calendar does not count Gregorian years, so the
		// conversion must not take the calendar from the locale.
		java.util.Locale.setDefault(new java.util.Locale("th", "TH"));
		try {
			assertEquals("20231114T221320Z", Iso8601.toIsoDate(d));
			assertEquals(d, Iso8601.toDate("20231114T221320Z"));
		} finally {
			java.util.Locale.setDefault(was);
		}
		// Each is rejected: a space for T, missing seconds, month 13, second 60, and a trailing +
		// where Z belongs.
		for (String bad : new String[] { "20231114 221320Z", "20231114T2213Z", "20231314T221320Z",
						 "20231114T221360Z", "20231114T221320+" })
			assertCode(ErrorCode.INVALID_DATE_TIME, () -> Iso8601.toDate(bad));

		// Durations are whole seconds with an optional sign. Written back, they always carry a
		// sign, so 0 gives "+PT0S".
		assertEquals(600, Iso8601.toDuration("+PT600S"));
		assertEquals(-90, Iso8601.toDuration("-PT90S"));
		assertEquals(5, Iso8601.toDuration("PT5S"));
		assertEquals("-PT90S", Iso8601.toIsoDuration(-90));
		assertEquals("+PT0S", Iso8601.toIsoDuration(0));
		// Minutes, a missing T, an unknown sign and trailing characters are all rejected.
		for (String bad : new String[] { "PT10M", "+P10S", "*PT1S", "PT1S2" })
			assertCode(ErrorCode.INVALID_ISO8601_FORMAT, () -> Iso8601.toDuration(bad));
	}

	@Test
	public void everyLocaleInTheTableHasAnEncodingThatExists() throws Exception {
		for (java.util.Locale l : java.util.Locale.getAvailableLocales()) {
			// Locales the table does not map return null and are skipped. For every locale it does
			// map, the encoding name must be a charset the JVM supports.
			String cde = LocaleXlateTable.getCDELocale(l);
			if (cde != null)
				assertTrue(cde, java.nio.charset.Charset.isSupported(LocaleXlateTable.getEncoding(cde)));
		}
	}

	/** A version 4 appointment as the server sends it. */
	static OWAppt loaded(int v4, int nth, int ntimes) {
		// Version 4 times are in seconds: a one-hour appointment from 1700000000.
		Appt a = new Appt(1700000000, 1700003600);
		a.period.period.enum_ = v4;
		a.period.nth = nth;
		a.ntimes = ntimes;
		return new OWAppt(a, null);
	}

	@Test
	public void repeatTypesMapToVersion4AndBack() throws Exception {
		// Index is the RepeatType value and entry the version 4 code. The last four types all map
		// to 10, so the reverse loop below checks round trips of codes 1 to 14.
		int[] v4 = { 0, 1, 2, 3, 6, 4, 5, 7, 8, 9, 11, 12, 13, 14, 10, 10, 10, 10 };
		for (int t = 0; t < v4.length; t++)
			assertEquals("type " + t, v4[t], Repeat.toV4RepeatType(t));
		for (int n = 1; n <= 14; n++)
			assertEquals("v4 " + n, n, Repeat.toV4RepeatType(loaded(n, 0, 3).getRepeat().getType()));
		// Code 0 with 0 times does not repeat.
		assertFalse(loaded(0, 0, 0).getRepeat().repeats());
		// nth -1 reads as the last week, and 999999999 times reads as Repeat.FOREVER.
		Repeat r = loaded(6, -1, 999999999).getRepeat();
		assertEquals(RepeatType.MONTHLY_BY_WEEKDAY, r.getType());
		assertTrue(r.lastWeek());
		assertEquals(Repeat.FOREVER, r.getTimes());
		// For code 8, nth becomes the frequency.
		r = loaded(8, 3, 5).getRepeat();
		assertEquals(3, r.getFrequency());
		assertEquals(5, r.getTimes());

		OWAppt a = new OWAppt(new Date(1700000000000L), new Date(1700003600000L));
		r = new Repeat(RepeatType.MONTHLY_BY_WEEKDAY, Repeat.FOREVER);
		r.setLastWeek(true);
		a.setRepeat(r);
		// setRepeat writes straight into mappt, the reverse of the load above: last week gives nth
		// -1, and FOREVER gives 999999999.
		assertEquals(6, a.mappt.period.period.enum_);
		assertEquals(-1, a.mappt.period.nth);
		assertEquals(999999999, a.mappt.ntimes);
		r = new Repeat(RepeatType.EVERY_NDAY, 4);
		r.setFrequency(2);
		assertEquals("a copy keeps the frequency", "Every 2 Days", new Repeat(r).getTypeString());
		a.setRepeat(r);
		assertEquals(7, a.mappt.period.period.enum_);
		assertEquals(2, a.mappt.period.nth);
		assertEquals(4, a.mappt.ntimes);
	}

	@Test
	public void version4AppointmentsForInsertAndUpdate() throws Exception {
		// The end is 5 400 000 ms after the start, so the Appt below gets a duration of 5400
		// seconds and a tick equal to the start in seconds.
		Appointment ap = new Appointment(new Date(1700000000000L), new Date(1700005400000L));
		ap.setSummary("review");
		ap.setRepeat(new Repeat(RepeatType.WEEKLY, 6));
		ap.setReminder(new Reminder(900));
		ap.setClassification(new Classification(Classification.PRIVATE));
		ap.setShowTime(false);
		Appt a = OWAppt.toAppt(ap);
		assertEquals(1700000000, a.appt_id.tick);
		assertEquals(5400, a.duration);
		assertEquals("review", a.what.val);
		assertEquals(2, a.period.period.enum_);
		assertEquals(6, a.ntimes);
		assertEquals("op", a.attr.attr.val);
		// The reminder lead time goes out as the string "900".
		assertEquals("900", a.attr.value.val);
		assertEquals(Privacy_Level.PRIVATE, a.privacy.enum_);
		// setShowTime(false) becomes showtime 0.
		assertEquals(0, a.tag.showtime);

		// one instance of a repeating appointment goes out as a one-time one
		OWAppt o = loaded(2, 0, 5);
		// Scope ONE gets a copy with period 0 and leaves mappt repeating with code 2. Scope ALL
		// returns mappt itself.
		assertEquals(0, o.getApptForUpdate(new Scope(Scope.ONE)).period.period.enum_);
		assertEquals(2, o.mappt.period.period.enum_);
		assertSame(o.mappt, o.getApptForUpdate(new Scope(Scope.ALL)));
		o.setRepeat(new Repeat(RepeatType.DAILY, 3));
		assertEquals(1, o.getApptForUpdate(new Scope(Scope.ONE)).period.period.enum_);
		// An empty Repeat clears both the period code and the count.
		o.setRepeat(new Repeat());
		assertEquals(0, o.mappt.period.period.enum_);
		assertEquals(0, o.mappt.ntimes);
	}

	/** An instance made without running a constructor (Calendar's connect). */
	static <T> T bare(Class<T> c) throws Exception {
		// A constructor for serialization runs only Object's constructor, so c's own constructor
		// and field initializers are skipped.
		Constructor<?> k = ReflectionFactory.getReflectionFactory()
			.newConstructorForSerialization(c, Object.class.getDeclaredConstructor());
		return c.cast(k.newInstance());
	}

	@Test
	public void accessObjectSplitsAndRebuildsTheList() throws Exception {
		Calendar cal = bare(Calendar.class);
		cal.mconn = bare(V5Connection.class);
		// A bare V5Connection has no data version, so one is set by hand before AccessObject reads
		// it.
		cal.mconn.mdataVersion = Const.DATA_VERSION_4;
		String me = System.getProperty("user.name");
		// The owner entry with a host feeds getHostsForOwnerAccess, editor rights with extra bits
		// still count as edit, and public-entry viewing counts as view. The free-time-only entry
		// becomes no AccessEntry.
		AccessObject ao = new AccessObject(cal, new CsaAccessEntry[] {
			new CsaAccessEntry(me + "@hostA", AccessRights.OWNER_RIGHTS),
			new CsaAccessEntry("ed@hostB", AccessRights.CSA_EDITOR_RIGHTS | 0xC00),
			new CsaAccessEntry("vi", AccessRights.VIEW_PUBLIC_ENTRIES),
			new CsaAccessEntry("fb", AccessRights.FREE_TIME_SEARCH) });
		assertArrayEquals(new String[] { "hostA" }, ao.getHostsForOwnerAccess());
		AccessEntry[] got = ao.getAccessEntries();
		assertEquals(2, got.length);
		AccessEntry view = got[0].getAccess() == AccessEntry.VIEW_ACCESS ? got[0] : got[1];
		AccessEntry edit = got[0] == view ? got[1] : got[0];
		assertEquals("vi", view.getLogin());
		// A login given without a host gets null hosts, not an empty array.
		assertNull(view.getHosts());
		assertEquals(AccessEntry.EDIT_ACCESS, edit.getAccess());
		assertEquals("ed", edit.getLogin());
		assertArrayEquals(new String[] { "hostB" }, edit.getHosts());

		// the owner on each host, the entries, the editor's old calendar-attribute
		// bits kept, then the entries that were neither
		List<String> rebuilt = new ArrayList<>();
		for (CsaAccessEntry e : ao.getCsaAccessEntries(new AccessEntry[] { edit, view },
							      new String[] { "hostA", "hostC" }))
			rebuilt.add(e.getUser() + ":" + Long.toHexString(e.getRights()));
		// Rights are in hex. The owner comes once for each host passed, and edit and view follow
		// in the order the array gives them.
		assertEquals(Arrays.asList(me + "@hostA:8000", me + "@hostC:8000", "ed@hostB:ffe", "vi:2", "fb:1"),
			     rebuilt);
	}

	@Test
	public void calEventGivesOnlyTheDataItsTypeCarries() throws Exception {
		// An attribute event carries names only. Asking it for an id, new id, scope or date throws
		// error 18.
		CalEvent attrs = new CalEvent("h", 2, CalEventType.CALENDAR_ATTRIBUTE_UPDATED, "c@h", "u");
		attrs.setNames(new String[] { "n" });
		assertArrayEquals(new String[] { "n" }, attrs.getNames());
		assertCode(18, attrs::getId);
		assertCode(18, attrs::getNewId);
		assertCode(18, attrs::getScope);
		assertCode(18, attrs::getDate);

		CalEvent added = new CalEvent("h", 2, CalEventType.ENTRY_ADDED, "c@h", "u");
		added.setId(7);
		// The time is set in seconds and read back as a Date in milliseconds.
		added.setTime(1700000000);
		assertEquals(7, added.getId());
		assertEquals(new Date(1700000000000L), added.getDate());
		assertCode(18, added::getNames);
		assertCode(18, added::getNewId);
		assertCode(18, added::getScope);

		CalEvent updated = new CalEvent("h", 2, CalEventType.ENTRY_UPDATED, "c@h", "u");
		updated.setNewId(8);
		updated.setScope(Scope.FORWARD);
		assertEquals(8, updated.getNewId());
		assertEquals(Scope.FORWARD, updated.getScope());

		// version 1 callbacks carry the three entry types at once
		CalEvent v1 = new CalEvent("h", 1, 8 + 16 + 32, "c@h", "u");
		// With the three entry type flags set together, getId answers.
		v1.setId(9);
		assertEquals(9, v1.getId());
	}
}
