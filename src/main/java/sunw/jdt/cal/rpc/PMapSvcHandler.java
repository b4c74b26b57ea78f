/*
 * Serves the portmapper's set, unset and get procedures against the registry vector of its
 * PMapSvc. dispatch decodes a gsport_ins argument from the stream and returns the result object
 * for the caller to encode, or null for any other procedure number. Entries match on program,
 * version and protocol together; the port is only stored and returned.
 */
package sunw.jdt.cal.rpc;

import java.io.IOException;
import java.util.Enumeration;

class PMapSvcHandler implements svc_upcall {
    PMapSvc msvc;

    public PMapSvcHandler(PMapSvc msvc) {
	this.msvc = msvc;
    }

    public xdrout_upcall dispatch(int procno, xdr_basic xdrs)
    throws java.io.IOException {
	xdrout_upcall result = null;
	switch (procno) {
	case portmapper.PROC_SETPORT:
	    result = setport(new gsport_ins(xdrs));
	    break;
	case portmapper.PROC_UNSETPORT:
	    result = unsetport(new gsport_ins(xdrs));
	    break;
	case portmapper.PROC_GETPORT:
	    result = getport(new gsport_ins(xdrs));
	    break;
	default:
	    result = null;
	}
	return (result);
    }

    public setport_outs setport(gsport_ins arg)
    throws java.io.IOException {
	setport_outs vout = new setport_outs();
	// a mapping that exists already is refused, so that it must be unset first
	vout.val = getport(arg).val == 0;
	if (vout.val)
	    msvc.registry.addElement(arg);
	return(vout);
    }

    public setport_outs unsetport(gsport_ins arg)
    throws java.io.IOException {
	if(msvc.registry.size() > 0) {
	    gsport_ins preg;
	    for(Enumeration elems = msvc.registry.elements();elems.hasMoreElements();) {
		preg = (gsport_ins)elems.nextElement();
		// Removes only the first match; the break also stops the enumeration right after the
		// vector has been changed.
		if( arg.pm_prog == preg.pm_prog && arg.pm_vers == preg.pm_vers && arg.pm_prot == preg.pm_prot ) {
		    msvc.registry.removeElement(preg);
		    break;
		}
	    }
	}
	setport_outs vout = new setport_outs();
	// Reports true whether or not a matching entry was found.
	vout.val = true;
	return(vout);
    }

    public getport_outs getport(gsport_ins arg)
    throws java.io.IOException {
	getport_outs vout = new getport_outs();
	// Zero is what comes back when nothing matches, for example on an empty registry.
	vout.val = 0;
	if(msvc.registry.size() > 0) {
	    gsport_ins preg;
	    for( Enumeration elems = msvc.registry.elements(); elems.hasMoreElements(); ) {
		preg = (gsport_ins)elems.nextElement();
		if( arg.pm_prog == preg.pm_prog && arg.pm_vers == preg.pm_vers && arg.pm_prot == preg.pm_prot ) {
		    vout.val = preg.pm_port;
		    break;
		}
	    }
	}
	return(vout);
    }
}
