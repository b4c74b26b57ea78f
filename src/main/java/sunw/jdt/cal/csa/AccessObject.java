/*
 * Splits a calendar's raw access list into the local owner's entries, editors, viewers and the
 * rest, and later rebuilds a raw list from edited AccessEntry objects. The constructor does the
 * sorting, and getAccessEntries turns each viewer or editor login into one AccessEntry.
 * getCsaAccessEntries writes owner entries first, then one entry per login or host for each caller
 * entry. At data version 4 and later it also merges non-editor bits from matching old entries,
 * removing each match, so the old vectors shrink with every rebuild.
 */
package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sunw.jdt.cal.util.Debug;

class AccessObject
{
    // methods
    static final int _GETID = 0;
    static final int _GETUSER = 1;
    static final int _GETDESC = 2;

    // local data
    // ---< login, entry Vector >---
    Calendar cal;
    /**
     * Maps a login to a Vector of its viewer entries, one per address; editorHash does the same
     * for editors.
     */
    Hashtable viewerHash;
    Hashtable editorHash;
    /**
     * Holds entries with the owner bit whose login is the local user's; owner entries of other
     * logins are sorted as editors.
     */
    Vector ownerV;
    Vector othersV;
    /**
     * viewerV and editorV hold the same entries as the hashtables, in list order, and
     * findEntryFromOldList consumes them.
     */
    Vector viewerV;
    Vector editorV;
    String loginuser = null;


    AccessObject(Calendar cal, CsaAccessEntry [] arr)
    {
        this.cal = cal;
        othersV = new Vector();
        ownerV = new Vector();
        viewerV = new Vector();
        editorV = new Vector();
        viewerHash = new Hashtable();
        editorHash = new Hashtable();

        // With no list, every collection stays empty, and the owner is still the local user.
        if (arr == null) {
            arr = new CsaAccessEntry[0];
        }
        try {
            // If the property cannot be read, loginuser stays null, ownerV stays empty, and every
            // entry is sorted by its rights alone.
            loginuser = System.getProperty("user.name", null);
        }
        catch (Exception e) {
            if(Debug.on) System.err.println("Calendar: failed to get user.name property");
        }

        Vector userV = null;
        for (int i = 0; i < arr.length; i++) {
            String user = arr[i].getUser();
            String login = Util.getUserFromAddr(user);
            if (loginuser != null && loginuser.equals(login) && arr[i].isOwner()) {
                ownerV.addElement(arr[i]);
            }
            else {
                // The edit test runs first, so an entry with both edit and view rights counts only
                // as an editor.
                if (AccessEntry.hasEditAccess(arr[i])) {
                    userV = (Vector)editorHash.get(login);
                    if (userV == null) {
                        userV = new Vector();
                        editorHash.put(login, userV);
                    }
                    userV.addElement(arr[i]);
                    editorV.addElement(arr[i]);
                }
                else if (AccessEntry.hasViewAccess(arr[i])) {
                    userV = (Vector)viewerHash.get(login);
                    if (userV == null) {
                        userV = new Vector();
                        viewerHash.put(login, userV);
                    }
                    userV.addElement(arr[i]);
                    viewerV.addElement(arr[i]);
                }
                else {
                    othersV.addElement(arr[i]);
                }
            }
        }
    }


    /**
     * Returns null when there is no owner entry or when any owner address lacks a host, which
     * means the owner grant is not bound to hosts.
     */
    synchronized String[] getHostsForOwnerAccess()
    {
        String[] hosts = null;
        boolean nohost = false;

        if  (ownerV.isEmpty())
            return null;

        Vector hostV = new Vector();
        CsaAccessEntry e;
        String host = null;
        Enumeration elems = ownerV.elements();
        while (elems.hasMoreElements()) {
            e = (CsaAccessEntry)elems.nextElement();
            host = Util.getHostFromAddr(e.muser);
            if (host == null) {
                nohost = true;
                break;
            }
            hostV.addElement(host);
        }
        if (!nohost && !hostV.isEmpty()) {
            hosts = new String[hostV.size()];
            hostV.copyInto(hosts);
        }
        return hosts;
    }


    /**
     * Viewers come before editors, but within each group the order follows Hashtable enumeration
     * and is not fixed. Returns null when nobody has view or edit access.
     */
    synchronized AccessEntry[] getAccessEntries()
    {
        Vector aeV = new Vector();
        AccessEntry entry;
        Vector userV;
        Enumeration elems;

        if (!viewerHash.isEmpty()) {
            elems = viewerHash.elements();
            while (elems.hasMoreElements()) {
                userV = (Vector)elems.nextElement();
                entry = new AccessEntry(userV, AccessEntry.VIEW_ACCESS);
                aeV.addElement(entry);
            }
        }

        if (!editorHash.isEmpty()) {
            elems = editorHash.elements();
            while (elems.hasMoreElements()) {
                userV = (Vector)elems.nextElement();
                entry = new AccessEntry(userV, AccessEntry.EDIT_ACCESS);
                aeV.addElement(entry);
            }
        }

        if(aeV.isEmpty()) {
            return null;
        }

        AccessEntry[] res = new AccessEntry[aeV.size()];
        aeV.copyInto(res);
        return res;
    }


