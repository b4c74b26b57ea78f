package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base XDR stream. Reads advance inindex through inbuffer, and writes advance outindex through
 * outbuffer. Subclasses refill input in fillbuf and drain or grow output in flushbuf.
 */
public abstract class xdr_basic extends xdr_prim
{
    /** Local buffer for holding results of xdrin_string. */
    protected byte[] localbuf;

    protected static boolean trace = false;

    protected boolean hard_assert_full_frame;
    protected boolean close_called;
    protected byte[] outbuffer;
    protected int outindex;
    protected byte[] inbuffer;
    protected int inindex;

    /** Constructor. */
    protected xdr_basic() {
	// It must hold 5000 bytes, the longest string xdrin_string accepts. Its length also caps the
	// first allocation in xdrin_opaque(int).
	localbuf = new byte[5001];
	hard_assert_full_frame = true;
	close_called = false;
	outbuffer = null;
	outindex = 0;
	inbuffer = null;
	inindex = 0;
    }

    /** Set assert_full_frame. */
    public void set_assert_full_frame(boolean tf) {
	hard_assert_full_frame = tf;
    }

    /** Get assert_full_frame. */
    public boolean get_assert_full_frame() {
	return hard_assert_full_frame;
    }

    /** Close the stream. */
    public abstract void close() throws IOException;

    /** Cleanup the stream, if not already done. */
    public void cleanup() {
	try {
	    close();
	}
	catch (IOException ex) {
	}
    }

    /** The finalizer is present so resources can be reclaimed when an instance is no longer in use. */
    protected void finalize() {
	// Closes only if close has not already been called.
	if (!close_called) {
	    cleanup();
	}
    }

    /** Send a record. */
    public abstract void send_record() throws IOException;

    /** Reset for input of a new record. */
    protected abstract void reset_inrecord() throws IOException;

    /** Fill input buffer. */
    protected abstract void fillbuf() throws IOException;

    /** Assert that current record has just been read. */
    public abstract void assert_full_frame() throws IOException;

    /** Flush output buffer. */
    protected abstract void flushbuf(boolean eor) throws IOException;

    /** Reset for output of a new record. */
    public abstract void reset_outrecord();

    /** A method for reading in the opaque type, which is a byte-array; inputs the total number of bytes of the array. */
    public byte[] xdrin_opaque(int len) throws IOException {
	// A zero length returns an empty array and reads no padding.
	if (len < 0) {
	    throw new IOException(getClass().getName()+".xdrin_opaque: len == "+len);
	}
	/* the buffer grows with the data actually received,
	   not with the announced length alone */
	byte[] buf = new byte[Math.min(len, localbuf.length)];
	int count,cc;
	for (count=0; count<len; count+=cc) {
	    if (inbuffer == null || inindex == inbuffer.length) {
		fillbuf();
	    }
	    cc = len - count;
	    if (cc > inbuffer.length - inindex) {
		cc = inbuffer.length - inindex;
	    }
	    if (count + cc > buf.length) {
		// Growth doubles, capped at len, and is computed in long so the doubling cannot overflow.
		// For example, len 12000 grows 5001, then 10002, then 12000.
		int size = (int) Math.min((long) buf.length * 2, (long) len);
		if (size < count + cc) {
		    size = count + cc;
		}
		byte[] nbuf = new byte[size];
		System.arraycopy(buf,0,nbuf,0,count);
		buf = nbuf;
	    }
	    System.arraycopy(inbuffer,inindex,buf,count,cc);
	    inindex += cc;
	}
	// Padding to a multiple of 4: len 5 gives 3, len 8 gives 4&3 = 0.
	cc = 4 - (len & 3);
	cc &= 3;
	// Padding bytes are skipped without checking their values, refilling as needed.
	for (int i=0; i<cc; i++) {
	    if (inbuffer == null || inindex == inbuffer.length) {
		fillbuf();
	    }
	    inindex++;
	}
	return buf;
    }

    /** A method for reading in the opaque type, which is a byte-array; inputs the length and the array. */
    public byte[] xdrin_opaque(int len,byte[] buf) throws IOException {
	int count,cc;

	/* input opaques must be a multiple of 4 bytes
           this is accomplished by padding with zero bytes */
	for (count=0; count<len; count+=cc) {
	    if (inbuffer == null || inindex == inbuffer.length) {
		fillbuf();
	    }
	    cc = len - count;
	    if (cc > inbuffer.length - inindex) {
		cc = inbuffer.length - inindex;
	    }
	    // Short chunks are copied by hand and longer ones by arraycopy. The result is the same.
	    if (cc < 30) {
		for (int i=0; i<cc; i++) {
		    buf[count+i] = inbuffer[inindex+i];
		}
	    }
	    else {
		System.arraycopy(inbuffer,inindex,
				 buf,count,cc);
	    }
	    inindex += cc;
	}
	cc = 4 - (len & 3);
	cc &= 3;
	// The fast path applies when the padding lies entirely in the current buffer.
	if (inindex + cc > inbuffer.length) {
	    for (int i=0; i<cc; i++) {
		if (inindex == inbuffer.length) {
		    fillbuf();
		}
		inindex++;
	    }
	}
	else {
	    inindex += cc;
	}
	return buf;
    }

