package sunw.jdt.cal.rpc;

import java.io.IOException;

public interface        xdrout_upcall_priv
{
    /**
     * Encodes this object's data into the given stream.
     * @param xdr   Stream for data to be encoded into.
     * @exception   IOException catch-all error including EOFException
     */
    public void         xdrout(xdr_basic xdr)
        throws          IOException;
}
