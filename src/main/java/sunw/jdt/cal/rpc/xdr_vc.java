package sunw.jdt.cal.rpc;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * xdr_vc stands for XDR over Virtual Circuit: XDR records sent over a
 * socket, split into fragments that each start with a 4-byte header
 * holding the fragment length and a last-fragment flag.
 */
public class            xdr_vc
    extends             xdr_basic
{
    static boolean      vc_trace = false;

    // Set MSB of the header marks the last fragment of a record.
    static final long   LAST_FRAG = 0x80000000;
    // Lower 31 bits of the header hold the fragment length.
    static final long   SIZE_MASK = 0x7fffffff;

    // Buffer size for outgoing packets.
    static final int    VC_BUFSIZ = 1024;

    // Socket this connection is on.
    private Socket      peer;
    // True if peer was made by this object.
    private boolean     my_peer;
    // True if the last fragment of the input record has been read.
    private boolean     in_lastfrag;

    // For header ops
    private byte[]      hbuf;

    public          xdr_vc(String server, int port)
        throws IOException
    {
        if (trace)
            System.out.println(getClass().getName() + ": server \""
                               + server + "\" port " + port);

        if (server == null || server.length() == 0)
            throw new IOException("null/empty server name");

        try {
            if (vc_trace) {
                System.out.println("xdr_vc: creating Socket("   +server+", "
                                   +port+")");
            }
            Socket  s = new Socket(server, port);

            if (vc_trace) {
                System.out.println("xdr_vc: socket created, local: "
                                   + s.getLocalPort());
            }
            init(s, true);
        }
        catch (Throwable e) {
            System.out.println("xdr_vc: got exception");
            e.printStackTrace();
            throw new IOException("xdr_vc");
        }
    }

    public          xdr_vc(Socket so)
    {
        init(so, false);
    }

    // Saves the socket; if it was made here, close() will close it.

    protected void  init(Socket so, boolean my_so)
    {
        outbuffer = new byte[VC_BUFSIZ];
        outindex = 0;
        reset_inrecord();
        reset_outrecord();
        peer = so;
        my_peer = my_so;
        hbuf = new byte[4];
    }


        // User code.

    public void     close()
        throws IOException
    {
        if (trace)
            System.out.println(getClass().getName() + ".close: call");
        close_called = true;
        if (my_peer) {
            if (vc_trace) {
                System.out.println("xdr_vc: closing socket, local: "
                                   + peer.getLocalPort());
            }
            peer.close();
        }
        peer = null;
    }


        // Input record handling.

    protected void  reset_inrecord()
    {
        in_lastfrag = false;
        inbuffer = null;
        inindex = 0;
    }
    protected void  fillbuf()
        throws IOException
    {
        if (trace)
            System.out.println(getClass().getName()
                               + ".fillbuf: reading header bytes");

        if (in_lastfrag)
            throw new IOException("fillbuf after LASTFRAG");

        mread(peer.getInputStream(), hbuf);
        long    header = nu4tol(hbuf);

        int payload = (int) (header & SIZE_MASK);
        in_lastfrag = ((header & LAST_FRAG) != 0);
        if (trace) {
            System.out.print(getClass().getName()
                             + ".fillbuf: payload ");  System.out.println(payload);
            System.out.print(getClass().getName()
                             + ".fillbuf: lastfrag "); System.out.println(in_lastfrag);
        }

        inbuffer = mread(peer.getInputStream(), payload);
        inindex = 0;

        if (trace) {
            System.out.print(getClass().getName()
                             + ".fillbuf: read ");
            System.out.println(payload + " data bytes:");
            for(int i = 0; i < payload; i++)
                {   
                    int val = inbuffer[i];
                    if (val < 0) val += 256;
                    System.out.print(val + " ");
                }
            System.out.println();
        }
    }
    public void     assert_full_frame()
        throws IOException
    {
        if (!in_lastfrag) {
            System.out.println("assert_full_frame: xdrin last frag not read");
            if (hard_assert_full_frame)
                throw new IOException("last frag not processed");
        }
        if (inindex != inbuffer.length) {
            System.out.println("assert_full_frame: xdrin "
                               + inindex + " of " + inbuffer.length
                               + " bytes");
            if (hard_assert_full_frame)
                throw new IOException("partial frame processed");
        }
    }


        // Output record handling.

    public void     reset_outrecord()
    {
        //  reserve four bytes for the fragment header.
        outindex = 4;
    }
    protected void  flushbuf(boolean eor)
        throws IOException
    {
        int payload = outindex - 4;
        long    header = payload;
    
        if (eor)
            header |= LAST_FRAG;

        outindex = 0;
        xdrout_u_long(header);

        peer.getOutputStream().write(outbuffer, 0, (payload + 4));
        // the next fragment's header goes first
        outindex = 4;

        if (trace) {
            System.out.print(getClass().getName() + ".flushbuf: wrote ");
            System.out.println(payload + " + 4 bytes:");
            System.out.print("[ ");
            for (int i = 0; i < payload; i++)
                {
                    int val = outbuffer[4 + i];
                    if (val < 0) val += 256;
                    System.out.print(Integer.toString(val, 16) + " ");
                }
            System.out.println(" ]");
        }
    }

    public void     send_record()
        throws IOException
    {
        flushbuf(true);
        reset_outrecord();
    }
    

    /**
     * Fill full byte[] with data from InputStream.
     * @param   is      InputStream
     * @param   buf     target array to fill with data
     */
    private static void mread(InputStream is, byte[] buf)
        throws IOException
    {
        for (int offset = 0; offset < buf.length;) {
            if (trace) {
                System.out.println("xdr_vc.mread: offset="
                                   +offset+", count="+(buf.length-offset));
            }
            int cc = is.read(buf, offset, (buf.length - offset));
            if (trace) {
                System.out.println("xdr_vc.mread: got "+cc+" of "
                                   +buf.length+" bytes");
            }
            if (cc <= 0)
                throw new EOFException("xdr_vc.mread: EOF (cc is "+cc+")");
            offset += cc;
        }
    }

    /**
     * Read len bytes from InputStream, growing the array as data arrives.
     * @param   is      InputStream
     * @param   len     number of bytes to read
     * @return          array holding exactly len bytes
     */
    private static byte[] mread(InputStream is, int len)
        throws IOException
    {
        byte[]  buf = new byte[Math.min(len, VC_BUFSIZ)];
        int     offset = 0;
        while (offset < len) {
            if (offset == buf.length) {
                byte[]  nbuf = new byte[(int) Math.min((long) len,
                                                       2L * buf.length)];
                System.arraycopy(buf, 0, nbuf, 0, offset);
                buf = nbuf;
            }
            int cc = is.read(buf, offset, (buf.length - offset));
            if (cc <= 0)
                throw new EOFException("xdr_vc.mread: EOF (cc is "+cc+")");
            offset += cc;
        }
        return(buf);
    }
}
