package sunw.jdt.cal.csa;

import java.io.UnsupportedEncodingException;

import sunw.jdt.cal.cmsd5.ByteArray;
import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_attribute_value;

/**
 * A value is held either as bytes received from the server or as a String. getString decodes the
 * bytes on demand, and toCmsValue encodes the String, or sends bytes that were never decoded.
 */
public class StringValue extends AttributeValue
{
    /*package*/ StringValue(cms_attribute_value cmsval) 
	throws CalendarException
    {
        if (cmsval.type.value != 5) {
            throw new CalendarException(ErrorCode.WRONG_TYPE,
                                        "wrong type");
        }
        mtype = ValueType.STRING;
        // Only the raw bytes are kept here; they are decoded lazily, using whatever encoding is
        // set at the first getString call.
        buf = cmsval.type__bytearray_value.val;
    }
    
    public StringValue(String value) {
        mtype = ValueType.STRING;
        string = value;
    }

    public String getString() {
	// The decoded string is cached, so a setEncoding call made after the first getString does not
	// change the result.
	if (string == null) {
	    try {
                if (encoding == null) {
                    string = new String(buf, "ISO-8859-1");
                } else {
                    // Encoding was set through setEncoding
                    try {
                        // An encoding name that is invalid or unsupported falls back to ISO-8859-1
                        // instead of failing.
                        string = new String(buf, encoding);
                    } catch (Exception f) {
                        // fall back to ISO-8859-1
                        string = new String(buf, "ISO-8859-1");
                    }
                }
	    } catch (UnsupportedEncodingException e) {
                // This is reached only if ISO-8859-1 itself is unsupported; the bytes are then
                // decoded with the platform default charset.
                string = new String(buf);
		System.err.println(
		    "UnsupportedEncodingException thrown: " + e.toString());
	    }
	}
	return string;
    }

    public cms_attribute_value toCmsValue() {
        if (string == null) {
            // bytes from the server that were never decoded go back as they came
        } else if (encoding == null) {
            try {
                // With no encoding set, ISO-8859-1 is used, matching the default in getString so
                // that bytes round-trip unchanged.
                buf = string.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                buf = string.getBytes();
		System.err.println(
		    "UnsupportedEncodingException thrown:" + e.toString());
            }
        } else {
            try {
		buf = string.getBytes(encoding);
	    } catch (Exception e) {
                try {
                    buf = string.getBytes("ISO-8859-1");
                } catch (UnsupportedEncodingException f) {
                    buf = string.getBytes();
		    System.err.println(
		        "UnsupportedEncodingException thrown:" + f.toString());
                }
            }
	}

        cms_attribute_value v = new cms_attribute_value();
        v.type = new attr_value_type(5);
        v.type__bytearray_value = new ByteArray(buf);
        return v;
    }

    public void print() {
        System.out.println("String:" + getString());
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public Object clone() {
		StringValue new_str = new StringValue(string);
		// The clone shares the byte array with this value rather than copying it.
		new_str.buf = buf;
		new_str.encoding = encoding;
		return new_str;
    }


    /*package*/ byte[]  buf = null;
    /*package*/ String encoding = null;
    /*package*/ String string = null;
}
