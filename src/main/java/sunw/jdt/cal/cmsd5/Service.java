package sunw.jdt.cal.cmsd5;

import java.io.IOException;

import sunw.jdt.cal.csa.AuthUser;
import sunw.jdt.cal.rpc.clnt_service;

/**
 * Client of version 5 of the calendar service (RPC program 100068).
 *
 * The constructor finds the service's TCP port through the host's
 * portmapper and connects to it. Each call returns false when it went
 * through on the current connection, and true when that connection had
 * been lost and the call went through on a new one; the caller then
 * registers its callbacks again.
 */
public class Service extends clnt_service {

    /** The calendar service program number. */
    public static final long PROGRAM = 100068L;
    /** The protocol version this class speaks. */
    public static final long VERSION = 5L;

    // procedure numbers
    public static final int PROC_OPEN_CALENDAR     = 2;
    public static final int PROC_CREATE_CALENDAR   = 3;
    public static final int PROC_REGISTER          = 5;
    public static final int PROC_UNREGISTER        = 6;
    public static final int PROC_GET_CALENDAR_ATTR = 8;
    public static final int PROC_SET_CALENDAR_ATTR = 9;
    public static final int PROC_LOOKUP_REMINDER   = 12;
    public static final int PROC_LOOKUP_ENTRIES    = 13;
    public static final int PROC_INSERT_ENTRY      = 16;
    public static final int PROC_UPDATE_ENTRY      = 17;
    public static final int PROC_DELETE_ENTRY      = 18;

    /**
     * Connects to the service on host. A null authUser sends no
     * credentials; otherwise AUTH_SYS credentials are built from it.
     * @exception sunw.jdt.cal.rpc.ProgNotRegException if the host's
     * portmapper has no TCP port for this program and version
     */
    public Service(String host, AuthUser authUser) throws IOException {
	connect(host, PROGRAM, VERSION, authUser);
    }

    public boolean CMS_OPEN_CALENDAR(cms_open_args args, cms_open_res res)
	throws IOException {
	return call(PROC_OPEN_CALENDAR, args, res);
    }

    public boolean CMS_CREATE_CALENDAR(cms_create_args args, cms_return_code res)
	throws IOException {
	return call(PROC_CREATE_CALENDAR, args, res);
    }

    public boolean CMS_GET_CALENDAR_ATTR(cms_get_cal_attr_args args,
					 cms_get_cal_attr_res res)
	throws IOException {
	return call(PROC_GET_CALENDAR_ATTR, args, res);
    }

    public boolean CMS_SET_CALENDAR_ATTR(cms_set_cal_attr_args args,
					 cms_return_code res)
	throws IOException {
	return call(PROC_SET_CALENDAR_ATTR, args, res);
    }

    public boolean CMS_LOOKUP_ENTRIES(cms_lookup_entries_args args,
				      cms_entries_res res)
	throws IOException {
	return call(PROC_LOOKUP_ENTRIES, args, res);
    }

    public boolean CMS_INSERT_ENTRY(cms_insert_args args, cms_entry_res res)
	throws IOException {
	return call(PROC_INSERT_ENTRY, args, res);
    }

    public boolean CMS_UPDATE_ENTRY(cms_update_args args, cms_entry_res res)
	throws IOException {
	return call(PROC_UPDATE_ENTRY, args, res);
    }

    public boolean CMS_DELETE_ENTRY(cms_delete_args args, cms_return_code res)
	throws IOException {
	return call(PROC_DELETE_ENTRY, args, res);
    }

    public boolean CMS_LOOKUP_REMINDER(cms_reminder_args args,
				       cms_reminder_res res)
	throws IOException {
	return call(PROC_LOOKUP_REMINDER, args, res);
    }

    public boolean CMS_REGISTER(cms_register_args args, cms_return_code res)
	throws IOException {
	return call(PROC_REGISTER, args, res);
    }

    public boolean CMS_UNREGISTER(cms_register_args args, cms_return_code res)
	throws IOException {
	return call(PROC_UNREGISTER, args, res);
    }
}
