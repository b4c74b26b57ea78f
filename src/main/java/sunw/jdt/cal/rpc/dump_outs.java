/*
 * Decodes a linked list of pmapent entries: a boolean before each entry says whether one follows,
 * and false ends the list. The result is pmlist, sized to the count.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;

class dump_outs implements xdrin_upcall {
    pmapent[] pmlist;

    public void xdrin(xdr_basic xdrs) throws IOException {
	System.out.println(getClass().getName()+".xdrin: reading...");
	boolean more;
	more = xdrs.xdrin_bool();
	System.out.print(getClass().getName()+".xdrin: first more is ");
	System.out.println(more);
	int count = 0;
	pmapent[] tmplist = new pmapent[1000];
	while (more) {
	    if (count == tmplist.length) {
		// Doubles when full; for example, 1500 entries grow the array to 2000 at entry 1000, and
		// pmlist ends up with length 1500.
		pmapent[] nlist = new pmapent[count * 2];
		System.arraycopy(tmplist, 0, nlist, 0, count);
		tmplist = nlist;
	    }
	    tmplist[count] = pmapent.xdrin(xdrs);
	    more = xdrs.xdrin_bool();
	    count++;
	}
	pmlist = new pmapent[count];
	System.arraycopy(tmplist, 0, pmlist, 0, count);
	System.out.println(getClass().getName()+".xdrin: got "+count+" nodes");
    }
}
