/*
 * Reads one record at a time on its own daemon thread and hands it to a caller waiting in
 * get_or_wait. The record comes from the stream given at construction, or else from one datagram
 * received on the socket. The two sides meet on read_lock: the producer sleeps until a consumer
 * asks, reads, stores the record in inbuffer and notifies, while the consumer wakes the producer
 * and waits with a timeout. closeit sets hangup; do_hangup closes the stream, wakes a waiting
 * consumer and stops the thread.
 */
package sunw.jdt.cal.rpc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import sunw.jdt.cal.util.Debug;

class ReadThread extends Thread {
    protected static boolean trace = false;

    private Object waiting;
    private byte[] inbuffer;
    /**
     * Non-null only until the next read: closed and set to null after each record, and refilled
     * from the socket when there is one.
     */
    private InputStream istream = null;
    private DatagramSocket msocket = null;
    /**
     * Scratch space of 9000 bytes for each read; every record is copied out to its own array of
     * exact length.
     */
    private byte[] inbuf;
    private boolean hangup = false;
    /**
     * Set by the producer on a read failure and never cleared, so every later get_or_wait throws
     * it.
     */
    private IOException read_exception = null;

    private Object read_lock = new Object();
    /**
     * Both flags are read and written only while holding read_lock; they tell each side whether a
     * notify will be heard.
     */
    private boolean producer_waiting = false;
    private boolean consumer_waiting = false;

    ReadThread(Object lock, DatagramSocket msocket) {
	super("xdr_dg.ReadThread");
        this.msocket = msocket;
	init(lock);
    }
 
    ReadThread(Object lock, InputStream istream) {
	super("xdr_dg.ReadThread");
        this.istream = istream;
	init(lock);
    }

    void init(Object lock) {
	setDaemon(true);
	waiting = lock;
	inbuffer = null;
	inbuf = new byte[9000];
    }

    protected synchronized void do_hangup() {
	if(trace) {
	    System.out.println(getClass().getName() + ".do_hangup: closing fd");
	}
	// Only a stream is closed here; a socket given at construction is left open.
	if( istream != null ) {
	    try {
		istream.close();
		istream = null;
	    } catch(IOException e) {}
	}
	synchronized(read_lock) {
	    if(consumer_waiting) {
		if(trace) System.out.println("NOTIFY consumer (from do_hangup)");
		read_lock.notify();
	    }
	}
	// Thread.stop ends the producer by throwing ThreadDeath; when called from the run loop, the
	// lines after the call are not reached.
	stop();
    }

    public synchronized void closeit() {
	if(trace || Debug.on) {
	    System.out.println(getClass().getName()+".closeit: call");
	}
	// Only marks the request; the producer acts on it at its next check in run.
	hangup = true;
	synchronized(read_lock) {
	    if(producer_waiting) {
		if(trace || Debug.on) {
		    System.out.println(getClass().getName()+".close: notify producer");
		}
		read_lock.notify();
	    }
	}
    }
    
