/*
 * Checks that cmsd5 argument and entry types survive a trip through XDR: each test encodes a value
 * to bytes, decodes it through the type's stream constructor and compares field by field. attr
 * builds a wire attribute from a csa value class through toCmsValue, and the asserts read values
 * back through the value constructors that take a cms_attribute_value, so both conversions are
 * covered. Decoding is also checked to fail on truncated input and to handle data longer than the
 * stream's first buffer.
 */
package sunw.jdt.cal.cmsd5;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;

import sunw.jdt.cal.csa.*;
import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_membuf;
import sunw.jdt.cal.rpc.xdrout_upcall;

public class XdrRoundTripTest {

	/**
	 * xdrmem_xdrbytes gives the encoded bytes; wrapping them in xdr_membuf makes a stream that the
	 * decoding constructors read from its start.
	 */
	static xdr_membuf encode(xdrout_upcall o) throws Exception {
		return new xdr_membuf(xdr_basic.xdrmem_xdrbytes(o));
	}

	static cms_attribute attr(String name, AttributeValue v) {
		cms_attribute a = new cms_attribute();
		a.name = new cms_attr_name();
		a.name.name = new Buffer(name);
		a.value = v.toCmsValue();
		return a;
	}

	@Test
	public void lookupArgsKeepAttributesAndOps() throws Exception {
		cms_lookup_entries_args out = new cms_lookup_entries_args();
		out.cal = new Buffer("joe@here");
		out.char_set = new Buffer("");
		out.attrs = new cms_attribute[] { attr("Summary", new StringValue("lunch")),
			attr("Start Date", new DateTimeValue("20240105T120000Z")) };
		// ops travel as int32 wrappers parallel to attrs, and the asserts check that both the
		// order and the values come back.
		out.ops = new int32[] { new int32(LookupCriteria.CONTAIN),
			new int32(LookupCriteria.GREATER_THAN_OR_EQUAL_TO) };

		cms_lookup_entries_args in = new cms_lookup_entries_args(encode(out));
		assertEquals("joe@here", in.cal.val);
		assertEquals(2, in.attrs.length);
		assertEquals("Summary", in.attrs[0].name.name.val);
		// A StringValue goes out in the bytearray arm, so the decoded bytes are compared rather
		// than a string.
		assertArrayEquals("lunch".getBytes(), in.attrs[0].value.type__bytearray_value.val);
		assertEquals("Start Date", in.attrs[1].name.name.val);
		assertEquals("20240105T120000Z", in.attrs[1].value.type__date_time_value.val);
		assertEquals(2, in.ops.length);
		assertEquals(LookupCriteria.CONTAIN, in.ops[0].data);
		assertEquals(LookupCriteria.GREATER_THAN_OR_EQUAL_TO, in.ops[1].data);
	}

	@Test
	public void arraysOfKeysDecodeAndAShortArrayFails() throws Exception {
		cms_get_entry_attr_args out = new cms_get_entry_attr_args();
		out.cal = new Buffer("joe@here");
		out.keys = new cms_key[] { new cms_key(1700000000, 42), new cms_key(1700003600, 43) };
		out.names = new cms_attr_name[] { new cms_attr_name() };
		out.names[0].name = new Buffer("Summary");
		// Two keys and one name: the keys array is length-prefixed, so the decoder must read both
		// keys to reach the names after them.
		byte[] b = xdr_basic.xdrmem_xdrbytes(out);
		cms_get_entry_attr_args in = new cms_get_entry_attr_args(new xdr_membuf(b));
		assertEquals(43, in.keys[1].id.data);
		assertEquals("Summary", in.names[0].name.val);
		// Cutting the last four bytes, one XDR unit, leaves the final name short, and decoding
		// must throw IOException rather than return a partial object.
		assertThrows(java.io.IOException.class,
			() -> new cms_get_entry_attr_args(new xdr_membuf(Arrays.copyOf(b, b.length - 4))));
	}

