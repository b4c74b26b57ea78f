/*
 * Writes no arguments: an empty encoder for a call that takes none.
 */
package sunw.jdt.cal.rpc;

class dump_ins implements xdrout_upcall {
    public void xdrout(xdr_basic xdrs) {
    }
}
