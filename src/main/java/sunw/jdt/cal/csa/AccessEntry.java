/*
 * Holds one user's calendar access in the form callers work with: a login with no host, an
 * optional id and description, optional hosts, and a level of VIEW_ACCESS or EDIT_ACCESS. The
 * package constructor folds one login's raw CsaAccessEntry records into a single entry. The static
 * tests read a raw entry's model flag and rights bits, and they sort entries into editors and
 * viewers.
 */
package sunw.jdt.cal.csa;

import java.util.Vector;

public class AccessEntry 
{

    String mlogin;
    String mid;
    String mdesc;
    String[] mhosts;
    int maccess;

    CsaAccessEntry[] mentries;    
    static public final String WORLD = "world";
    /**
     * At data version 4 and later these levels are written directly as CSA rights: 2 is
     * VIEW_PUBLIC_ENTRIES, and 1022 (0x3FE) equals CSA_EDITOR_RIGHTS.
     */
    static public final int VIEW_ACCESS = 2;
    static public final int EDIT_ACCESS = 1022;

    public AccessEntry(String login, String id, String desc) 
    throws CalendarException
    {
        mlogin = null;
        mid = null;
        mdesc = null;
        mhosts = null;
        maccess = VIEW_ACCESS;
        mentries = null;

        if (login == null || login.length() == 0) {
            throw new CalendarException(ErrorCode.INVALID_PARAMETER, 
                "The login argument cannot be null or empty string.");
        }

        // The login name should not contain "@".
        if ((login.indexOf("@")) != -1) {
            throw new CalendarException(ErrorCode.INVALID_PARAMETER, 
                "login cannot contain the \'@\' charactor.");
        }
        mlogin = login;

        // Id and description are kept only as a pair. If either is null or empty, both stay null.
        if (id != null && id.length() > 0 && desc != null && desc.length() > 0){
            mid = id;
            mdesc = desc;
        } 
    }


    /**
     * The vector must hold at least one entry, because login, id and description come from its
     * first element. Each element adds its host, so alice@a and alice@b give hosts {a, b}.
     */
    AccessEntry(Vector entries, int right)
    {
        mlogin = null;
        mid = null;
        mdesc = null;
        mhosts = null;
        maccess = VIEW_ACCESS;
        mentries = null;

        boolean nohost = false;


        mentries = new CsaAccessEntry[entries.size()];
        entries.copyInto(mentries);
        mlogin = Util.getUserFromAddr(mentries[0].muser);
        mid = mentries[0].getId();
        mdesc = mentries[0].getDesc();
        maccess = right;

        Vector hostV = new Vector();
        String host = null;
        for (int i = 0; i < mentries.length; i++) {
            host = Util.getHostFromAddr(mentries[i].muser);
            // If any address has no host, the grant is not tied to hosts, so mhosts stays null
            // rather than holding a partial list.
            if (host == null) {
                nohost = true;
                break;
            }
            hostV.addElement(host);
        }
        if (!nohost && !hostV.isEmpty()) {
            mhosts = new String[hostV.size()];
            hostV.copyInto(mhosts);
        }
    }


    public String getId() {
        return mid;
    }

   
    public String getLogin() {
        return mlogin;
    }


    public String getDescription() {
        return mdesc;
    }


    public String[] getHosts() {
        return mhosts;
    }


    /**
     * A null or empty array clears the hosts. Null and empty strings are dropped, and if none
     * remain, the previous hosts are kept.
     */
    public void setHosts(String[] hosts) {
        if (hosts == null || hosts.length <= 0) {
            mhosts = null;
            return;
        }
        Vector v = new Vector();
        for (int i = 0; i < hosts.length; i++) {
            if (hosts[i] != null && hosts[i].length() > 0) {
                v.addElement(hosts[i]);
            }
        }
        if (!v.isEmpty()) {
            mhosts = new String[v.size()];
            v.copyInto(mhosts);
        }
    }

    public int getAccess() {
        return maccess;
    }


    public void setAccess(int access) 
    throws CalendarException
    {
        if (access != VIEW_ACCESS && access != EDIT_ACCESS) {
            throw new CalendarException(ErrorCode.INVALID_PARAMETER, 
            "Invalid access value.");
        }
        maccess = access;
    }


    void  setId(String id) 
    {
        mid = id;
    }


    void  setDesc(String desc) 
    {
        mdesc = desc;
    }


    /**
     * The owner bit grants edit in either model. Otherwise every editor bit of the entry's model
     * must be set: OW_ rights 0x7 pass, but 0x3 do not.
     */
    static boolean hasEditAccess(CsaAccessEntry ae)
    {
        if ((ae.mcsa && ((ae.mrights & AccessRights.OWNER_RIGHTS) > 0 ||
            (ae.mrights & AccessRights.CSA_EDITOR_RIGHTS) 
             == AccessRights.CSA_EDITOR_RIGHTS))
           ||
            (!ae.mcsa && ((ae.mrights & AccessRights.OWNER_RIGHTS) > 0 ||
            (ae.mrights & AccessRights.OW_EDITOR_RIGHTS) 
                == AccessRights.OW_EDITOR_RIGHTS))) {
            return true;
        }
        return false;
    }

    static boolean hasViewAccess(CsaAccessEntry ae)
    {
        // CSA entries need VIEW_PUBLIC_ENTRIES; the other model needs OW_BROWSE.
        if ((ae.mcsa && (ae.mrights & AccessRights.VIEW_PUBLIC_ENTRIES) > 0)
            ||
            (!ae.mcsa && (ae.mrights & AccessRights.OW_BROWSE) > 0)) {
            return true;
        }
        return false;
    }


}
