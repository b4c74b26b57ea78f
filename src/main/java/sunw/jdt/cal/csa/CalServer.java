/*
 * Registers and unregisters a handler for a calendar's events with the server named after the '@'
 * in the calendar name. Each public call opens a connection, prefers the version 5 service when
 * present, falls back to version 4, and closes the connection afterwards. Both protocol paths
 * first obtain the matching CBListener and then send its program number, version and procedure
 * number, so the server knows where to deliver callbacks. Any failure is reported as a
 * CalendarException.
 */
package sunw.jdt.cal.csa;

import sunw.jdt.cal.cmsd4.Registration;
import sunw.jdt.cal.cmsd4.Registration_Status;
import sunw.jdt.cal.cmsd5.cms_register_args;
import sunw.jdt.cal.cmsd5.cms_return_code;
import sunw.jdt.cal.cmsd5.int32;
import sunw.jdt.cal.cmsd5.uint32;
import sunw.jdt.cal.rpc.Buffer;

/**
 * CalServer is basically the registration interface for events/callbacks.
 * This is done thru static class-type methods.
 */

public class CalServer {

  /**
   * Sent as the pid field of every registration and deregistration request.
   */
  static final int PID = 1;

  //
  //  **************
  //  public methods
  //  **************
  //

  public static void register(String calname, int events, RpcCBHandler h)
    throws CalendarException
  {
    Connection conn = null;

    // Takes the text after the first '@', so "team@calhost" gives "calhost". With no '@', indexOf
    // returns -1 and the whole name is used.
    String server = calname.substring(calname.indexOf('@')+1);
    try {
      conn = CmsdClient.getConnection(server, null);
      // svc5 is checked first, so a connection offering both versions registers through version 5.
      if (conn.svc5 != null)
        V5Register(conn,calname,events,h);
      else if (conn.svc4 != null)
        V4Register(conn,calname,events,h);
      else
        throw new CalendarException(ErrorCode.RPC,
                                    "no server connection");
    }
    catch(Exception e) {
      // A CalendarException passes through unchanged. Any other failure, including one from
      // getConnection, becomes an RPC error with a generic message.
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else
	throw new CalendarException(ErrorCode.RPC,
				    "failed to register with server");
    }
    finally {
      // Close failures are printed and swallowed, so they never replace the outcome of the
      // registration.
      try {
	if (conn != null)
	  conn.close();
      }
      catch(Exception e) {
	e.printStackTrace();
      }
    }
  }

  /**
   * Mirrors register step for step but sends a deregistration request.
   */
  public static void unregister(String calname, int events, RpcCBHandler h)
    throws CalendarException
  {
    Connection conn = null;

    String server = calname.substring(calname.indexOf('@')+1);
    try {
      conn = CmsdClient.getConnection(server, null);
      if (conn.svc5 != null)
        V5Unregister(conn,calname,events,h);
      else if (conn.svc4 != null)
        V4Unregister(conn,calname,events,h);
      else
        throw new CalendarException(ErrorCode.RPC,
                                    "no server connection");
    }
    catch(Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else
	throw new CalendarException(ErrorCode.RPC,
				    "failed to unregister with server");
    }
    finally {
      try {
	if (conn != null)
	  conn.close();
      }
      catch(Exception e) {
	e.printStackTrace();
      }
    }
  }

  //
  //  ********************************
  //  methods for version 5 of protocol
  //  ********************************
  //