    void addEntries(Vector list, AccessEntry e)
    {
        CsaAccessEntry entry;
        // With no hosts, the grant uses the bare login; otherwise it makes one entry per host as
        // login@host. createAccessEntry returns null for an access value it cannot map, and that
        // entry is skipped.
        if (e.mhosts == null || e.mhosts.length == 0) {
            if ((entry = createAccessEntry(e.mlogin, e)) != null)
                list.addElement(entry);
        }
        else { 
            for (int i = 0; i<e.mhosts.length; i++) {
                if ((entry = createAccessEntry(e.mlogin + "@" + e.mhosts[i], e)) 
                    != null)
                list.addElement(entry);
            }
        }
    }


    /**
     * Searches viewers, then editors, then others for an exact address and removes the match. This
     * way each old entry is merged at most once and is not appended again later as an unclassified
     * entry.
     */
    CsaAccessEntry findEntryFromOldList(String name)
    {
        CsaAccessEntry match = null, entry = null;
        int size, i;
        if (!viewerV.isEmpty()) {
            size = viewerV.size();
            for (i = 0; i<size; i++) {
                entry = (CsaAccessEntry)viewerV.elementAt(i);
                if (entry.muser.equals(name)) {
                    viewerV.removeElementAt(i);
                    match = entry;
                    break;
                }
            }
        }
        if (match == null && !editorV.isEmpty()) {
            size = editorV.size();
            for (i = 0; i < size; i++) {
                entry = (CsaAccessEntry)editorV.elementAt(i);
                if (entry.muser.equals(name)) {
                    editorV.removeElementAt(i);
                    match = entry;
                    break;
                }
            }
        }
        if (match == null && !othersV.isEmpty()) {
            size = othersV.size();
            for (i = 0; i<size; i++) {
                entry = (CsaAccessEntry)othersV.elementAt(i);
                if (entry.muser.equals(name)) {
                    othersV.removeElementAt(i);
                    match = entry;
                    break;
                }
            }
        }
        return match;
    }


    void fixEntry(CsaAccessEntry e)
    {
        // The mask is the complement of the editor bits 0x3FE, so the old entry's remaining bits
        // are kept: old 0x403 with new 0x3FE gives 0x7FF.
        int mask = 0xfffffc01;
        CsaAccessEntry olde= findEntryFromOldList(e.muser);
        if (olde != null) {
            e.mrights |= mask & olde.mrights;
        }
    }


    CsaAccessEntry createOwnerEntry(String name)
    {
        // From data version 4 the owner gets OWNER_RIGHTS; older data gets OW_EDITOR_RIGHTS.
        if (cal.mconn.mdataVersion >= Const.DATA_VERSION_4) {
            return new CsaAccessEntry(name, AccessRights.OWNER_RIGHTS);
        }
        return new CsaAccessEntry(name, AccessRights.OW_EDITOR_RIGHTS);
    }


    CsaAccessEntry createAccessEntry(String name, AccessEntry e)
    {
        CsaAccessEntry entry = null;

        // From version 4, maccess is used directly as CSA rights. Older data maps VIEW_ACCESS to
        // OW_BROWSE and EDIT_ACCESS to OW_EDITOR_RIGHTS, and any other value yields null.
        if (cal.mconn.mdataVersion >= Const.DATA_VERSION_4) {
            entry = new CsaAccessEntry(name, e.maccess);
            entry.mdesc = e.mdesc;
            entry.mid = e.mid;
        }
        else {
            if (e.maccess == AccessEntry.VIEW_ACCESS) {
                entry = new CsaAccessEntry(name, AccessRights.OW_BROWSE);
            }
            else if (e.maccess == AccessEntry.EDIT_ACCESS) {
                entry = new CsaAccessEntry(name, AccessRights.OW_EDITOR_RIGHTS);
            }
        }
        return entry;
    }


    synchronized CsaAccessEntry[] getCsaAccessEntries(
        AccessEntry[] entries, String[] hosts)
    {
        Vector newlist = new Vector();
        CsaAccessEntry entry;
        int i;

        // With no hosts or no known local user, the first owner entry's login, with its host
        // stripped, becomes the single owner entry. If there was no owner, no owner entry is
        // written.
        if (hosts == null || hosts.length <= 0  || loginuser == null) {
            if (!ownerV.isEmpty()) {
                String user = ((CsaAccessEntry)ownerV.elementAt(0)).muser;
                user = Util.getUserFromAddr(user);
                entry = createOwnerEntry(user); 
                newlist.addElement(entry);
            }
        }
        else {
            for (i = 0; i<hosts.length; i++) {
                entry = createOwnerEntry(loginuser + "@" + hosts[i]); 
                newlist.addElement(entry);
                
            }
        }

        if (entries != null) {
            for (i = 0; i<entries.length; i++) {
                addEntries(newlist, entries[i]);
            }
        }

        // If nothing was produced, the old unclassified entries are returned unchanged.
        if (newlist.isEmpty()) {
            newlist = othersV;
        }
        else if (cal.mconn.mdataVersion >= Const.DATA_VERSION_4) {
            int size = newlist.size();
            for (i = 0; i < size; i++) {
                entry = (CsaAccessEntry)newlist.elementAt(i);
                fixEntry(entry);
            }
            if (!othersV.isEmpty()) {
                size = othersV.size();
                for (i = 0; i<size; i++) {
                    newlist.addElement(othersV.elementAt(i));
                }
            }
        }

        if (newlist.isEmpty()) {
            return null;
        }

        CsaAccessEntry[] e = new CsaAccessEntry[newlist.size()];
        newlist.copyInto(e);
        return e;
    }

}
