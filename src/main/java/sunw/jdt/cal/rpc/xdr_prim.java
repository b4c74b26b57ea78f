package sunw.jdt.cal.rpc;

import java.io.IOException;

// Primitive XDR routines, including 4-byte type conversion routines,
// xdr in primitive routines (xdrin_*) and xdr out primitive routines
// (xdrout_*).
public abstract class xdr_prim
{
    // Number of bytes per XDR (4-byte) unit.
    static final int    BYTES_PER_XDR_UNIT      = 4;
    // Mask to round up bytes to an even number of XDR units.
    static final int    XDR_UNIT_MASK           = BYTES_PER_XDR_UNIT - 1;
    // Maximum unsigned 32-bit value.
    static final long   MAX_U32                 = 0xffffffffL;


    abstract public byte[]  xdrin_opaque(int count) throws IOException;
    abstract public void    xdrout_opaque(byte[] buf) throws IOException;


    // Converts next 4 bytes to a signed short, and returns the result.
    // XXX - should be package protected
    public static final short n4tos(byte[] buf)
    {
        short   val = (short)
            ( ((buf[2]&0xFF) << 8) | (buf[3]  & 0xFF) );
        return(val);
    }

    // Converts next 4 bytes to a signed int, and returns the result.
    // XXX - should be package protected
    public static final int n4toi(byte[] buf)
    {
        int     val = ((buf[0]&0xFF) << 24) | ((buf[1]&0xFF) << 16) |
                      ((buf[2]&0xFF) <<  8) | (buf[3]  &0xFF);
        return(val);
    }

    // Converts next 4 bytes to an unsigned int, and returns the result.
    // XXX - should be package protected
    public static final long nu4tol(byte[] buf)
    {
        int     val = ((buf[0]&0xFF) << 24) | ((buf[1]&0xFF) << 16) |
                      ((buf[2]&0xFF) <<  8) | (buf[3]  &0xFF);
        return(((long) val) & MAX_U32);
    }

    // Converts next 8 bytes to a signed hyper, and returns the result.
    // XXX - should be package protected
    public static final long n8tol(byte[] buf)
    {
        int     hi32 = ((buf[0]&0xFF) << 24) | ((buf[1]&0xFF) << 16) |
                      ((buf[2]&0xFF) <<  8) | (buf[3]  &0xFF);
        int     lo32 = ((buf[4]&0xFF) << 24) | ((buf[5]&0xFF) << 16) |
                       ((buf[6]&0xFF) <<  8) | (buf[7]  &0xFF);

        long    i64 = ((long) hi32) << 32;
        i64 |= ((long) lo32) & MAX_U32;
        return(i64);
    }

    // Converts a short to an opaque 4-byte representation, and returns
    // the result.
    // XXX - should be package protected
    public static final byte[] ston4(short val)
    {
        byte[]  buf = new byte[4];
        buf[2] = (byte) (val >> 8);
        buf[3] = (byte) (val & 0xff);
        return(buf);
    }

    // Converts an int to an opaque 4-byte representation, and returns
    // the result.
    // XXX - should be package protected
    public static final byte[] iton4(int val)
    {
        byte[]  buf = new byte[4];
        buf[0] = (byte) (val >> 24);
        buf[1] = (byte) (val >> 16);
        buf[2] = (byte) (val >> 8);
        buf[3] = (byte) (val & 0xff);
        return(buf);
    }

    // Converts a long to an opaque 4-byte representation, and returns
    // the result.  If the input val is larger than 2**32, truncates
    // val to fit within 4 bytes.
    // XXX - should be package protected
    public static final byte[] ltonu4(long xval)
    {
        byte[]  buf = new byte[4];
        int     val = (int) xval;
        buf[0] = (byte) (val >> 24);
        buf[1] = (byte) (val >> 16);
        buf[2] = (byte) (val >> 8);
        buf[3] = (byte) (val & 0xff);
        return(buf);
    }

