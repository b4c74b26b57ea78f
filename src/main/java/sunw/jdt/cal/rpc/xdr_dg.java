/*
 * Carries XDR records over UDP. Outgoing records collect in a fixed 1024-byte buffer and leave as
 * one datagram on send_record. Incoming data comes through a ReadThread, which reads this object's
 * socket when it is built from a host name, or replays one received packet. Each record must fit
 * in one datagram, and fillbuf waits at most one second for data.
 */
package sunw.jdt.cal.rpc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import sunw.jdt.cal.util.Debug;

/** Internal RPC call using datagram sockets.*/

public class xdr_dg extends xdr_basic {
    static final int DG_BUFSIZ=1024;

    private DatagramSocket peer;
    private ReadThread  reader;
    private Object      reader_lock;
    private InetAddress mraddr;
    private int         mrport;

    public xdr_dg(String server, int port) throws IOException {
	if (server == null || server.length() == 0) {
	    throw new IOException("null/empty server name");
	}
	mraddr = InetAddress.getByName(server);
	mrport = port;
	init(null);
    }

    /** package creation of server endpoint */

    public xdr_dg(DatagramPacket packet) throws IOException {
	mraddr = packet.getAddress();
	mrport = packet.getPort();
	init(packet);
    }

    /** Initialize. */

    protected void init(DatagramPacket packet) throws IOException {
	outbuffer = new byte[DG_BUFSIZ];
	outindex = 0;

	reader_lock = new Object();
	// A new socket is opened even for a server endpoint, so replies leave from a different port
	// than the one the request reached.
	peer = new DatagramSocket();
	if (packet == null) {
	    reader = new ReadThread(reader_lock, peer);
	}
	else {
	    // Only the received bytes, up to getLength, go to the reader. The stream wraps the
	    // packet's array rather than copying it.
	    reader = new ReadThread(reader_lock, new ByteArrayInputStream(packet.getData(),0,packet.getLength()));
	}
	reader.start();
    }

    /** Get the host address */

    public String getHost() {
	return mraddr.getHostName();
    }

    /** Close a xdr_dg. */
    public void close() throws IOException {
        if (trace) {
            System.out.println(getClass().getName()+".close: call");
        }

        // The reader is interrupted before the socket it may read from is closed, and either ends it.
        close_called = true;
        reader.interrupt();
        reader.closeit();
        reader = null;
        peer.close();
        peer = null;
    }

    /** Fill the input buffer. */
    protected void fillbuf() throws IOException {
        // Waits up to 1000 ms. A timeout becomes an IOException, so reads stop instead of
        // blocking.
        if (!recv(1000)) {
            throw new IOException(getClass().getName()+".fillbuf: timed out");
        }
    }

    /** Assert full frame. */
    public void assert_full_frame() throws IOException {
	if (inindex != inbuffer.length) {
	    Debug.print("assert_full_frame: xdrin "+
			inindex+" of "+inbuffer.length+
			" bytes");
	    if (hard_assert_full_frame) {
		throw new IOException("partial frame processed");
	    }
	}
    }

    /** Flush the output buffer. */

    protected void flushbuf(boolean eor) throws IOException {
	// xdrout_opaque calls flushbuf when the buffer is full, and a datagram cannot be split, so any
	// output beyond 1024 bytes fails here.
	throw new IOException(getClass().getName()+
			      "output buffer overflow");
    }

    /** Reset input record. */

    protected void reset_inrecord() throws IOException {
        inbuffer = null;
        inindex = 0;
    }

    /** Reset output record. */

    public void reset_outrecord() {
	outindex = 0;
    }

    /** Send a record. */

    public void send_record() throws IOException {
	// The record length is outindex. send_record does not reset outindex, so reset_outrecord must
	// run before the next record is built.
	int payload = outindex;
	DatagramPacket pkt = new DatagramPacket(outbuffer, payload, mraddr, mrport);

	peer.send(pkt);

	if (trace) {
	    System.out.print(getClass().getName()+".flushbuf: wrote ");
	    System.out.println(payload+" bytes:");

	    System.out.print("[ ");
	    for (int i=0; i<payload; i++) {
		int val = outbuffer[i];
		if (val < 0) {
		    val += 256;
		}
		System.out.print(Integer.toString(val,16)+" ");
	    }
	    System.out.println(" ]");
	}
    }

    /** Wait for incoming data. */

    public boolean recv(long msecs) throws IOException {
	// A null result means no data arrived within msecs. Otherwise the new chunk replaces the input
	// buffer, and reading starts again at its first byte.
	byte[] buf = reader.get_or_wait(msecs);
	if (trace) {
	    if (buf == null) {
		System.out.println("recv: returning null data");
	    }
	    else {
		System.out.println("recv: returning "+
				   buf.length+" bytes");
	    }
	}
	if (buf == null) {
	    Debug.print(getClass().getName()+".recv: timed out ");
	    return false;
	}
	else {
	    inbuffer = buf;
	    inindex = 0;
	    return true;
	}
    }
}
