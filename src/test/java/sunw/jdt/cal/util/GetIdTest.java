/*
 * Runs GetId.getUID against a directory supplied by a counting factory and expects the uidNumber
 * value back as an int, with every context and search enumeration it opened closed again; the
 * second test only calls Debug.dumpThreads(false) and passes unless it throws.
 */
package sunw.jdt.cal.util;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchResult;
import javax.naming.spi.InitialContextFactory;

import org.junit.Test;

/**
 * GetId through a name service that counts the contexts and searches
 * left open.
 */
public class GetIdTest {

	/**
	 * Raised when a context is made or a search starts, and lowered by each close; it is static
	 * because the factory is given only as a class name.
	 */
	static int open;

	public static class Counting implements InitialContextFactory {
		public Context getInitialContext(Hashtable<?, ?> env) throws NamingException {
			open++;
			// The lazy constructor leaves the context uninitialized, so building it does not
			// consult the factory again; only search and close answer here.
			return new InitialDirContext(true) {
				public NamingEnumeration<SearchResult> search(String name, Attributes matching) {
					open++;
					Iterator<SearchResult> it = Collections.singleton(new SearchResult("joe", null,
						new BasicAttributes("uidNumber", "1042"))).iterator();
					return new NamingEnumeration<SearchResult>() {
						public boolean hasMore() { return it.hasNext(); }
						public SearchResult next() { return it.next(); }
						public boolean hasMoreElements() { return it.hasNext(); }
						public SearchResult nextElement() { return it.next(); }
						public void close() { open--; }
					};
				}
				public void close() { open--; }
			};
		}
	}

	@Test
	public void eachLookupClosesWhatItOpens() {
		GetId.jndiEnv.put(Context.INITIAL_CONTEXT_FACTORY, Counting.class.getName());
		assertEquals(1042, GetId.getUID("joe"));
		assertEquals("contexts and searches left open", 0, open);
	}

	@Test
	public void debugDumpsEveryThread() {
		Debug.dumpThreads(false);
	}
}
