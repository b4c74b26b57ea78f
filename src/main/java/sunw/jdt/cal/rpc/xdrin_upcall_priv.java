package sunw.jdt.cal.rpc;

import java.io.IOException;

public interface        xdrin_upcall_priv
{
    /**
     * Decodes this object's data from the given stream.
     * @param xdr   Stream for data to be extracted from.
     * @exception   IOException catch-all error including EOFException
     */
    public void         xdrin(xdr_basic xdr)
        throws          IOException;
}
