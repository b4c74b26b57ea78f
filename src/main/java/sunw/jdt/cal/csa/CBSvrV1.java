/*
 * Receives version 1 callbacks. dispatch decodes the arguments of procedure PROCNUM as a
 * Table_Res, takes the sender's host from the datagram stream, and update_callback hands an entry
 * event to the stored handler.
 */
package sunw.jdt.cal.csa;

import java.io.IOException;

import sunw.jdt.cal.cmsd4.Table_Res;
import sunw.jdt.cal.cmsd4.Table_Res_Type;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_dg;
import sunw.jdt.cal.rpc.xdrout_upcall;
import sunw.jdt.cal.util.Debug;

class CBSvrV1 implements svc_upcall
{
  
  RpcCBHandler mhandler;
  
  public CBSvrV1(RpcCBHandler h)
  {
    mhandler = h;
  }
  
  public xdrout_upcall dispatch(int procno, xdr_basic xdrs)
    throws IOException
  {
    if (Debug.on)
      System.out.println("**** CBSvrV1 dispatch: procno = " + procno);
    
    switch (procno) {
        
    case CBListener.PROCNUM:
    {
      update_callback(new Table_Res(xdrs),((xdr_dg)xdrs).getHost());
      if (Debug.on)
        System.out.println("*** returning from handler, back to dispatch");
      break;
    }
    
    } //end switch
    
    // Other procedure numbers are ignored, and null is returned in every case.
    return null;
  }
  
  void update_callback(Table_Res args, String rhost) throws IOException
  {
    switch(args.res.tag.enum_) {
      
    case Table_Res_Type.ID:
    {
      // An ID result without appointment data produces no event.
      if (args.res.i == null)
        return;
      // the version 1 callback does not tell which kind of entry change
      // occurred, so the event carries all entry event bits
      CalEvent evt = new CalEvent(rhost,CBListener.VERSION1,
                                  CalEventType.ENTRY_ADDED+CalEventType.ENTRY_DELETED+CalEventType.ENTRY_UPDATED,
                                  null,null);
      // Only the appointment id's key is set, with no scope or time, so getScope and getDate on
      // this event throw.
      evt.setId(args.res.i.appt_id.key);
      mhandler.handleEvent(evt);
      break;
    }
      
    } //end switch
  }
}
