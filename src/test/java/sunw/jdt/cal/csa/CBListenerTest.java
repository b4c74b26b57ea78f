package sunw.jdt.cal.csa;

import static org.junit.Assert.*;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import cmsd.CalendarServer;

/**
 * The callback listener after done(), in a JVM where no other calendar
 * holds a registration.
 */
public class CBListenerTest {

	@Test
	public void doneLetsTheListenerGo() throws Exception {
		CalendarServer.start(false);
		Calendar cal = new Calendar("done", "localhost", true);
		cal.getAccessEntries();
		CBListener l = (CBListener) CBListener.servers.get(CBListener.VERSION2);
		cal.done();
		// the last registration gone, no listener thread keeps the program running
		l.mserver.join(5000);
		assertFalse(l.mserver.isAlive());

		// a later registration gets a listener that works
		LinkedBlockingQueue<Integer> added = new LinkedBlockingQueue<>();
		cal.setEventHandler(new CalEventHandler() {
			public int getEventsInterested() {
				return CalEventType.ENTRY_ADDED;
			}
			public void entryAdded(CalEvent e) {
				added.add(0);
			}
		});
		assertNotSame(l, CBListener.servers.get(CBListener.VERSION2));
		new Calendar("done@localhost").insertAppt(CalendarTest.appt(CalendarTest.T, "later"));
		assertNotNull(added.poll(30, TimeUnit.SECONDS));
		cal.setEventHandler(null);
	}
}
