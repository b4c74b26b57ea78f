package sunw.jdt.cal.csa;

import sunw.jdt.cal.util.Debug;

/**
 * Utility class to re-register client callbacks in a thread.
 */
class RegisterThread extends Thread
{
    RegisterThread(String host) {
        mhost = host;
    }

    /**
     * This moves re-registration off the caller's thread, because registerAgain holds the registry
     * lock while it contacts each calendar.
     */
    public void run() {
        if (Debug.on) {
            System.out.println("register cb again with calendars on " + mhost + " because of io or net expcetion");
        }
        ProxyClient.registerAgain(mhost);
    }

    /*package*/ String mhost;
}