    // Converts a long to an opaque 8-byte representation, and returns
    // the result.
    // XXX - should be package protected
    public static final byte[] lton8(long val)
    {
        byte[]  buf = new byte[8];
        int     hi32 = (int) (val >> 32);
        int     lo32 = (int) val;

        buf[0] = (byte) (hi32 >> 24);
        buf[1] = (byte) (hi32 >> 16);
        buf[2] = (byte) (hi32 >> 8);
        buf[3] = (byte) (hi32 & 0xff);
        buf[4] = (byte) (lo32 >> 24);
        buf[5] = (byte) (lo32 >> 16);
        buf[6] = (byte) (lo32 >> 8);
        buf[7] = (byte) (lo32 & 0xff);
        return(buf);
    }


    // Decodes a short from stream, and returns its value.
    public final short xdrin_short()
        throws IOException
    {
        return(n4tos(xdrin_opaque(4)));
    }

    // Encodes a short to stream.
    public final void xdrout_short(short val)
        throws IOException
    {
        xdrout_opaque(ston4(val));
    }

    // Decodes an int from stream, and returns its value.  Same as long,
    // since both are 32-bit signed values.
    public final int xdrin_long()
        throws IOException
    {
        return(n4toi(xdrin_opaque(4)));
    }

    // Encodes a int to stream.
    public final void xdrout_long(int val)
        throws IOException
    {
        xdrout_opaque(iton4(val));
    }

    // Decodes an unsigned int from stream, and returns its value.
    public final long xdrin_u_long()
        throws IOException
    {
        return(nu4tol(xdrin_opaque(4)));
    }

    // Encodes an unsigned int to stream.  Truncs long to int.
    public final void xdrout_u_long(long val)
        throws IOException
    {
        xdrout_opaque(ltonu4(val));
    }

    // Decodes a hyper (8 bytes) from stream, and returns its value.
    public final long xdrin_hyper()
        throws IOException
    {
        return(n8tol(xdrin_opaque(8)));
    }

    // Encodes a long to stream.
    public final void xdrout_hyper(long val)
        throws IOException
    {
        xdrout_opaque(lton8(val));
    }

    // Decodes an unsigned hyper (8 bytes) from stream, and returns its
    // value.  Values that do not fit in a signed long are rejected.
    public final long xdrin_u_hyper()
        throws IOException
    {
        long    val = n8tol(xdrin_opaque(8));

        if (val < 0)
            throw new IOException("got u_hyper < 0");
        return(val);
    }

    // Encodes an unsigned hyper to stream.
    public final void xdrout_u_hyper(long val)
        throws IOException
    {
        xdrout_opaque(lton8(val));
    }

    // Decodes an enum from stream, and returns its value.
    public final int xdrin_enum()
        throws IOException
    {
        return(xdrin_long());
    }

    // Encodes a enum to stream.
    public final void xdrout_enum(int val)
        throws IOException
    {
        xdrout_long(val);
    }

    // Decodes a int (32 bits) from stream, and returns its value.
    public final int xdrin_int()
        throws IOException
    {
        return(xdrin_long());
    }

    // Encodes a int to stream.
    public final void xdrout_int(int val)
        throws IOException
    {
        xdrout_long(val);
    }

    // Decodes an unsigned int from stream, and returns its value.
    public final long xdrin_u_int()
        throws IOException
    {
        return(xdrin_u_long());
    }

    // Encodes an unsigned int to stream.  Truncs long to int.
    public final void xdrout_u_int(long val)
        throws IOException
    {
        xdrout_u_long(val);
    }

    // Decodes a boolean from stream, and returns its boolean value.
    public final boolean xdrin_bool()
        throws IOException
    {
        return(xdrin_long() != 0);
    }

    // Encodes a boolean to stream.
    public final void xdrout_bool(boolean val)
        throws IOException
    {
        xdrout_long(val ? 1 : 0);
    }

    // Decodes a float from stream, and returns its value.
    public final float xdrin_float()
        throws IOException
    {
        return(Float.intBitsToFloat(xdrin_long()));
    }

    // Encodes a float to stream.
    public final void xdrout_float(float val)
        throws IOException
    {
        xdrout_long(Float.floatToIntBits(val));
    }

}
