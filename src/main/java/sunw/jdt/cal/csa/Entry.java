package sunw.jdt.cal.csa;

import java.util.Vector;

import sunw.jdt.cal.cmsd5.cms_attribute;
import sunw.jdt.cal.cmsd5.cms_entry;
import sunw.jdt.cal.util.Debug;

/**
 * A calendar entry: its key on the server (mtime, mid) and its attributes
 * by number. Attributes set with the changed flag are the ones an update
 * sends.
 */
class Entry {

	Calendar mcal;	// the Calendar that returned this entry
	int mtime;
	int mid;
	EntryAttribute[] mattrs = new EntryAttribute[EntryAttribute.NAMES.length];
	boolean[] mchanged = new boolean[EntryAttribute.NAMES.length];

	/**
	 * A new entry, not yet on a server.
	 */
	Entry() {
	}

	/**
	 * An entry as the server sent it. Attributes with names outside the
	 * table, or values of the wrong type, are left out.
	 */
	Entry(Calendar cal, cms_entry e) {
		mcal = cal;
		mtime = e.key.time.data;
		mid = e.key.id.data;
		if (e.attrs == null)
			return;
		for (int i = 0; i < e.attrs.length; i++) {
			int n = EntryAttribute.toNumber(e.attrs[i].name.name.val);
			if (n < 0)
				continue;
			try {
				mattrs[n] = new EntryAttribute(n,
					Attribute.toValue(e.attrs[i].value));
			} catch (CalendarException ce) {
				Debug.print("Entry: " + e.attrs[i].name.name.val
					    + ": " + ce.getMessage());
			}
		}
	}

	EntryAttribute getAttribute(int number) {
		return mattrs[number];
	}

	void setAttribute(EntryAttribute attr, boolean changed) {
		mattrs[attr.mnumber] = attr;
		if (changed)
			mchanged[attr.mnumber] = true;
	}

	/**
	 * Every attribute that has a value.
	 */
	cms_attribute[] getCmsAttrsForInsert(int dataVersion) {
		return toCmsAttrs(dataVersion, null, false);
	}

	/**
	 * The changed attributes, a null value removing one. An update of
	 * one instance, or of the following ones, leaves the repeat alone.
	 * Null when nothing changed.
	 */
	cms_attribute[] getCmsAttrsForUpdate(int dataVersion, Scope scope) {
		cms_attribute[] res = toCmsAttrs(dataVersion, mchanged,
					scope.getValue() != Scope.ALL);
		return (res.length == 0) ? null : res;
	}

	cms_attribute[] toCmsAttrs(int dataVersion, boolean[] only,
				   boolean noRepeat) {
		Vector v = new Vector();
		for (int i = 0; i < mattrs.length; i++) {
			if (mattrs[i] == null
			    || (only == null ? mattrs[i].mvalue == null : !only[i])
			    || (noRepeat && i >= EntryAttribute.REPEAT_TYPE
				&& i <= EntryAttribute.REPEAT_OCCURRENCE_NUM)
			    || (dataVersion < Const.DATA_VERSION_4
				&& i >= EntryAttribute.CHARACTER_SET))
				continue;
			v.addElement(mattrs[i].toCmsAttribute());
		}
		cms_attribute[] res = new cms_attribute[v.size()];
		v.copyInto(res);
		return res;
	}

	void print() {
		System.out.println("Entry " + mid + " at " + mtime);
		for (int i = 0; i < mattrs.length; i++)
			if (mattrs[i] != null)
				mattrs[i].print();
	}

	/**
	 * A copy whose attribute values are copies too.
	 */
	Entry copy() {
		Entry e = new Entry();
		e.mcal = mcal;
		e.mtime = mtime;
		e.mid = mid;
		for (int i = 0; i < mattrs.length; i++) {
			if (mattrs[i] != null)
				e.mattrs[i] = new EntryAttribute(i,
				    mattrs[i].mvalue == null ? null
				    : (AttributeValue) mattrs[i].mvalue.clone());
			e.mchanged[i] = mchanged[i];
		}
		return e;
	}
}
