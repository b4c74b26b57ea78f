package sunw.jdt.cal.csa;

/**
 * Holds its own copy of a byte array, so later changes to the caller's array do not reach this
 * object.
 */
public class OpaqueData {
    public OpaqueData(byte[] value) {
        mbytes = new byte[value.length];
	
        // Copy the bytes
        for (int i = 0; i < value.length; i++) {
	    mbytes[i] = value[i];
	}
    }

    /**
     * Returns a new copy on each call; mbytes itself is reachable only within the package.
     */
    public byte[] getBytes() {
	byte[] res = new byte[mbytes.length];

	// Copy the bytes so caller cannot modify our data directly
	for (int i = 0; i < mbytes.length; i++) {
	    res[i] = mbytes[i];
	}

        return res;
    }

    public void print() {
        System.out.println("len=" + mbytes.length);
	// Note that we assume it's ok to convert this to a String.
	// However - it may in fact not be valid text. We expect
	// the user to know what they're doing...
	System.out.println("string from bytes=" + new String(mbytes));
    }

    /*package*/ byte[] mbytes;
}
