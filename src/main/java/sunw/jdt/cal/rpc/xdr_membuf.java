/*
 * Public wrapper that decodes XDR data from a given byte array in memory.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

public class xdr_membuf extends xdr_membuf_priv {
    /** Create a new xdr_membuf_priv. */

    public xdr_membuf(byte[] buf) throws IOException {
	super(buf);
    }
}
