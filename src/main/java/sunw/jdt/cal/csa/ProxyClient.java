package sunw.jdt.cal.csa;

import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;

import sunw.jdt.cal.util.Debug;

/**
 * This class manages calendar event callbacks. It provides a client-side
 * Proxy implementation that maps View callbacks to calendar servers.
 */
public class ProxyClient implements RpcCBHandler
{
    /**
     * maps hostname to Hashtable of calendars and registries
     */
    static Hashtable mregistries = new Hashtable();

    static RpcCBHandler mhandler = null;

    /**
     * register for callbacks for a calendar. All callbacks to the
     * server go through this method
     */
    static public void register(int events, CsaEventHandler h) throws CalendarException {
        ClientRegistry reg = null;
        String calname = h.getCalendar();
        // Registries are keyed by the short host name and then by the full calendar name.
        String host = getHostName(calname);

        // The lookup and creation happen under one lock, so two callers for the same calendar end
        // up sharing one ClientRegistry.
        synchronized (mregistries) {
            Hashtable regs = (Hashtable)mregistries.get(host);

            if (regs == null) {
                regs = new Hashtable();
                mregistries.put(host, regs);
            }
            else {
                reg = (ClientRegistry)regs.get(calname);
            }

            // create it if needed
            if (reg == null) {
                // The server version is taken from the first handler that registers this calendar.
                reg = new ClientRegistry(calname, h.getServerVersion());
                regs.put(calname, reg);
            }

            // registration happens inside the synchronized block, so that unregister cannot
            // remove the registry between its lookup and this
            reg.register(events, h);
        }
    }

    /**
     * callbacks have been broken or lost, so if anyone is registered,
     * re-register them
     */
    static public void registerAgain(String host) {
        synchronized (mregistries) {
            Hashtable regs = (Hashtable)mregistries.get(getHostName(host));

            if (regs != null) {
                for (Enumeration elems = regs.elements(); elems.hasMoreElements();) {
                    ClientRegistry reg = (ClientRegistry)elems.nextElement();

                    // This runs while mregistries is locked, so register and unregister wait until
                    // every registry on the host has re-registered.
                    reg.registerAgain();
                }
            }
        }
    }

    /**
     * unregister cb for a calendar
     */
    static public void unregister(CsaEventHandler h) {
        ClientRegistry reg = null;
        Hashtable regs = null;
        String calname = h.getCalendar();
        String host = getHostName(calname);

        // The registry is found, emptied and removed under one lock, so that no register for
        // the same calendar comes in between.
        synchronized (mregistries) {
            // find registry
            regs = (Hashtable)mregistries.get(host);
            if (regs == null) {
                if (Debug.on) {
                    System.out.println(
                      "ProxyClient.unregister: no registries exist for host " +host);
                }
            }
            else {
                reg = (ClientRegistry)regs.get(calname);
                if (reg == null && Debug.on) {
                    System.out.println(
                          "ProxyClient.unregister: registry for " + 
                          calname + " does not exists");
                }
            }

            if (reg == null) {
                // never registered, do nothing
                return;
            }

            // A true result means h was the last callback in this registry.
            boolean deleted = reg.unregister(h);

            // if last callback deleted, get rid of registry and stop listening
            // for events from this server
            if (deleted) {
                regs.remove(calname);

                // if last registry, get out of listening i/face
                if (regs.size() == 0) {
                    // Once no host has any registry left, CBListener.cleanup stops callback
                    // listening altogether.
                    mregistries.remove(host);
                    if (mregistries.isEmpty()) {
                        // clean up if last
                        CBListener.cleanup();
                    }
                }
            }
        }
    }

    /**
     * Return host name for calendar name
     */
    static /*package*/ String getHostName(String name)
    {
        // cal is email, userid@hostname, so strip off to get host name
        int atIndex = name.indexOf("@");
        String loc = name.substring(atIndex+1);
        int dotIndex = loc.indexOf(".");

        // Calendars on "alpha.x" and "alpha.y" share one registry table, because only the first
        // component is kept.
        if (dotIndex >= 0) {
            // only keep the first component of the host name
            loc = loc.substring(0, dotIndex);
        }
        return loc;
    }

    /**
     * For debugging - register for callback directly with server
     */
    static void registerWithServer(String cal, int events)
        throws CalendarException
    {
        Socket	s = null;
        boolean closeit = true;

        // Failures from CalServer are caught here and printed only when Debug.on is set; the
        // caller gets no sign of them.
        try {
            CalServer.register(cal, events, getHandler());
            if (Debug.on) {
                System.out.println("registered cb directly with server for " + cal);
            }
        }
          catch (Exception e) {
          if (Debug.on) {
              e.printStackTrace();
          }
        }
    }

    /**
     * For debug - unregister from server directly
     */
    static void unregisterWithServer(String cal, int events)
        throws CalendarException {
        Socket s = null;

        try {
            CalServer.unregister(cal, events, getHandler());
            if (Debug.on) {
                System.out.println("unregister cb directly with server for " + cal);
            }
        }
        catch (Exception e) {
          if (Debug.on) {
              e.printStackTrace();
          }
        }
    }

    /**
     * Client-side proxy implementation.
     */
    public void handleEvent(CalEvent event) {
        if (Debug.on) {
            System.out.println("ProxyClient.handleEvent called");
        }
        String host = getHostName(event.getHost());
  
        // Every registry on the event's host receives the event, not only the registry for
        // event.getCalendar().
        Hashtable regs = (Hashtable)mregistries.get(host);
        if (regs != null) {
            for (Enumeration e = regs.elements(); e.hasMoreElements();) {
                ClientRegistry reg = (ClientRegistry)e.nextElement();

                reg.handleEvent(event);
            }
        } else {
          if (Debug.on) {
              System.out.println("No one registered for " + event.getCalendar());
          }
        }
    }

    /**
     * The lock is on the class, so only one ProxyClient handler is ever created, and it is shared
     * by every server call.
     */
    static synchronized RpcCBHandler getHandler() {
      if (mhandler == null) {
        mhandler = new ProxyClient();
      }
      return mhandler;
    }
}
