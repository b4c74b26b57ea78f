package sunw.jdt.cal.csa;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import sunw.jdt.cal.util.Debug;

/**
 * This class is used to register client in server. Client will get
 * notification events from server when there is a change made
 * on the associated calendar.
 *
 */

class ClientRegistry {
	
	String mcal;
	int mevents = 0;

	Hashtable mclients;

	int mversion; // server version

	//************************ private methods *************************

	/**
	 * Constructor for ClientRegistry
	 * @param cal name of the calendar
	 * @param version the server version
	 */

	ClientRegistry(String cal, int version) {
		mcal = cal;
		mversion = version;
		mclients = new Hashtable(1);
	}

	/**
	 * Signs up a handler with csa server so that it is
	 * notified with changes.
	 * @param events events to sign up
	 * @param h the handler to be called for signed up events
	 * @throws CalendarException when csa call fails
 	 */

	void register(int events, CsaEventHandler h) 
		throws CalendarException {
		int oldevents = mevents;
		int newevents = oldevents | events;
		// Only bits that are new force a server call, e.g. old 0101 plus events 0011 gives new
		// 0111 and e = 0010, so the full mask 0111 is sent; if events adds no new bit, e is 0 and
		// no call is made.
		int e = newevents ^ oldevents;

		if (e != 0) {
			if (Debug.on) {
				System.out.println("register with proxy, event = "
					+ newevents);
			}
			ProxyClient.registerWithServer(mcal, newevents);
			// Set only after the server call returns; if it throws, both the mask and the handler
			// table stay unchanged.
			mevents = newevents;
		}
		// The handler is both key and value, so registering an equal handler twice keeps a single
		// entry.
		mclients.put(h, h);
	}

	/**
	 * Re-registers client's callback after server is rebooted
	 */

	void registerAgain() {
		if (Debug.on) {
			System.out.println("registering cb again with " + mcal
		     		+ " for " + mevents);
		}
		try {
			// still using proxy here
			ProxyClient.registerWithServer(mcal, mevents); 
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * Unsigns up a handler with csa server. When handlers in
	 * the calendar's handler registry are all gone, unregister
	 * the callback with csa server.
	 * @param h the handler that was called for signed up events
	 * @return true if no handler in handler registry after removing
	 *	a client handler from registry, false otherwise.
	 */

	boolean unregister(CsaEventHandler h) {
		// Removing a handler that was never registered only logs the fact and does not fail.
		CsaEventHandler rh = (CsaEventHandler)mclients.remove(h);
		if (rh == null && Debug.on) {
			System.out.println("ClientRegistry.unregister: "
		     		+ h.getCalendar() + " not in registry");
		}

		if (mclients.isEmpty()) {
			if (Debug.on) {
				System.out.println("ClientRegistry.unregister: "
		     			+ "all registers for " + mcal + " are gone");
			}
			try {
				ProxyClient.unregisterWithServer(mcal, mevents);
			} catch (Exception e) { 
				System.out.println(e);
			} finally {
				// Because the return sits in finally, the result is true whether or not the server
				// call threw.
				return true;
			}
		} 
		return false;
	}


	
	/**
	 * Call CsaEventHandler's notification methods
	 */

	void handleEvent(CalEvent evt) {
		String cal = evt.getCalendar();
		// A server at version 4 or lower passes on only events without a calendar name; a newer
		// server passes on only named events that notForMe accepts.
		if ((cal == null && mversion > Const.SERVER_VERSION_4) || 
			(cal != null && (mversion <= Const.SERVER_VERSION_4
				|| notForMe(evt)))) { 
			// event does not concern this calendar
			return;
		}

		CsaEventHandler h;
		Enumeration elems = mclients.elements();
		while (elems.hasMoreElements()) {
			h = (CsaEventHandler)elems.nextElement();
			if (Debug.on) {
				System.out.println("**** invoking handler: "
					+ h.toString());
			}
			h.handleEvent(evt);
		}
	}
	
	/**
	 * Returns true if the callback event specifies a calendar or a host
	 * that is incompatible with the one this client is expecting.
	 */

	boolean notForMe(CalEvent evt) {
		String ecal;
		if ((ecal = evt.getCalendar()) == null)
			return true;

		// First make sure the calendar is for me

		int atIndex = mcal.indexOf("@");
		String mname = mcal.substring(0, atIndex);
		String mhost = mcal.substring(atIndex + 1);

		atIndex = ecal.indexOf("@");
		String ename = ecal.substring(0, atIndex);
		
		if (! ename.equals(mname))
			return true;

		// If we got here, ename and mname are the same
		// Let's check the host-names

		String ehost = evt.getHost();

		// Look for dots in host names

		int mdotIndex = mhost.indexOf(".");
		int edotIndex = ehost.indexOf(".");
		
		// The host part itself is never compared: "a" and "b" match, while short "a" against long
		// "d.x" does not.
		if (mdotIndex == -1) {
			// no dots in mhost
			if (edotIndex == -1)
				return false;
			else 
				return true; // ehost not short
		}

		// A long local name matches any short event host.
		if (edotIndex == -1)
			return false;	// mhost not short, ehost short

		// If we got here, then both names are long

		StringTokenizer mst = new StringTokenizer(mhost, ".");
		StringTokenizer est = new StringTokenizer(ehost, ".");
		String etoken, mtoken;
				
		// Only the domain parts after the first dot are compared, ignoring case, e.g. "a.b.c"
		// matches "d.B.c".
		mst.nextToken();
		est.nextToken();
		// Skip the host part of the names, and compare only domains

		while (mst.hasMoreTokens()) {
			// The event host must have at least as many domain parts as the local one: "a.b.c"
			// against "d.b" is rejected, while "a.b" against "d.b.c" is accepted.
			if (! est.hasMoreTokens())
				return true;

			etoken = est.nextToken();
			mtoken = mst.nextToken();

			if (! etoken.equalsIgnoreCase(mtoken))
				return true;
		}
		return false;
	}

}
