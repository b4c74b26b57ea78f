/*
 * Decodes and encodes a discriminated union in which the reason code comes first and decides which
 * one of four payload types follows. xdrin reads the reason and then builds only the matching arm
 * from the same stream, leaving the other arms null. xdrout writes the reason and that same arm
 * back in the same order.
 */
package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.csa.CalEventType;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_upcall;

/**
 * What changed, by reason. Only the arm matching reason.value is set;
 * a logon (1) or a deleted calendar (2) carries no data.
 */
public class cmcb_update_data implements xdr_upcall {

    public cmcb_reason			reason;
    public cmcb_cal_attr_data		reason__cdata;
    public cmcb_add_entry_data		reason__adata;
    public cmcb_delete_entry_data	reason__ddata;
    public cmcb_update_entry_data	reason__udata;

    public cmcb_update_data() {
    }

    public cmcb_update_data(xdr_basic xdrs) throws IOException {
	this.xdrin(xdrs);
    }

    public void xdrin(xdr_basic xdrs) throws IOException {
	reason = new cmcb_reason(xdrs);
	// A reason outside the four handled cases reads no further bytes and leaves every arm null;
	// logon and calendar deletion are such cases.
	switch (reason.value) {
	case CalEventType.CALENDAR_ATTRIBUTE_UPDATED:
	    reason__cdata = new cmcb_cal_attr_data(xdrs);
	    break;
	case CalEventType.ENTRY_ADDED:
	    reason__adata = new cmcb_add_entry_data(xdrs);
	    break;
	case CalEventType.ENTRY_DELETED:
	    reason__ddata = new cmcb_delete_entry_data(xdrs);
	    break;
	case CalEventType.ENTRY_UPDATED:
	    reason__udata = new cmcb_update_entry_data(xdrs);
	    break;
	}
    }

    public void xdrout(xdr_basic xdrs) throws IOException {
	reason.xdrout(xdrs);
	// Before writing, the arm that matches reason.value must be set; for the four handled reasons
	// a null arm throws NullPointerException here.
	switch (reason.value) {
	case CalEventType.CALENDAR_ATTRIBUTE_UPDATED:
	    reason__cdata.xdrout(xdrs);
	    break;
	case CalEventType.ENTRY_ADDED:
	    reason__adata.xdrout(xdrs);
	    break;
	case CalEventType.ENTRY_DELETED:
	    reason__ddata.xdrout(xdrs);
	    break;
	case CalEventType.ENTRY_UPDATED:
	    reason__udata.xdrout(xdrs);
	    break;
	}
    }
}