  public static void V5Register(Connection conn, String calname, int events,
                                RpcCBHandler h) throws CalendarException
  {
    cms_return_code res = new cms_return_code();
    // Getting the listener may start its RPC server if none exists for version 2, and null means
    // that start failed.
    CBListener l = CBListener.getListener(CBListener.VERSION2,h);
    if (l == null)
      throw new CalendarException(ErrorCode.RPC, "no callback server");
    cms_register_args args = new cms_register_args();
    args.cal = new Buffer(calname);
    // The caller's event mask goes to the server unchanged as the update type.
    args.update_type = new uint32(events);
    args.prognum = new uint32(l.getProgNum());
    args.versnum = new uint32(CBListener.VERSION2);
    args.procnum = new uint32(CBListener.PROCNUM);
    args.pid = new int32(PID);

    try {
      conn.svc5.CMS_REGISTER(args,res);
      // A non-success code from the server is turned into a CalendarException by CsaReturnCode.
      if(res.data != CsaReturnCode.CSA_SUCCESS)
	throw CsaReturnCode.toCalendarException(res.data);
    }
    catch(Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else
	throw new CalendarException(ErrorCode.RPC,
				    "CMS_REGISTER failed");
    }
  }

  public static void V5Unregister(Connection conn, String calname, int events,
                                  RpcCBHandler h) throws CalendarException
  {
    cms_return_code res = new cms_return_code();
    // Unregistering also goes through getListener, so it may start a version 2 listener if none
    // exists, and it sends that listener's program number.
    CBListener l = CBListener.getListener(CBListener.VERSION2,h);
    if (l == null)
      throw new CalendarException(ErrorCode.RPC, "no callback server");
    cms_register_args args = new cms_register_args();
    args.cal = new Buffer(calname);
    args.update_type = new uint32(events);
    args.prognum = new uint32(l.getProgNum());
    args.versnum = new uint32(CBListener.VERSION2);
    args.procnum = new uint32(CBListener.PROCNUM);
    args.pid = new int32(PID);

    try {
      conn.svc5.CMS_UNREGISTER(args,res);
      if(res.data != CsaReturnCode.CSA_SUCCESS)
	throw CsaReturnCode.toCalendarException(res.data);
    }
    catch(Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else
	throw new CalendarException(ErrorCode.RPC,
				    "CMS_UNREGISTER failed");
    }
  }

  //
  //  ********************************
  //  methods for version 4 of protocol
  //  ********************************
  //

  public static void V4Register(Connection conn, String calname, int events,
                                RpcCBHandler h) throws CalendarException
  {
    Registration_Status res = new Registration_Status();
    // Version 4 uses the version 1 callback listener, and the events argument is not sent in this
    // request.
    CBListener l = CBListener.getListener(CBListener.VERSION1,h);
    if (l == null)
      throw new CalendarException(ErrorCode.RPC, "no callback server");
    Registration args = new Registration();
    args.target = new Buffer(calname);
    args.prognum = l.getProgNum();
    args.versnum = CBListener.VERSION1;
    args.procnum = CBListener.PROCNUM;
    args.pid = PID;
    args.next = null;

    try {
      conn.svc4.register_callback(args,res);
      // 0 means the registration succeeded
      if(res.value != Registration_Status.registered)
	throw new CalendarException(ErrorCode.RPC, "register_callback failed");
    }
    catch(Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else
	throw new CalendarException(ErrorCode.RPC,
				    "register_callback failed");
    }
  }

  /**
   * Mirrors V4Register with deregister_callback and expects the deregistered status.
   */
  public static void V4Unregister(Connection conn, String calname, int events,
                                  RpcCBHandler h) throws CalendarException
  {
    Registration_Status res = new Registration_Status();
    CBListener l = CBListener.getListener(CBListener.VERSION1,h);
    if (l == null)
      throw new CalendarException(ErrorCode.RPC, "no callback server");
    Registration args = new Registration();
    args.target = new Buffer(calname);
    args.prognum = l.getProgNum();
    args.versnum = CBListener.VERSION1;
    args.procnum = CBListener.PROCNUM;
    args.pid = PID;
    args.next = null;

    try {
      conn.svc4.deregister_callback(args,res);
      // 2 means the registration was deleted
      if(res.value != Registration_Status.deregistered)
	throw new CalendarException(ErrorCode.RPC, "register_callback failed");
    }
    catch(Exception e) {
      if (e instanceof CalendarException)
	throw (CalendarException)e;
      else
	throw new CalendarException(ErrorCode.RPC,
				    "register_callback failed");
    }
  }
} //---- end of class CalServer ----
