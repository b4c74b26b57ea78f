package sunw.jdt.cal.rpc;

/** 
 * User interface for objects decoded from an XDR stream; the decoding
 * callback itself is declared in xdrin_upcall_priv.  The stream in use is
 * passed as the argument to the callback.
 */

public interface        xdrin_upcall
    extends             xdrin_upcall_priv
{
}
