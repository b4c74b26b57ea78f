/*
 * Integer codes that name why a properties file operation failed, such as I/O errors, unwritable
 * or missing files and security exceptions, with UNKNOWN for any other cause.
 */
package sunw.jdt.util.props;

//////////////////////////////////////////////////////////////////////////////
public interface
JDTPropertiesStatus
{
    public static final int IO = 0;
    public static final int NOTWRITABLE = 1;
    public static final int NOTAFILE = 2;
    public static final int NOTADIRECTORY = 3;
    public static final int NOSUCHFILE = 4;
    public static final int PROPSDIR = 5;
    public static final int SECURITYEXCEPTION = 6;
    public static final int NULLFILENAME = 7;
    public static final int UNKNOWN = 8;
}
