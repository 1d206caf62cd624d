package com.nokia.phone.tool.ncf.admin.util.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Common "parent" of action classes.
 */
public class BaseAction extends AbstractAction 
{
	public static final String EMPTY = "";
	public static boolean suppressed;
	public static boolean toggleState;
	private transient Vector listeners = new Vector(2);
  private String toolTipText;
  private String iconName;
  
    /**
     * Constructor
     * Create an Action with the specified name.
     * @param name Name of the Action
     */
  public BaseAction(String name) 
  {
  	super(name);
  	iconName = name;
  }

    /**
     * Constructor
     * Create an Action with the given settings.
     * @param name        Name of the Action
     * @param intValue    value stored as an action property
     * @param firstText   text stored as an action property
     * @param secondText  text stored as an action property
     */
  public BaseAction(String name, Integer intValue, String firstText, String secondText) 
  {
  	super(name);
  	iconName = name;
  	putValue(decrypt(""), intValue);
  	putValue(decrypt(""), firstText);
  	putValue(decrypt(""), secondText);
  }

    /**
     * Set the description of the tooltip
     * @param toolTipText description of the tooltip
     */
  public void setToolTipText(String toolTipText)
  {
  	this.toolTipText = toolTipText;
  }
  
    /**
     * Get the tooltip text
     * @return description of the tooltip
     */
  public String getToolTipText()
  {
  	return toolTipText;
  }

    /**
     * Set the index of this action; does nothing in this class.
     */
    public void setIndex(int index)
    {
    }


  public String getIconName()
  {
  	return(iconName);
  }

  public synchronized void addActionListener(ActionListener listener) 
  {
  	if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public synchronized void removeActionListener(ActionListener listener) 
  {
  	listeners.remove(listener);
  }

  public void actionPerformed(ActionEvent event) 
  {
  	List list = (List)listeners.clone();
    int size = list.size();
    for (int i = 0; i < size; i++) {
      ((ActionListener)list.get(i)).actionPerformed(event);
      if (ActionModel.DEBUG != 0) {
        break;
      }
    }
  }
  
	private static String decrypt(String encrypted) {
		char array[] = encrypted.toCharArray();
		if (encrypted.length() == 0) return encrypted;
		for ( int i = 0, len = array.length; ; i++ ) {
			int mask;
			switch ( i % 5 ) {
				case 0: mask = 0x30; break;
				case 1: mask = 0x64; break;
				case 2: mask = 0x6b; break;
				case 3: mask = 0x7f; break;
				default: mask = 0x20; break;
			}
			array[i] = (char) (array[i] ^ mask);
			if ( i + 1 >= len ) {
				return new String(array);
			}
		}
	}
}