    /** A method for writing the opaque type, which is a byte-array; outputs the total number of bytes of the array. */
    public void xdrout_opaque(byte[] buf) throws IOException {
	int count,cc;

	/* output opaques must be a multiple of 4 bytes
           this is accomplished by padding with zero bytes */
	for (count=0; count < buf.length; count += cc) {
	    // A full buffer is passed to flushbuf, which leaves room for writing to continue.
	    if (outindex == outbuffer.length) {
		flushbuf(false);
	    }
	    cc = buf.length - count;
	    if (outindex + cc > outbuffer.length) {
		cc = outbuffer.length - outindex;
	    }
	    for (int i=0; i < cc; i++) {
		outbuffer[outindex+i] = buf[count+i];
	    }
	    outindex += cc;
	}
	cc = 4 - (buf.length & 3);
	cc &= 3;
	// Zero bytes pad the output to a multiple of 4, matching what the readers skip.
	for (int i=0; i<cc; i++) {
	    if (outindex == outbuffer.length) {
		flushbuf(false);
	    }
	    outbuffer[outindex] = (byte) 0;
	    outindex++;
	}
    }

    /** Utility method to output encoded into a byte array. */
    public static byte[] xdrmem_xdrbytes(xdrout_upcall_priv obj) throws IOException {
	// Encodes into a fresh memory stream and returns exactly the outindex bytes written.
	xdr_membuf_priv mxdrs = new xdr_membuf_priv();
	obj.xdrout(mxdrs);
	byte[] xbuf = new byte[mxdrs.outindex];
	System.arraycopy(mxdrs.outbuffer,0,xbuf,0,xbuf.length);
	return xbuf;
    }

    public int xdrin_array_count() throws IOException {
	// Counts above Integer.MAX_VALUE become negative after the cast.
	return (int) xdrin_u_int();
    }

	public void xdrout_array_count(int len) throws IOException {
		xdrout_u_int(len);
	}

	public void xdrin_array_elements(xdrin_upcall_priv[] arr) throws IOException {
		xdr_basic xdrs = this;
		if (trace) {
			System.out.print("xdrin_array_elements count "+arr.length+"\n");
		}
		// The element class comes from the array's runtime name. For example,
		// "[Lsunw.jdt.cal.rpc.uid_t;" becomes "sunw.jdt.cal.rpc.uid_t". Each element needs a
		// public no-argument constructor.
		String aname = arr.getClass().getName();
		String cname = aname.substring(2,aname.length()-1);
		try {
			Class elemclass = Class.forName(cname);
			for (int i=0; i<arr.length; i++) {
				arr[i] = (xdrin_upcall_priv) elemclass.newInstance();
				arr[i].xdrin(xdrs);
			}
		}
		catch (ReflectiveOperationException ex) {
			throw new IOException(ex.toString());
		}
	}

	public void xdrout_array(xdrout_upcall_priv[] arr) throws IOException {
		xdr_basic xdrs = this;

		xdrout_u_int(arr.length);

		for (int i=0; i<arr.length; i++) {
			arr[i].xdrout(xdrs);
		}
	}

	public byte[] xdrin_bytes(long max) throws IOException {
		long len = xdrin_u_long();
		// Checking max first gives the caller's limit precedence. The range check then makes the
		// int cast exact.
		if (len > max) {
			throw new IOException("len > max");
		}
		if (len < 0 || len > Integer.MAX_VALUE) {
			throw new IOException(getClass().getName()+".xdrin_bytes: len == "+len);
		}
		return xdrin_opaque((int)len);
	}

	public void xdrout_bytes(byte[] buf,long max) throws IOException {
		if (buf.length > max) {
			throw new IOException("buf.length > max");
		}
		xdrout_u_long(buf.length);
		xdrout_opaque(buf);
	}

	public byte[] xdrin_bytes() throws IOException {
		long len = xdrin_u_long();
		if (len < 0 || len > Integer.MAX_VALUE) {
			throw new IOException(getClass().getName()+".xdrin_bytes: len == "+len);
		}
		return xdrin_opaque((int)len);
	}

	public void xdrout_bytes(byte[] buf) throws IOException {
		xdrout_u_long(buf.length);
		xdrout_opaque(buf);
	}

    public boolean xdrin_pointer() throws IOException {
        return xdrin_bool();
    }

    public void xdrout_pointer(xdrout_upcall_priv xobj) throws IOException {
        if (xobj != null) {
            xdrout_bool(true);
            xobj.xdrout(this);
        }
        else {
            xdrout_bool(false);
        }
    }

	public String xdrin_string () throws IOException {
		// Strings longer than 5000 bytes, or above 2^31 and so negative here, are rejected before any
		// data is read.
		int len = (int)xdrin_u_int();
		if (len < 0 || len > 5000) {
			throw new IOException(getClass().getName()+".xdrin_string: len == "+len);
		}

		xdrin_opaque(len,localbuf);
		String result;
		try {
                    // ISO-8859-1 maps each byte to one char, so the string has exactly len chars.
                    result = new String(localbuf,0,len,"ISO-8859-1");
		}
		catch (UnsupportedEncodingException e) {
                    result = new String(localbuf,0,len);
                    System.err.println("UnsupportedEncodingException thrown: "+e.toString());
		}
		return result;
	}

	public void xdrout_string (String s) throws IOException {
		byte[] buf;
		try {
			// Chars outside ISO-8859-1 are replaced by the encoder. The length written below is
			// the byte count.
			buf = s.getBytes("ISO-8859-1");
		}
		catch (UnsupportedEncodingException e) {
			buf = s.getBytes();
			System.err.println("UnsupportedEncodingException thrown:"+e.toString());
		}

		xdrout_u_int(buf.length);
		xdrout_opaque(buf);
	}

}
