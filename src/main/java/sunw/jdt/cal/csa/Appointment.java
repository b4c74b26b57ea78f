/*
 * Presents a calendar entry as an appointment, with typed getters and setters that read and write
 * the entry's attributes by number. Start and end are also kept as private copies in mstart and
 * mend. The entry's strings are decoded and encoded with mencoding, which comes from the entry's
 * character set or else from its calendar. Repeat settings stay in mrepeat and reach the entry
 * only through writeRepeat: prepareForInsert always calls it, and prepareForUpdate calls it only
 * after setRepeat.
 */
package sunw.jdt.cal.csa;

import java.util.Date;
import java.util.Locale;

/**
 * An appointment, backed by a calendar entry whose attributes its getters
 * and setters read and write. The repeat is kept in mrepeat and written
 * into the entry when the appointment is sent to the server.
 */
public class Appointment {

	Entry mentry;
	Date mstart;
	Date mend;
	Repeat mrepeat;
	/**
	 * Only setRepeat sets this, and it tells prepareForUpdate whether the repeat attributes must
	 * be written again.
	 */
	boolean mrepeatChanged = false;
	String mencoding = null;	// for the string values of the entry

	/**
	 * For subclasses that keep their data elsewhere.
	 */
	Appointment() {
	}

	public Appointment(Date start, Date end) throws CalendarException {
		if (start == null || end == null) {
			throw new CalendarException(ErrorCode.INVALID_ATTRIBUTE,
				"missing start and/or end date");
		}
		mentry = new Entry();
		// Copying keeps later changes to the caller's Date objects out of this appointment.
		mstart = new Date(start.getTime());
		mend = new Date(end.getTime());
		set(EntryAttribute.START_DATE, new DateTimeValue(mstart));
		set(EntryAttribute.END_DATE, new DateTimeValue(mend));
		// A new appointment starts with a no-argument Repeat, which prepareForInsert writes into
		// the entry.
		mrepeat = new Repeat();
	}

	Appointment(Entry e) {
		mentry = e;
		mstart = getDate(EntryAttribute.START_DATE);
		mend = getDate(EntryAttribute.END_DATE);
		StringValue cs = (StringValue) get(EntryAttribute.CHARACTER_SET);
		// The entry's own character set wins; otherwise the calendar's encoding is used, and with
		// neither one mencoding stays null.
		if (cs != null)
			mencoding = LocaleXlateTable.getEncoding(cs.getString());
		else if (e.mcal != null)
			mencoding = e.mcal.getEncoding();
		mrepeat = new Repeat();
		Sint32Value type = (Sint32Value) get(EntryAttribute.REPEAT_TYPE);
		// With no repeat type, or a one-time type, the default Repeat is kept and the other repeat
		// fields are not read.
		if (type == null || type.getInt() == RepeatType.ONETIME)
			return;
		try {
			Uint32Value times = (Uint32Value) get(EntryAttribute.REPEAT_TIMES);
			// A missing repeat count is passed as 0, and the unsigned value is narrowed to int.
			mrepeat = new Repeat(type.getInt(),
				times == null ? 0 : (int) times.getLong());
			Uint32Value freq = (Uint32Value) get(EntryAttribute.REPEAT_INTERVAL);
			if (freq != null)
				mrepeat.setFrequency((int) freq.getLong());
			Sint32Value nth = (Sint32Value) get(EntryAttribute.REPEAT_OCCURRENCE_NUM);
			// Only an occurrence number of -1 marks the last week; writeRepeat writes back -1 or 0
			// to match.
			if (nth != null && nth.getInt() == -1)
				mrepeat.setLastWeek(true);
		} catch (CalendarException ce) {
			// Bad repeat data is reported and the appointment is still built, keeping whatever
			// mrepeat held when the exception was thrown.
			System.out.println(ce.toString());
			System.out.println("invalid repeat info from server");
		}
	}

	//************************ getters *************************

	public Date getStartDate() {
		// Returns a copy so that callers cannot change the cached date.
		return (mstart == null) ? null : new Date(mstart.getTime());
	}

	public Date getEndDate() {
		return (mend == null) ? null : new Date(mend.getTime());
	}

