/*
 * Holds one tagged attribute value and moves it to and from an XDR stream as a discriminated
 * union. The number in type is read or written first, and it picks which single payload field
 * carries data. xdrin fills only that field and xdrout writes only that field. print dumps the tag
 * and value to standard error. The other payload fields are left as they were.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.rpc.Buffer;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

public class cms_attribute_value implements xdr_upcall {

    /**
     * Discriminant whose value selects the payload field in xdrin, xdrout and print; tags 0
     * through 10 and 12 through 14 have cases, and any other tag carries no payload.
     */
    public attr_value_type	type;
    public uint32		type__boolean_value;
    public int32		type__enumerated_value;
    public uint32		type__flags_value;
    public int32		type__sint32_value;
    public uint32		type__uint32_value;
    public ByteArray		type__bytearray_value;
    public Buffer		type__calendar_user_value;
    public Buffer		type__date_time_value;
    public Buffer		type__date_time_range_value;
    public Buffer		type__time_duration_value;
    /**
     * The payloads from here on travel as XDR optional data: a flag and then, if the flag is set,
     * the structure; a clear flag leaves the field null.
     */
    public cms_access_entry	type__access_list_value;
    public cms_date_time_entry type__date_time_list_value;
    public cms_reminder		type__reminder_value;
    							// notused 11
    public cms_opaque_data	type__opaque_data_value;


    public cms_attribute_value() {
    }

    public cms_attribute_value(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    /**
     * Reads the tag, then exactly one payload that matches it. For example, tag 3 reads one signed
     * 32-bit value into type__sint32_value and leaves every other field untouched. A tag with no
     * case, such as 11, reads nothing after the tag, so the next item in the stream starts right
     * after it.
     */
    public void xdrin(xdr_basic xdrs) throws IOException {
	type = new attr_value_type(xdrs);
	switch (type.value) {
	case 0:
	    type__boolean_value = new uint32(xdrs);
	    break;
	case 1:
	    type__enumerated_value = new int32(xdrs);
	    break;
	case 2:
	    type__flags_value = new uint32(xdrs);
	    break;
	case 3:
	    type__sint32_value = new int32(xdrs);
	    break;
	case 4:
	    type__uint32_value = new uint32(xdrs);
	    break;
	case 5:
	    type__bytearray_value = new ByteArray(xdrs);
	    break;
	case 6:
	    type__calendar_user_value = new Buffer(xdrs);
	    break;
	case 7:
	    type__date_time_value = new Buffer(xdrs);
	    break;
	case 8:
	    type__date_time_range_value = new Buffer(xdrs);
	    break;
	case 9:
	    type__time_duration_value = new Buffer(xdrs);
	    break;
	case 10:
	    // The pointer flag comes before the structure; when the flag is false the field becomes
	    // null and nothing more is read for this value.
	    type__access_list_value = 
		xdrs.xdrin_pointer() ? new cms_access_entry(xdrs) : null;
	    break;
	case 12:
	    type__date_time_list_value =
		xdrs.xdrin_pointer() ? new cms_date_time_entry(xdrs) : null;
	    break;
	case 13:
	    type__reminder_value =
		xdrs.xdrin_pointer() ? new cms_reminder(xdrs) : null;
	    break;
	case 14:
	    type__opaque_data_value =
		xdrs.xdrin_pointer() ? new cms_opaque_data(xdrs) : null;
	    break;
	}
    }

    /**
     * Writes the tag and then the field it selects, in the same order xdrin reads them. For tags 0
     * to 9 the matching field must be non-null, or its xdrout call throws a NullPointerException.
     * Tags without a case write only the tag.
     */
    public void xdrout(xdr_basic xdrs) throws IOException {
	type.xdrout(xdrs);
	switch (type.value) {
	case 0:
	    type__boolean_value.xdrout(xdrs);
	    break;
	case 1:
	    type__enumerated_value.xdrout(xdrs);
	    break;
	case 2:
	    type__flags_value.xdrout(xdrs);
	    break;
	case 3:
	    type__sint32_value.xdrout(xdrs);
	    break;
	case 4:
	    type__uint32_value.xdrout(xdrs);
	    break;
	case 5:
	    type__bytearray_value.xdrout(xdrs);
	    break;
	case 6:
	    type__calendar_user_value.xdrout(xdrs);
	    break;
	case 7:
	    type__date_time_value.xdrout(xdrs);
	    break;
	case 8:
	    type__date_time_range_value.xdrout(xdrs);
	    break;
	case 9:
	    type__time_duration_value.xdrout(xdrs);
	    break;
	case 10:
	    // Optional payloads go through xdrout_pointer, the write side of the xdrin_pointer read
	    // used for the same tags.
	    xdrs.xdrout_pointer(type__access_list_value);
	    break;
	case 12:
	    xdrs.xdrout_pointer(type__date_time_list_value);
	    break;
	case 13:
	    xdrs.xdrout_pointer(type__reminder_value);
	    break;
	case 14:
	    xdrs.xdrout_pointer(type__opaque_data_value);
	    break;
	}
    }

    /**
     * Prints the numeric tag, a label and the payload's data or val field, all to standard error.
     * List and structure payloads are shown only as null or not null. It reads the same field that
     * xdrin filled, so a value must be set for the current tag.
     */
    public void print() {
	System.err.print("type = " + type.value);
	switch(type.value) {
        case 0:
	    System.err.println(" (BOOLEAN), value = " + type__boolean_value.data);
	    break;
	case 1:
	    System.err.println(" (ENUM), value = " + type__enumerated_value.data);
	    break;
	case 2:
	    System.err.println(" (FLAGS), value = " + type__flags_value.data);
	    break;
	case 3:
	    System.err.println(" (SINT32), value = " + type__sint32_value.data);
	    break;
	case 4:
	    System.err.println(" (UINT32), value = " + type__uint32_value.data);
	    break;
	case 5:
	    System.err.println(" (STRING), value = " + type__bytearray_value.val);
	    break;
	case 6:
	    System.err.println(" (USER), value = " + type__calendar_user_value.val);
	    break;
	case 7:
	    System.err.println(" (DATE_TIME), value = " + type__date_time_value.val);
	    break;
	case 8:
	    System.err.println(" (DATE_TIME_RANGE), value = " + type__date_time_range_value.val);
	    break;
	case 9:
	    System.err.println(" (TIME_DURATION), value = " + type__time_duration_value.val);
	    break;
	case 10:
	    System.err.print(" (ACCESS_LIST), ");
	    if (type__access_list_value == null) 
		System.err.println("null list");
	    else
		System.err.println("not null list");
	    break;
	case 12:
	    System.err.print(" (DATE_TIME_LIST), value = ");
	    if (type__date_time_list_value == null)
		System.err.println("null list");
	    else
		System.err.println("not null list");
	    break;
	case 13:
	    System.err.print(" (SINT32), value = ");
	    if (type__reminder_value == null)
		System.err.println("null value");
	    else
		System.err.println("non null value");
	    break;
	case 14:
	    System.err.print(" (SINT32), value = ");
	    if (type__opaque_data_value == null)
		System.err.println("null value");
	    else
		System.err.println("non null value");
	    break;
	// Reached for tag 11 and for any tag outside 0 to 14.
	default:
	    System.err.println(" (unknown type)");
	}
    }
}