    public void run() {
	int payload;
	if(trace || Debug.on) {
	    System.out.println(getClass().getName()+".run: call");
	}
	for(;;) {
	    synchronized(read_lock) {
		// With a consumer already waiting, the producer goes straight to reading; otherwise it
		// sleeps until get_or_wait or closeit notifies it.
		if(!consumer_waiting) {
		    producer_waiting = true;
		    try {
			if(trace || Debug.on) System.out.println("WAIT on read_lock (producer) -- no consumer");
			read_lock.wait();
		    } catch(InterruptedException e) {
			// hung up below, out of read_lock: closeit takes this before read_lock
			hangup = true;
		    }
		    producer_waiting = false;
		}
	    }
	    synchronized(this) {
		if(hangup) {
		    do_hangup();
		}
	    }
	    try {
		// For a socket, each pass receives one datagram of at most 4096 bytes and reads it as a
		// fresh stream; a 100-byte datagram gives a read of 100.
		if( istream == null && msocket != null ) {
                    Debug.print("xdr_dg:ReadThread:istream is null, get one from msocket");
                    DatagramPacket inpkt = new DatagramPacket( new byte[4096], 4096 );
                    msocket.receive( inpkt );
                    istream=new ByteArrayInputStream( inpkt.getData(), 0, inpkt.getLength() ) ;
                    if( Debug.on ) System.err.println("Data Length = "+inpkt.getLength());
                }
                if( istream == null )
                    Debug.print("xdr_dg:ReadThread:istream is null before read");
		// Closing and dropping the stream after this read means a stream given at construction is
		// read only once.
		payload = istream.read(inbuf);
		try {
		    istream.close();
		} catch(IOException e) {}
		istream = null;
	    } catch(IOException e) {
		if(trace) {
		    System.out.println(getClass().getName()+".run: read error");
		    e.printStackTrace();
		}
		synchronized(this) {
		    read_exception = e;
		    payload = 0;
		    do_hangup();
		}
	    }
	    if(trace) System.out.println(getClass().getName()+".run: read "+payload+" bytes");
	    synchronized(this) {
		if(hangup) {
		    do_hangup();
		}
	    }
	    // A negative count is end of stream and zero an empty read; both end the thread through
	    // do_hangup.
	    if(payload < 0) {
		System.out.println(getClass().getName()+".run: read EOF");
		do_hangup();
	    }
	    if(payload == 0) {
		System.out.println(getClass().getName()+".run: read 0 bytes");
		do_hangup();
	    }

	    // Copies exactly payload bytes, say 120 of the 9000, so the array length is the record
	    // length.
	    byte[] tbuf = new byte[payload];
	    System.arraycopy(inbuf, 0, tbuf, 0, tbuf.length);
	    if(trace||Debug.on) {
	    System.out.print(getClass().getName()+".run: read ");
	    System.out.println(tbuf.length + " data bytes:");
	    int val;
	    for(int i=0;i<payload;i++) {
		val = tbuf[i] & 0xff;
		System.out.print(val+" ");
	    }
	    System.out.println("");
	    }

	    synchronized(this) {
		// A record that get has not yet taken is replaced by this newer one.
		inbuffer = tbuf;
	    }
	    synchronized(read_lock) {
		if(trace || Debug.on) {
		    System.out.println("NOTIFY read_lock (consumer) by producer -- data read");
		}
		read_lock.notify();
		// Cleared so the next pass waits for a new request instead of reading again unasked.
		consumer_waiting = false;
	    }
	}
    }

    /**
     * Returns null if no record arrived within msecs; the wait also ends on notify or interrupt,
     * and msecs of 0 waits without limit, as Object.wait does.
     */
    public byte[] get_or_wait(long msecs) throws IOException {
	synchronized(read_lock) {
	    if(producer_waiting) {
		if(trace || Debug.on) {
		    System.out.println("NOTIFY reader (producer) by consumer");
		}
		// Wakes a producer parked at the top of its loop so it starts a read for this request.
		read_lock.notify();
	    }
	    consumer_waiting = true;
	    try {
		if(trace || Debug.on) {
		    System.out.println("WAIT on read_lock (producer) by consumer -- wait for data");
		}
		read_lock.wait(msecs);
	    } catch(InterruptedException e) {
		if(trace || Debug.on) {
		    System.out.println("WAIT interrupted (consumer)");
		}
	    }
	    if(trace || Debug.on) {
		System.out.println("WAIT complete (consumer)");
	    }
	    consumer_waiting = false;
	}
	// Checked after the wait, so an error set while waiting is thrown instead of returning data.
	if(read_exception != null) {
	    throw read_exception;
	}
	return get();
    }

    /**
     * Hands over a record at most once: the field is cleared, so a later call returns null until
     * the next record.
     */
    protected synchronized byte[] get() {
	byte[] buf = inbuffer;
	inbuffer = null;
	return(buf);
    }
}
