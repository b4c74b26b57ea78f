package sunw.jdt.cal.rpc;

import java.io.IOException;

/** Memory buffer: DO NOT MAKE PUBLIC. */

class xdr_membuf_priv extends xdr_basic {
    /**
     * This is both the initial output size and the largest growth step.
     */
    static final int MAX_GROW = 4096;

    /** Create a new xdr_membuf_priv. */

    protected xdr_membuf_priv() {
	outbuffer = new byte[MAX_GROW];
	outindex = 0;
    }

    /** Create a new xdr_membuf_priv. */

    protected xdr_membuf_priv(byte[] buf) throws IOException {
	this();
	// Input is read in place from the caller's array. There is no refill, so reading past its end
	// throws from fillbuf.
	inbuffer = buf;
	inindex = 0;
    }

    /** Reset input record. */

    protected void reset_inrecord() throws IOException {
        throw new IOException(getClass().getName()+
			      ".reset_inrecord: EOF");
    }

    /** Fill input buffer. */

    protected void fillbuf() throws IOException {
        throw new IOException(getClass().getName()+
			      ".fillbuf: EOF");
    }

    /** Assert full frame. */

    public void assert_full_frame() throws IOException {
        // This always throws, so callers must not rely on a full-frame check here.
        throw new IOException("not implemented");
    }

    /** Reset output record. */

    public void reset_outrecord() {
	outindex = 0;
    }

    /** Flush the output buffer. */

    protected void flushbuf(boolean eor) throws IOException {
	// Small buffers double and larger ones grow by 4096 each time, for example 4096, then 8192,
	// then 12288.
	int grow = outbuffer.length;
	if (grow > MAX_GROW) {
	    grow = MAX_GROW;
	}
	byte[] nbuf = new byte[outbuffer.length+grow];
	System.arraycopy(outbuffer,0,nbuf,0,outindex);
	outbuffer = nbuf;
    }

    /** Close xdr_membuf_priv. */

    public void close() throws IOException {
    }

    /** Send a record. */

    public void send_record() throws IOException {
        throw new IOException(getClass().getName()+
			      ".send_record: not implemented");
    }
}
