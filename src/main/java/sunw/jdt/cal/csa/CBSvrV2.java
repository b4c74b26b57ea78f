/*
 * Receives version 2 callbacks. dispatch decodes the arguments of procedure PROCNUM into
 * cmcb_update_callback_args and records the sender's host from the datagram stream.
 * CMCB_UPDATE_CALLBACK then passes the handler a CalEvent built by CBDataConverter. When debugging
 * is on, the reason code first selects which union member of the callback data is printed.
 */
package sunw.jdt.cal.csa;

import java.io.IOException;

import sunw.jdt.cal.cmsd5.cmcb_add_entry_data;
import sunw.jdt.cal.cmsd5.cmcb_cal_attr_data;
import sunw.jdt.cal.cmsd5.cmcb_delete_entry_data;
import sunw.jdt.cal.cmsd5.cmcb_update_callback_args;
import sunw.jdt.cal.cmsd5.cmcb_update_entry_data;
import sunw.jdt.cal.rpc.svc_upcall;
import sunw.jdt.cal.rpc.xdr_basic;
import sunw.jdt.cal.rpc.xdr_dg;
import sunw.jdt.cal.rpc.xdrout_upcall;
import sunw.jdt.cal.util.Debug;

class CBSvrV2 implements svc_upcall
{
  
  RpcCBHandler mhandler;
  
  public CBSvrV2(RpcCBHandler h)
  {
    mhandler = h;
  }
  
  public xdrout_upcall dispatch(int procno, xdr_basic xdrs)
    throws IOException
  {
    if (Debug.on)
      System.out.println("**** dispatch: procno = " + procno);
    
    switch (procno) {
        
    case CBListener.PROCNUM:
    {
      CMCB_UPDATE_CALLBACK(new cmcb_update_callback_args(xdrs),
                           ((xdr_dg)xdrs).getHost());
      if (Debug.on)
        System.out.println("*** returning from handler, back to dispatch");
      break;
    }
    
    } //end switch
    
    // Procedure numbers other than PROCNUM are skipped without reading arguments, and the result
    // is null either way.
    return null;
  }
  
  void CMCB_UPDATE_CALLBACK(cmcb_update_callback_args args,
                            String rhost) throws IOException
  {
    if (Debug.on) {
      System.out.println("***** in CMCB_UPDATE_CALLBACK");
      System.out.println("calendar = " + args.calendar);
      System.out.println("user = " + args.user);
      System.out.println("reason = " + args.data.reason.value);
      
      // The reason value is matched against CalEventType bits, and each case reads only the data
      // member that belongs to that reason. Other reasons print nothing more.
      switch(args.data.reason.value) {
          
      case CalEventType.CALENDAR_ATTRIBUTE_UPDATED:
      {
        cmcb_cal_attr_data cd = args.data.reason__cdata;
        System.out.println("number of attrs updated = " + cd.names.length);
        for(int i=0; i<cd.names.length; i++)
          System.out.println("name #" + (i+1) + " = " + cd.names[i].val);
        break;
      }
        
      case CalEventType.ENTRY_ADDED:
      {
        cmcb_add_entry_data ad = args.data.reason__adata;
        System.out.println("id = " + ad.id);
        break;
      }
        
      case CalEventType.ENTRY_DELETED:
      {
        cmcb_delete_entry_data dd = args.data.reason__ddata;
        System.out.println("id = " + dd.id);
        System.out.println("scope = " + dd.scope);
        System.out.println("time = " + dd.time);
        break;
      }
        
      case CalEventType.ENTRY_UPDATED:
      {
        cmcb_update_entry_data ud = args.data.reason__udata;
        System.out.println("new id = " + ud.newid);
        System.out.println("old id = " + ud.oldid);
        System.out.println("scope = " + ud.scope);
        System.out.println("time = " + ud.time);
        break;
      }
      
      } //end switch
    }
    // Conversion and delivery happen whether or not debugging is on, on the same thread that
    // called dispatch.
    mhandler.handleEvent(CBDataConverter.toCalEvent(rhost,args));
  }
}