	public Reminder getReminder() {
		ReminderValue v = (ReminderValue) get(EntryAttribute.POPUP_REMINDER);
		return (v == null) ? null : v.getReminder();
	}

	public Classification getClassification() {
		Uint32Value v = (Uint32Value) get(EntryAttribute.CLASSIFICATION);
		try {
			if (v != null)
				return new Classification((int) v.getLong());
		} catch (CalendarException e) {
			System.out.println(e.toString());
		}
		// A missing or rejected classification value gives a no-argument Classification.
		return new Classification();
	}

	public String getOrganizer() {
		UserValue v = (UserValue) get(EntryAttribute.ORGANIZER);
		return (v == null) ? null : v.getString();
	}

	public int getIdentifier() {
		return mentry.mid;
	}

	public String getSummary() {
		return getString(EntryAttribute.SUMMARY);
	}

	/**
	 * True when the entry does not say otherwise.
	 */
	public boolean getShowTime() {
		Sint32Value v = (Sint32Value) get(EntryAttribute.SHOW_TIME);
		// Any nonzero SHOW_TIME value counts as true.
		return (v == null) || v.getInt() != 0;
	}

	public String getMailId() {
		return getString(EntryAttribute.MAIL_ID);
	}

	/**
	 * Set by the server when the appointment is inserted.
	 */
	public Date getDateCreated() {
		return getDate(EntryAttribute.DATE_CREATED);
	}

	public Repeat getRepeat() {
		return mrepeat;
	}

	//************************ setters *************************

	public Date setStartDate(Date date) throws CalendarException {
		if (date == null) {
			throw new CalendarException(ErrorCode.INVALID_PARAMETER,
				"start date cannot take null value");
		}
		// Start may equal end but not come after it; when no end is cached, any date is accepted.
		if (mend != null && date.after(mend)) {
			throw new CalendarException(ErrorCode.INVALID_PARAMETER,
				"Invalid Start date.");
		}
		Date old = mstart;
		mstart = new Date(date.getTime());
		set(EntryAttribute.START_DATE, new DateTimeValue(mstart));
		return old;
	}

	public Date setEndDate(Date date) throws CalendarException {
		// End may equal start; null, or an end before the cached start, is rejected.
		if (date == null || date.before(mstart)) {
			throw new CalendarException(ErrorCode.INVALID_PARAMETER,
				"Invalid End date.");
		}
		Date old = mend;
		mend = new Date(date.getTime());
		set(EntryAttribute.END_DATE, new DateTimeValue(mend));
		return old;
	}

	/**
	 * A null reminder deletes it.
	 */
	public Reminder setReminder(Reminder reminder) throws CalendarException {
		Reminder old = getReminder();
		set(EntryAttribute.POPUP_REMINDER,
		    (reminder == null) ? null : new ReminderValue(reminder));
		return old;
	}

	public Classification setClassification(Classification c)
		throws CalendarException {
		if (c == null) {
			throw new CalendarException(ErrorCode.INVALID_PARAMETER,
				"classification cannot take null value");
		}
		Classification old = getClassification();
		set(EntryAttribute.CLASSIFICATION, new Uint32Value(c.getValue()));
		return old;
	}

	/**
	 * A null summary deletes it.
	 */
	public String setSummary(String s) throws CalendarException {
		String old = getSummary();
		setString(EntryAttribute.SUMMARY, s);
		return old;
	}

	public boolean setShowTime(boolean s) throws CalendarException {
		boolean old = getShowTime();
		set(EntryAttribute.SHOW_TIME, new Sint32Value(s ? 1 : 0));
		return old;
	}

	public String setMailId(String mailId) throws CalendarException {
		String old = getMailId();
		setString(EntryAttribute.MAIL_ID, mailId);
		return old;
	}

	public Repeat setRepeat(Repeat r) throws CalendarException {
		if (r == null) {
			throw new CalendarException(ErrorCode.INVALID_PARAMETER,
				"repeat information cannot take null value");
		}
		Repeat old = mrepeat;
		// The Repeat is stored by reference and reaches the entry only at insert or update time.
		mrepeat = r;
		mrepeatChanged = true;
		return old;
	}

