/*
 * Event handed to property change listeners with the list of changed property names.
 * getChangedProperties enumerates that list, and propertyHasChanged walks the same enumeration,
 * comparing each name with equals and returning on the first match.
 */
package sunw.jdt.util.props;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

//////////////////////////////////////////////////////////////////////////////
public class
JDTPropertyChangeEvent extends EventObject
{
    private Vector changedProps;
    public JDTPropertyChangeEvent(Object source, Vector changedProps) 
    {
        super(source);
        // The vector is not copied. The sender gives each event a vector of its own.
        this.changedProps = changedProps;
    }
    public Enumeration
    getChangedProperties()
    {
        return changedProps.elements();
    }
    /**
     * A name listed more than once still gives true; a null prop gives false, because
     * String.equals never matches null.
     */
    public boolean
    propertyHasChanged(String prop)
    {
        Enumeration     props;
        String          propStr;
        props = getChangedProperties();
        while (props.hasMoreElements()) {
            propStr = (String)props.nextElement();
            if (propStr.equals(prop)) return true;
        }
        return false;
    }
}
