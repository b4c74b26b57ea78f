/*
 * Looks up a user's numeric uid or gid in a NIS or NIS+ directory through JNDI, returning the
 * nobody id when the search finds no user or throws a NamingException. A static initializer runs
 * once at class load: it takes the default domain from calendar.properties under the
 * webaccess.root system property, or else from the first line of /etc/defaultdomain, and fills the
 * shared jndiEnv with the provider factory. getUID and getGID both pass through getXID, which
 * opens a fresh directory context for each call.
 */
package sunw.jdt.cal.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;

public class GetId
{
    /**
     * Returned by getXID whenever no matching entry is found or the naming search fails.
     */
    static final int    NOBODY = 60001; // nobody uid/gid

    static final String domainFile = "/etc/defaultdomain";
    static String       defaultDomain = null;
    
    static Properties   jndiEnv = new Properties();

    static {
        try {
            // get defaultDomain from webaccess.root/properties/calendar.properties
            String root = System.getProperty("webaccess.root");
            Properties props = new Properties();
            String propsFile = root + "/properties/calendar.properties";
            try (InputStream in = new BufferedInputStream(new FileInputStream(propsFile))) {
                props.load(in);
            } catch (IOException e) {
                // without the file, the domain comes from domainFile and the type is nis
                System.err.println(e.toString());
            }
            defaultDomain = props.getProperty("calendar.defaultDomain");
            System.err.println("*****defaultDomain = " + defaultDomain);
            // Any exception from here on, such as an unreadable domain file, lands in the outer
            // catch and can leave jndiEnv without a factory; later lookups then fail with a
            // NamingException and return NOBODY.
            if (defaultDomain == null || defaultDomain.trim().equals("")) {
                // trying reading from /etc/defaultdomain...
                BufferedReader  in = new BufferedReader(new FileReader(domainFile));
                defaultDomain = in.readLine().trim();
                in.close();
            }

            // nis type can be "nis" (default) or "nis+"
            String nis = props.getProperty("calendar.nisType");
            System.err.println("*****nis = " + nis);  // default to nis if not set
            // Only "nis+", trimmed and in any case, selects NIS+; any other value or none selects
            // NIS.
            if (nis != null && nis.trim().equalsIgnoreCase("nis+")) {
                jndiEnv.put(Context.INITIAL_CONTEXT_FACTORY,
                            "com.sun.jndi.nisplus.NisPlusCtxFactory");
            }
            else {
                jndiEnv.put(Context.INITIAL_CONTEXT_FACTORY,
                            "com.sun.jndi.nis.NISCtxFactory");
                // Only NIS takes the domain as its provider URL; for domain "eng" the URL is
                // "nis:eng".
                jndiEnv.put(Context.PROVIDER_URL, "nis:" + defaultDomain);
            }
        }
        catch(Exception e) {
            System.err.println(e.toString());
        }
    }

    public static int getUID(String name)
    {
        return(getXID(name, "uidNumber"));
    }

    public static int getGID(String name)
    {
        return(getXID(name, "gidNumber"));
    }

    public static int getXID(String name, String which)
    {
        int nisplusid = NOBODY;
        NamingEnumeration results = null;
        DirContext ctx = null;
        try {
            ctx = new InitialDirContext(jndiEnv);
            BasicAttributes matches = new BasicAttributes();
            matches.put("uid", name);
            // Matches entries whose uid attribute equals name; only the first result is used, so
            // getGID("alice") returns the first match's gidNumber, parsed as a decimal int.
            results = ctx.search("user", matches);
            if (results != null && results.hasMoreElements()) {
                SearchResult sr = (SearchResult)results.next();
                Attributes attrs = sr.getAttributes();
                Attribute attr = attrs.get(which);
                nisplusid = Integer.parseInt((String)attr.get());
            }
        }
        catch(NamingException ne) {
            System.err.println(ne.toString());
        }
        finally {
            // the search and the context each hold a naming connection
            try {
                // Close failures are ignored so the id found is still returned.
                if (results != null) results.close();
                if (ctx != null) ctx.close();
            } catch(NamingException ne) {
            }
        }
        return(nisplusid);
    }
}
