/*
 * An exception that carries a status code along with its message; getStatus returns the code
 * exactly as the constructor received it, unchecked.
 */
package sunw.jdt.util.props;

//////////////////////////////////////////////////////////////////////////////
public class
JDTPropertiesException extends Exception implements JDTPropertiesStatus
{
    private int status;

    /**
     * status is one of the JDTPropertiesStatus codes.
     */
    public JDTPropertiesException(int status, String message)
    {
        super(message);
        this.status = status;
    }

    public int
    getStatus()
    {
        return status;
    }
}