	public void print() {
		mentry.print();
		mrepeat.print();
	}

	public Object clone() {
		// The entry is copied and parsed again, then the encoding and repeat state are carried
		// over. The Repeat object is shared with the original, so changing it through one
		// appointment changes the other.
		Appointment a = new Appointment(mentry.copy());
		a.mencoding = mencoding;
		a.mrepeat = mrepeat;
		a.mrepeatChanged = mrepeatChanged;
		return a;
	}

	//************************ package *************************

	/**
	 * The Calendar that returned this appointment, null for a new one.
	 */
	Object getCookie() {
		return mentry.mcal;
	}

	/**
	 * Gives the entry the character set of the locale, and encodes its
	 * strings in it.
	 */
	void setLocale(Locale locale) {
		String cdeLocale = LocaleXlateTable.getCDELocale(locale);
		// A locale with no mapping in the table leaves both the entry and the encoding unchanged.
		if (cdeLocale == null)
			return;
		set(EntryAttribute.CHARACTER_SET, new StringValue(cdeLocale));
		setEncoding(LocaleXlateTable.getEncoding(cdeLocale, true));
	}

	/**
	 * Encodes the strings of the entry in encoding.
	 */
	void setEncoding(String encoding) {
		mencoding = encoding;
		// Each string that is present is read back through its stored value and stored again as a
		// new value tagged with the new encoding.
		if (getSummary() != null)
			setString(EntryAttribute.SUMMARY, getSummary());
		if (getMailId() != null)
			setString(EntryAttribute.MAIL_ID, getMailId());
	}

	/**
	 * A new appointment goes to the server typed as an appointment, with
	 * its repeat.
	 */
	void prepareForInsert() {
		set(EntryAttribute.TYPE, new Uint32Value(0L));
		writeRepeat();
	}

	void prepareForUpdate() {
		// Repeat settings that were not changed stay as the server sent them.
		if (mrepeatChanged)
			writeRepeat();
	}

	static Appointment[] toAppointments(Entry[] entries) {
		// Null input gives null, not an empty array.
		if (entries == null)
			return null;
		Appointment[] appts = new Appointment[entries.length];
		for (int i = 0; i < entries.length; i++)
			appts[i] = new Appointment(entries[i]);
		return appts;
	}

	void writeRepeat() {
		set(EntryAttribute.REPEAT_TYPE, new Sint32Value(mrepeat.getType()));
		// For a non-repeating appointment only the type is written, and any earlier count,
		// interval or occurrence attributes are left as they were.
		if (!mrepeat.repeats())
			return;
		set(EntryAttribute.REPEAT_TIMES, new Uint32Value(mrepeat.mtimes));
		set(EntryAttribute.REPEAT_INTERVAL,
		    new Uint32Value(mrepeat.mfrequency));
		set(EntryAttribute.REPEAT_OCCURRENCE_NUM,
		    new Sint32Value(mrepeat.lastWeek() ? -1 : 0));
	}

	AttributeValue get(int number) {
		Attribute a = mentry.getAttribute(number);
		// Returns null when the entry lacks the attribute or holds it without a value.
		return (a == null) ? null : a.getValue();
	}

	void set(int number, AttributeValue value) {
		// Builds a fresh attribute for the number each time; a null value is how the setters
		// delete an attribute.
		mentry.setAttribute(new EntryAttribute(number, value), true);
	}

	Date getDate(int number) {
		// The attribute must hold a DateTimeValue, because any other value class throws
		// ClassCastException at this cast.
		DateTimeValue v = (DateTimeValue) get(number);
		return (v == null) ? null : v.getDate();
	}

	String getString(int number) {
		StringValue v = (StringValue) get(number);
		if (v == null)
			return null;
		// A value decoded from the wire may carry no encoding, so it takes the appointment's
		// encoding before its string is read.
		if (v.encoding == null)
			v.setEncoding(mencoding);
		return v.getString();
	}

	void setString(int number, String s) {
		StringValue v = null;
		// A null string stores a null value, which removes the attribute.
		if (s != null) {
			v = new StringValue(s);
			v.setEncoding(mencoding);
		}
		set(number, v);
	}
}
