/*
 * Wraps an access list as an ACCESS_LIST attribute value, converting between the linked
 * cms_access_entry chain of the cmsd5 types and an array of CsaAccessEntry. One constructor reads
 * a chain, the other keeps a given array as is, and toCmsValue builds a chain back.
 */
package sunw.jdt.cal.csa;

import java.util.Vector;

import sunw.jdt.cal.cmsd5.attr_value_type;
import sunw.jdt.cal.cmsd5.cms_access_entry;
import sunw.jdt.cal.cmsd5.cms_attribute_value;
import sunw.jdt.cal.cmsd5.uint32;
import sunw.jdt.cal.rpc.Buffer;

/*
 * This class represents the access list attribute value.
 *
 */
public class AccessListValue extends AttributeValue
{
    CsaAccessEntry[] mvalue;

    public AccessListValue(cms_attribute_value cms)
    throws CalendarException
    {

        // Only type code 10 is accepted, the same code toCmsValue writes.
        if (cms.type.value != 10) {
            throw new CalendarException(ErrorCode.WRONG_TYPE, "wrong type");
        }
        mtype =  ValueType.ACCESS_LIST;
    
        Vector v = new Vector();
        CsaAccessEntry item = null;
        cms_access_entry entry = cms.type__access_list_value;

        while (entry != null) {
            item = new CsaAccessEntry(entry.user.val, entry.rights.data);
            v.addElement(item);
            entry = entry.next;
        }

        // An empty chain is stored as null, not as a zero-length array, and toCmsValue turns null
        // back into an empty chain.
        if (v.size() > 0) {
            mvalue = new CsaAccessEntry[v.size()];
            v.copyInto(mvalue);
        }
        else {
            mvalue = null;
        }
    }


    public AccessListValue(CsaAccessEntry[] accessEntries)
    {
        mtype =  ValueType.ACCESS_LIST;
        mvalue = accessEntries;
    }


    public CsaAccessEntry[] getAccessEntries()
    {
        return  mvalue;
    }


    public cms_attribute_value toCmsValue()
    {
        cms_attribute_value cms = new cms_attribute_value();
        cms_access_entry prev = null, entry = null;

        cms.type = new attr_value_type(10);
        if (mvalue == null) {
            cms.type__access_list_value = null;
            return  cms;
        }

        // Each new node is linked in front of the previous one, so the chain comes out in reverse
        // array order: [a, b, c] becomes c, b, a.
        for (int i = 0; i < mvalue.length; i++) {
            entry = new cms_access_entry();
            entry.user = new Buffer(mvalue[i].getUser());
            entry.rights = new uint32(mvalue[i].getRights());
            entry.next = prev;
            prev = entry;
        }
        cms.type__access_list_value = entry;
        return  cms;
    }


    public void print()
    {
        System.out.print("AccessList:");
        if (mvalue == null) {
            System.out.println("null");
            return;
        }
        for (int i = 0; i < mvalue.length; i++) {
            System.out.print("\n" +
                   mvalue[i].getUser() + ":" +  mvalue[i].getRights());
        }
        System.out.println("");
    }


    public Object clone() 
    {
        return null;
    }


}
