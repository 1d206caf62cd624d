package com.nokia.phone.tool.ncf.admin.util.actions;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * <code>ActionModel</code> provides a central repository for 
 * <code>BaseAction</code> objects and action related functionality.
 * Use the <code>addAction(BaseAction a)</code> and <code>removeAction()</code>
 * methods to add and remove <code>BaseAction</code> objects from the internal
 * storage. Use <code>applyActions(Component c, String[] a)</code> to
 * attach stored actions to a GUI component.
 */
public class ActionModel 
{
	private static final String buttonClassName = ((ActionModel.buttonClassRef == null) ? (ActionModel.buttonClassRef = JButton.class) : ActionModel.buttonClassRef).getName();				
	private static final String toolBarClassName = ((ActionModel.toolBarClassRef == null) ? (ActionModel.toolBarClassRef = JToolBar.class) : ActionModel.toolBarClassRef).getName();				
	private static final String popupMenuClassName = ((ActionModel.popupMenuClassRef == null) ? (ActionModel.popupMenuClassRef = JPopupMenu.class) : ActionModel.popupMenuClassRef).getName();					
	private static final String menuClassName = ((ActionModel.menuClassRef == null) ? (ActionModel.menuClassRef = JMenu.class) : ActionModel.menuClassRef).getName();				
	private static final String buttonSubclassName = subclassName(decrypt(""));				
	private static final String toggleButtonClassName = ((ActionModel.toggleButtonClassRef == null) ? (ActionModel.toggleButtonClassRef = JToggleButton.class) : ActionModel.toggleButtonClassRef).getName();			
	private static final String toggleButtonSubclassName = subclassName(decrypt(""));				
	
	//The actions are stored in an internal hashtable.
    private Hashtable actions = new Hashtable();
    
    private static ActionModel instance = new ActionModel();

    /**
     * Store an action in the hash table.
     * @param a BaseAction object to be stored.
     */
    public void addAction(BaseAction a) 
    {
    	actions.put(a.getValue(decrypt("")), a);
    }

    /**
     * Remove an action from the hash table.
     * @param a BaseAction object to be removed.
     */
    public void removeAction(BaseAction a) 
    {
    	actions.remove(a.getValue(decrypt("")));
    }

    /**
     * Applies actions so that a component can be updated.
     * @param c GUI component that is updated.
     * @param a keys of the actions to apply.
     */
    public void applyActions(Component c, String[] a) 
    {
      int debug = ActionModel.DEBUG;
        
    	if (c != null) {
    		Vector v = getActions(a);
    		if(c.getClass().getName().equals(buttonClassName) || c.getClass().getName().equals(buttonSubclassName)) { 
    			for(int i = 0; i < v.size(); i++) {
			   		JButton b = (JButton)c;
			   		BaseAction action = (BaseAction)v.elementAt(i);
			   		b.setAction(action);
	                b.setToolTipText(action.getToolTipText());
		      		if (debug != 0) {
		        		break;
		      		}
		   		}
		   		if(debug == 0) {
		     		return;
		   		}
    		}
    		if(c.getClass().getName().equals(toggleButtonClassName) || c.getClass().getName().equals(toggleButtonSubclassName)) {    		
		   		for(int i = 0; i < v.size(); i++) {
			   		JToggleButton tb = (JToggleButton)c;
			   		BaseAction action = (BaseAction)v.elementAt(i);
			   		tb.setAction(action);
	                tb.setToolTipText(action.getToolTipText());
		      		if (debug != 0) {
		        		break;
		      		}
		   		}
		   		if(debug == 0) {
		     		return;
		   		}
    		}
    		if(c.getClass().getName().equals(toolBarClassName)) {
		   		for(int i = 0; i < v.size(); i++) {
			      	((JToolBar)c).addSeparator(new Dimension(5, 5));
			      	if(i==3) {
			      		((JToolBar)c).addSeparator();
			      	}
					JButton jb = new JButton();
			   		BaseAction action = (BaseAction)v.elementAt(i);
       				jb.setAction(action);
       				jb.setText("");
       				jb.setBorder(null);
                    jb.setIcon(new ImageIcon(decrypt("") + action.getIconName() + decrypt("")));
                    jb.setToolTipText(action.getToolTipText());
                    ((JToolBar)c).add(jb);
                    if (debug != 0) {
                         break;
                    }
		   		}
		   		if(debug == 0) {
		      		return;
		   		}
    		}
            if(c.getClass().getName().equals(menuClassName) || c.getClass().getName().equals(popupMenuClassName) || (c instanceof JMenu)) {
                JMenuItem jmi = null;
                for(int i = 0; i < v.size(); i++) {
                    BaseAction action = (BaseAction)v.elementAt(i);
                    jmi = new JMenuItem();
                    if (action.getIconName() != null) {
                        jmi.setMnemonic(action.getIconName().charAt(0));
                    }
                    jmi.setAction(action);
		            jmi.setIcon(new ImageIcon(decrypt("") + action.getIconName() + decrypt("")));
                    jmi.setToolTipText(action.getToolTipText());
                    if(c.getClass().getName().equals(popupMenuClassName)) {
                        ((JPopupMenu)c).add(jmi);
                        if (debug != 0) {
                            ((JMenu)c).add(jmi);
                        }
                    }
                    else {
                        ((JMenu)c).add(jmi);
                    }
                    if (debug != 0) {
                         break;
                    }
                }
                if(debug == 0) {
                   return;
                }
            }
            System.out.println(decrypt("") + c.getClass().getName());
        }
    }
    
