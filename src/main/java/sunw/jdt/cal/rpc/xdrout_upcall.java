package sunw.jdt.cal.rpc;

/** 
 * User interface for objects encoded to an XDR stream; the encoding
 * callback itself is declared in xdrout_upcall_priv.  The stream in use is
 * passed as the argument to the callback.
 */

public interface        xdrout_upcall
    extends             xdrout_upcall_priv
{
}
