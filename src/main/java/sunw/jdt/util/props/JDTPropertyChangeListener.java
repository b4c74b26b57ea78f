/*
 * Callback for objects that receive a JDTPropertyChangeEvent listing the property names changed
 * before a save.
 */
package sunw.jdt.util.props;

import java.util.EventListener;

//////////////////////////////////////////////////////////////////////////////
public interface
JDTPropertyChangeListener extends EventListener
{
    public void jdtPropertyChange(JDTPropertyChangeEvent evt);            
}
