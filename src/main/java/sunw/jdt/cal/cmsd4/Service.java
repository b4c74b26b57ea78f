package sunw.jdt.cal.cmsd4;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.rpc.clnt_service;

/**
 * Client of version 4 of the calendar service (RPC program 100068).
 *
 * The constructor finds the service's TCP port through the host's
 * portmapper and connects to it. Each call returns false when it went
 * through on the current connection, and true when that connection had
 * been lost and the call went through on a new one; the caller then
 * registers its callback again.
 */
public class Service extends clnt_service {

    /** The calendar service program number. */
    public static final long PROGRAM = 100068L;
    /** The protocol version this class speaks. */
    public static final long VERSION = 4L;

    // procedure numbers
    public static final int PROC_LOOKUP_RANGE = 4;
    public static final int PROC_INSERT = 6;
    public static final int PROC_DELETE = 7;
    public static final int PROC_CHANGE = 9;
    public static final int PROC_LOOKUP_NEXT_REMINDER = 11;
    public static final int PROC_CHECK = 12;
    public static final int PROC_REGISTER_CALLBACK = 15;
    public static final int PROC_DEREGISTER_CALLBACK = 16;
    public static final int PROC_SET_ACCESS = 17;
    public static final int PROC_GET_ACCESS = 18;
    public static final int PROC_CREATE = 21;

    /**
     * Connects to the service on host. A null authUser sends no
     * credentials; otherwise AUTH_SYS credentials are built from it.
     * @exception sunw.jdt.cal.rpc.ProgNotRegException if the host's
     * portmapper has no TCP port for this program and version
     */
    public Service(String host, AuthUser authUser) throws IOException {
	connect(host, PROGRAM, VERSION, authUser);
    }

    public boolean rtable_lookup_range(Table_Args args, Table_Res res)
	throws IOException {
	return call(PROC_LOOKUP_RANGE, args, res);
    }

    public boolean rtable_insert(Table_Args args, Table_Res res)
	throws IOException {
	return call(PROC_INSERT, args, res);
    }

    public boolean rtable_delete(Table_Args args, Table_Res res)
	throws IOException {
	return call(PROC_DELETE, args, res);
    }

    public boolean rtable_change(Table_Args args, Table_Res res)
	throws IOException {
	return call(PROC_CHANGE, args, res);
    }

    public boolean rtable_lookup_next_reminder(Table_Args args, Table_Res res)
	throws IOException {
	return call(PROC_LOOKUP_NEXT_REMINDER, args, res);
    }

    public boolean rtable_check(Table_Args args, Table_Status res)
	throws IOException {
	return call(PROC_CHECK, args, res);
    }

    public boolean register_callback(Registration args, Registration_Status res)
	throws IOException {
	return call(PROC_REGISTER_CALLBACK, args, res);
    }

    public boolean deregister_callback(Registration args, Registration_Status res)
	throws IOException {
	return call(PROC_DEREGISTER_CALLBACK, args, res);
    }

    public boolean rtable_set_access(Access_Args args, Access_Status res)
	throws IOException {
	return call(PROC_SET_ACCESS, args, res);
    }

    public boolean rtable_get_access(Access_Args args, Access_Args res)
	throws IOException {
	return call(PROC_GET_ACCESS, args, res);
    }

    public boolean rtable_create(Table_Op_Args args, Table_Status res)
	throws IOException {
	return call(PROC_CREATE, args, res);
    }
}