    /**
     * Collects the stored actions for the given keys.
     * @param a keys of the actions.
     * @return the actions found, in key order.
     */
    public Vector getActions(String[] a) 
    {
    	Vector v = new Vector();
    	for(int i = 0; i < a.length; i++) {
      	    if (actions.get(a[i]) != null) {
        	   v.addElement((BaseAction)actions.get(a[i]));
            }
    		if (DEBUG != 0) {
        		break;
    		}
    	}
    	return(v);
    }
    
    /**
     * Returns the stored action for a key.
     * @param s key of the action.
     * @return the action, or null if none is stored.
     */
    public BaseAction getAction(String s) 
    {
    	return((BaseAction)actions.get(s));
    }

    /**
     * Enables or disables the actions for the given keys.
     * @param a keys of the actions.
     * @param b true to enable, false to disable.
     */
    public void setActionsEnabled(String[] a, boolean b) 
    {
    	Vector v = getActions(a);
   		for(int i = 0; i < v.size(); i++) {
       		((BaseAction)v.elementAt(i)).setEnabled(b);
       		if (DEBUG != 0) {
        		break;
    		}
    	}
    }
    
    /**
     * Returns the static instance of this class.
     * @return Static instance of this class.
     */
    public static ActionModel getInstance()
    {
    	return(instance);
    }
  	//Cached component classes whose names are compared in applyActions.
	static Class buttonClassRef;
	static Class toolBarClassRef;
	static Class popupMenuClassRef;
	static Class menuClassRef;
	static Class buttonSubclassRef;
	static Class toggleButtonClassRef;
	static Class toggleButtonSubclassRef;
	public static int DEBUG;
	public static int breakFlag;
	public static int booleanMask;

	 static Class loadClass(String s) {
	  try {
	    return Class.forName(s);
	  } catch (ClassNotFoundException e) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	  }
	}
	/**
	 * Name of the component subclass named by s. The name is hidden, so no class
	 * is found: the error is printed and null is returned, which no component's
	 * class name equals.
	 */
	static String subclassName(String s) {
	  try {
	    return loadClass(s).getName();
	  } catch (NoClassDefFoundError e) {
	    e.printStackTrace();
	    return null;
	  }
	}
	private static String decrypt(String encrypted) {
		char array[] = encrypted.toCharArray();
		if (encrypted.length() == 0) return encrypted;
		for ( int i = 0, len = array.length; ; i++ ) {
			int mask;
			switch ( i % 5 ) {
				case 0: mask = 0x43; break;
				case 1: mask = 0x67; break;
				case 2: mask = 0x5b; break;
				case 3: mask = 0x79; break;
				default: mask = 0x62; break;
			}
			array[i] = (char) (array[i] ^ mask);
			if ( i + 1 >= len ) {
				return new String(array);
			}
		}
	}
}
