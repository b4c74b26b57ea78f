package sunw.jdt.util.props;

import java.applet.Applet;
import java.net.URL;
import java.util.Vector;

//////////////////////////////////////////////////////////////////////////////
public class
JDTBoundProperties extends JDTProperties
{
    private Vector                  listeners;
    private Vector                  changedProps;
    public JDTBoundProperties(String file_name)
    {
        super(file_name);
    }
    public JDTBoundProperties(String file_name, Applet app)
    {
        super(file_name, app);
    }
    public JDTBoundProperties(String file_name,
                              URL sys_base_dir,
                              URL usr_prop_dir)
    {
        super(file_name, sys_base_dir, usr_prop_dir);        
    }
    public JDTBoundProperties(String file_name,
                              String doc_dir,
                              String usr_prop_dir)
    {
        super(file_name, doc_dir, usr_prop_dir);
    }
    public synchronized Object
    userPut(String property, String value) throws NullPointerException
    {
        Object obj = super.userPut(property, value);
        if (changedProps == null) changedProps = new Vector();
        // Every put is recorded, so a property set twice before a save appears twice.
        changedProps.addElement(property);
        return obj;
    }
    public void
    userSave() throws JDTPropertiesException
    {
        super.userSave();
        // Listeners hear only about saves that succeed; if userSave throws, the recorded names are
        // kept for the next save.
        firePropertyChange();
    }
    ///////////////////////////////////////////////////////////////////////////////
    //
    //     JDTBoundProperties API that is used when you need to listen to/react to
    //     user-defined JDTProperty changes
    //
    ///////////////////////////////////////////////////////////////////////////////
    public synchronized void
    addJDTPropertyChangeListener(JDTPropertyChangeListener listener)
    {
        if (listeners == null) listeners = new Vector();
        // Duplicates are allowed, and a listener added twice is notified twice.
        listeners.addElement(listener);
    }
    ///////////////////////////////////////////////////////////////////////////////
    // 
    //     removeJDTPropertyChangeListener
    //
    //     Remove a JDTPropertyChange listener from the object's list of listeners
    //
    ///////////////////////////////////////////////////////////////////////////////
    public synchronized void
    removeJDTPropertyChangeListener(JDTPropertyChangeListener listener)
    {
        if (listeners == null) return;
        // Vector.removeElement drops only the first matching entry.
        listeners.removeElement(listener);
    }
    ///////////////////////////////////////////////////////////////////////////////
    // 
    //     firePropertyChange
    //
    //     Notify all the registered listeners that some properties have changed.
    //     This occurs only when userSave() is called.
    //
    ///////////////////////////////////////////////////////////////////////////////
    private void 
    firePropertyChange()
    {
        // The listener vector holds references to all the JDTPropertyChangeListeners
        // that registered with us. In order to be thread-safe, we don't want
        // to traverse this vector while someone else is removing a listener.
        // So, we clone it and then traverse the clone. 
        Vector             targets;
        Vector             changed;
        JDTPropertyChangeListener  target;
        synchronized (this) {
            // With no listeners, the change list is not cleared and keeps growing until one
            // registers.
            if (listeners == null) return;
            targets = (Vector)listeners.clone();
            if (changedProps == null) changedProps = new Vector();
            // The event gets a copy of its own; names recorded while listeners run stay for the
            // next save.
            changed = (Vector)changedProps.clone();
        }
        JDTPropertyChangeEvent evt =
            new JDTPropertyChangeEvent(this, changed);
        for (int i = 0; i < targets.size(); i++) {
            target = (JDTPropertyChangeListener)targets.elementAt(i);
            // Called outside the lock. An exception here skips the remaining listeners and leaves
            // changedProps uncleared.
            target.jdtPropertyChange(evt);
        }
        synchronized (this) {
            // the names delivered, unless another save already dropped them
            changedProps.subList(0, Math.min(changed.size(), changedProps.size())).clear();
        }
    }
}
