/*
 * Defines access-right bit flags for two rights models, plus a holder for one rights value and the
 * model it is read under. The CSA constants use bits 0x1 to 0x8000, while the OW_ constants reuse
 * bits 0x1 to 0x4 with other meanings; OW_BROWSE equals FREE_TIME_SEARCH. So a value means
 * something only together with mcsa, and isEditor tests it the same way AccessEntry.hasEditAccess
 * does.
 */
package sunw.jdt.cal.csa;

public  class AccessRights
{
    public static final int FREE_TIME_SEARCH = 0x0001;
    public static final int VIEW_PUBLIC_ENTRIES = 0x0002;
    public static final int VIEW_CONFIDENTIAL_ENTRIES = 0x0004;
    public static final int VIEW_PRIVATE_ENTRIES = 0x0008;
    public static final int INSERT_PUBLIC_ENTRIES = 0x0010;
    public static final int INSERT_CONFIDENTIAL_ENTRIES = 0x0020;
    public static final int INSERT_PRIVATE_ENTRIES = 0x0040;
    public static final int CHANGE_PUBLIC_ENTRIES = 0x0080;
    public static final int CHANGE_CONFIDENTIAL_ENTRIES = 0x0100;
    public static final int CHANGE_PRIVATE_ENTRIES = 0x0200;
    public static final int VIEW_CALENDAR_ATTRIBUTES = 0x0400;
    public static final int INSERT_CALENDAR_ATTRIBUTES = 0x0800;
    public static final int CHANGE_CALENDAR_ATTRIBUTES = 0x1000;
    public static final int ORGANIZER_RIGHTS = 0x2000;
    public static final int SPONSOR_RIGHTS = 0x4000;
    public static final int OWNER_RIGHTS = 0x8000;
    final static int OW_BROWSE = 0x0001;
    final static int OW_INSERT = 0x0002;
    final static int OW_DELETE = 0x0004;

    /**
     * Equals 0x3FE, every view, insert and change bit for entries, and matches
     * AccessEntry.EDIT_ACCESS.
     */
    public static final int CSA_EDITOR_RIGHTS = (
                VIEW_PUBLIC_ENTRIES | VIEW_CONFIDENTIAL_ENTRIES |
                VIEW_PRIVATE_ENTRIES | INSERT_PUBLIC_ENTRIES | 
                INSERT_CONFIDENTIAL_ENTRIES | INSERT_PRIVATE_ENTRIES |
                CHANGE_PUBLIC_ENTRIES | CHANGE_CONFIDENTIAL_ENTRIES |
                CHANGE_PRIVATE_ENTRIES );
    /**
     * Equals 0x7.
     */
    public static final int  OW_EDITOR_RIGHTS = 
                (OW_BROWSE | OW_INSERT | OW_DELETE);

    boolean mcsa;
    long mrights;

    public AccessRights(long rights)
    {
        // A new holder uses the CSA model until useCSAModel(false) is called.
        mcsa = true;
        mrights = rights;
    }

    public void setRights(long rights)
    {
        mrights = rights;
    }


    public void setEditorRight()
    {
        // Replaces the whole value, so any owner bit already set is cleared.
        if (mcsa) {
            mrights = CSA_EDITOR_RIGHTS;
        }
        else { 
            mrights = OW_EDITOR_RIGHTS;
        }
    }


    public void useCSAModel(boolean csaModel)
    {
        mcsa = csaModel;
    }


    public long getRights() 
    {
        return mrights;
    }


    public boolean useCSAModel() 
    {
        return mcsa;
    }


    public boolean isOwner()
    {
        // Tests the owner bit whatever the model.
        if ((mrights & OWNER_RIGHTS) > 0)
            return true;
        return false;
    }


    public boolean isEditor()
    {
        if ((mcsa && ((mrights & OWNER_RIGHTS) > 0 ||
            (mrights & CSA_EDITOR_RIGHTS) == CSA_EDITOR_RIGHTS))
            ||
            (!mcsa && ((mrights & OWNER_RIGHTS) > 0 ||
            (mrights & OW_EDITOR_RIGHTS) == OW_EDITOR_RIGHTS))) {
            return true;
        }
        return false;
    }

}
