package com.sun.jndi.nis;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;
import javax.naming.spi.InitialContextFactory;

/**
 * STAND-IN for the NIS provider of JNDI, which no registry serves. Its
 * context answers only search("user", attributes), as GetId makes it: the
 * entries of a passwd-format file whose user name is the "uid" asked for,
 * with their uidNumber and gidNumber. The system property nis.passwd names
 * the file; /etc/passwd by default.
 */
public class NISCtxFactory implements InitialContextFactory {

	public Context getInitialContext(Hashtable<?, ?> env) throws NamingException {
		return new InitialDirContext(true) {
			public NamingEnumeration<SearchResult> search(String name,
					Attributes matching) throws NamingException {
				if (!name.equals("user"))
					throw new NameNotFoundException(name);
				return users(matching.get("uid"));
			}
		};
	}

	static NamingEnumeration<SearchResult> users(Attribute uid) throws NamingException {
		Vector<SearchResult> found = new Vector<>();
		String file = System.getProperty("nis.passwd", "/etc/passwd");
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.split(":");
				if (f.length < 4 || uid == null || !uid.contains(f[0]))
					continue;
				BasicAttributes attrs = new BasicAttributes();
				attrs.put("uid", f[0]);
				attrs.put("uidNumber", f[2]);
				attrs.put("gidNumber", f[3]);
				found.addElement(new SearchResult(f[0], null, attrs));
			}
		} catch (IOException e) {
			throw new NamingException(file + ": " + e.getMessage());
		}
		Iterator<SearchResult> it = found.iterator();
		return new NamingEnumeration<SearchResult>() {
			public boolean hasMore() { return it.hasNext(); }
			public SearchResult next() { return it.next(); }
			public boolean hasMoreElements() { return it.hasNext(); }
			public SearchResult nextElement() { return it.next(); }
			public void close() { }
		};
	}
}
