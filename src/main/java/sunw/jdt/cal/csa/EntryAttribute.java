/*
 * Maps between an entry attribute's number and its wire name: NAMES[n] is the name sent for number
 * n, and toNumber runs the other way. Entry sizes its attribute and changed-flag arrays by
 * NAMES.length and indexes them by mnumber, so a valid number runs from 0 to NAMES.length - 1. The
 * named constants are indexes into NAMES; for example START_DATE, 22, selects the Start Date name.
 */
package sunw.jdt.cal.csa;

/**
 * An entry attribute named by its number: the XAPIA CSA entry attribute
 * names in alphabetical order counted from 0, then the private ones. The
 * last two exist only in data version 4 calendars.
 */
class EntryAttribute extends Attribute {

	static final int CLASSIFICATION = 2;
	static final int DATE_CREATED = 4;
	static final int END_DATE = 7;
	static final int ORGANIZER = 14;
	static final int POPUP_REMINDER = 15;
	static final int REFERENCE_IDENTIFIER = 19;
	static final int START_DATE = 22;
	static final int SUMMARY = 25;
	static final int TYPE = 27;
	static final int SHOW_TIME = 28;
	/**
	 * REPEAT_TYPE through REPEAT_OCCURRENCE_NUM, 29 to 32, sit next to each other because Entry
	 * skips them as one range when an update covers less than all instances.
	 */
	static final int REPEAT_TYPE = 29;
	static final int REPEAT_TIMES = 30;
	static final int REPEAT_INTERVAL = 31;
	static final int REPEAT_OCCURRENCE_NUM = 32;
	/**
	 * Entry drops every number from CHARACTER_SET up when the data version is below version 4, so
	 * that rule also covers any number placed after it.
	 */
	static final int CHARACTER_SET = 33;
	static final int MAIL_ID = 34;

	static final String[] NAMES = {
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Attendee List//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Audio Reminder//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Classification//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Date Completed//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Date Created//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Description//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Due Date//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML End Date//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Exception Dates//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Exception Rule//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Flashing Reminder//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Last Modified Date//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Mail Reminder//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Number Recurrences//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Organizer//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Popup Reminder//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Priority//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Recurrence Rule//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Recurring Dates//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Reference Identifier//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Sequence Number//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Sponsor//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Start Date//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Status//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Subtype//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Summary//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Time Transparency//EN",
		"-//XAPIA/CSA/ENTRYATTR//NONSGML Type//EN",
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Show Time//EN",
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Type//EN",
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Times//EN",
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Interval//EN",
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Repeat Occurrence Number//EN",
		"-//CDE_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Character Set//EN",
		"-//SUNW_XAPIA_PRIVATE/CSA/ENTRYATTR//NONSGML Mail Id//EN"
	};

	/**
	 * Index of this attribute both in NAMES and in Entry's arrays; Entry.setAttribute stores the
	 * attribute at this slot.
	 */
	int mnumber;

	EntryAttribute(int number, AttributeValue value) {
		// NAMES[number] throws ArrayIndexOutOfBoundsException for a number outside 0 to 34, so no
		// attribute can be built for an unknown number.
		super(NAMES[number], value);
		mnumber = number;
	}

	/**
	 * The number of a named attribute, or -1 for a name not in the table.
	 */
	static int toNumber(String name) {
		// A linear search using exact, case-sensitive equals; Entry's constructor skips any server
		// attribute whose name gives -1.
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(name))
				return i;
		return -1;
	}
}