	@Test
	public void entryKeepsEveryValueType() throws Exception {
		Date when = new Date(1700000000000L);
		byte[] data = { 1, 2, 3, 4, 5 };	// not a multiple of 4: padded
		cms_entry out = new cms_entry();
		out.key = new cms_key(1700000000, 42);
		// One attribute of each value class, in this order, so a[i] below checks the i-th;
		// 4,000,000,000 is above Integer.MAX_VALUE, testing that the unsigned value survives.
		out.attrs = new cms_attribute[] {
			attr("s", new StringValue("Caf\u00e9")),
			attr("d", new DateTimeValue(when, TimeZone.getTimeZone("Asia/Tokyo"))),
			attr("u", new Uint32Value(4000000000L)),
			attr("i", new Sint32Value(-7)),
			attr("w", new UserValue("joe@here")),
			attr("a", new AccessListValue(new CsaAccessEntry[] {
				new CsaAccessEntry("ann@h1", AccessRights.VIEW_PUBLIC_ENTRIES),
				new CsaAccessEntry("bob", AccessRights.CSA_EDITOR_RIGHTS) })),
			attr("l", new DateTimeListValue(new DateTimeValue[] {
				new DateTimeValue(when), new DateTimeValue(new Date(0)) })),
			attr("r", new ReminderValue(new Reminder(-300, 60, 2, new OpaqueData(data)))),
			attr("o", new OpaqueDataValue(new OpaqueData(data))) };
		// A second entry with no attributes, linked through next, checks that the chain decodes
		// and ends in null.
		out.next = new cms_entry();
		out.next.key = new cms_key(1700003600, 43);
		out.next.attrs = new cms_attribute[0];

		cms_entry in = new cms_entry(encode(out));
		assertEquals(1700000000, in.key.time.data);
		assertEquals(42, in.key.id.data);
		assertEquals(43, in.next.key.id.data);
		assertNull(in.next.next);
		cms_attribute[] a = in.attrs;
		assertEquals(9, a.length);
		assertEquals("s", a[0].name.name.val);
		// Decoding the bytes as ISO-8859-1 must give back the accented text, which holds only when
		// each char went out as one byte.
		assertEquals("Caf\u00e9", new String(a[0].value.type__bytearray_value.val, "ISO-8859-1"));
		assertEquals(when, new DateTimeValue(a[1].value).getDate());
		assertEquals(4000000000L, new Uint32Value(a[2].value).getLong());
		assertEquals(-7, new Sint32Value(a[3].value).getInt());
		assertEquals("joe@here", new UserValue(a[4].value).getString());

		Set<String> acl = new HashSet<>();
		for (CsaAccessEntry e : new AccessListValue(a[5].value).getAccessEntries())
			acl.add(e.getUser() + ":" + e.getRights());
		// Access entries are compared as user:rights strings in a set, so the decoded order does
		// not matter; the rights come back as the numbers 2 and 1022.
		assertEquals(new HashSet<>(Arrays.asList("ann@h1:2", "bob:1022")), acl);

		// The date list is compared as a set too, so only its members are checked, not their
		// order.
		assertEquals(new HashSet<>(Arrays.asList(when, new Date(0))),
			new HashSet<>(Arrays.asList(new DateTimeListValue(a[6].value).getDateList())));

		Reminder r = new ReminderValue(a[7].value).getReminder();
		assertEquals(-300, r.getLeadTime());
		assertEquals(60, r.getSnoozeTime());
		assertEquals(2, r.getSnoozeCount());
		assertArrayEquals(data, r.getData().getBytes());

		assertArrayEquals(data, new OpaqueDataValue(a[8].value).getOpaqueData().getBytes());
		// Cloning an empty DateTimeListValue must not fail; this is checked apart from the wire
		// trip.
		assertNotNull("an empty list clones", new DateTimeListValue(new DateTimeValue[0]).clone());

		// longer than the 4096 bytes the memory stream starts with
		byte[] big = new byte[6001];
		Arrays.fill(big, (byte) 7);
		// A 6001-byte opaque value forces the stream to grow, and since 6001 is not a multiple of
		// 4 it also tests padding at that size.
		out.attrs = new cms_attribute[] { attr("o", new OpaqueDataValue(new OpaqueData(big))) };
		in = new cms_entry(encode(out));
		assertArrayEquals(big, new OpaqueDataValue(in.attrs[0].value).getOpaqueData().getBytes());
	}
}
