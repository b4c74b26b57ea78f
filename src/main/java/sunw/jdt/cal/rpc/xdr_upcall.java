package sunw.jdt.cal.rpc;

/** 
 * Composition of xdrout_upcall and xdrin_upcall, for convenience for users
 * who want to implement only one interface to the xdrin or xdrout object.
 */

public interface        xdr_upcall
    extends             xdrin_upcall, xdrout_upcall
{
}
