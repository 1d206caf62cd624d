/*
 * A table cell renderer, built on a single JLabel, that shows each value as text. In column 0 it
 * also shows an icon chosen by the integer in column 5 of the same row. The constructor loads two
 * icons from resources, then sets a bevel border and a GridBagLayout holding two inner labels.
 * Each of those steps has its own try, so one failure is logged through Debug and leaves the rest
 * in place. The same component is returned for every cell, so each call resets text, font and
 * border before it is painted.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.admin.monitor;

import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;
import com.nokia.phone.tool.ncf.base.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class FilterCellRenderer extends JLabel implements TableCellRenderer {
    private boolean selected;
    /**
     * openIcon and closedIcon stay null if their resource fails to load; setIcon then shows no
     * icon.
     */
    private ImageIcon openIcon;
    private ImageIcon closedIcon;
    /**
     * initLayout adds iconLabel and textLabel; the render method sets text and icon on the
     * renderer itself, not on these two.
     */
    private JLabel iconLabel = new JLabel();
    private JLabel textLabel = new JLabel();
    
    public FilterCellRenderer() {
        // Catching Error as well as Exception lets the renderer still be built when resource
        // loading fails hard.
        try {
            this.openIcon = new ImageIcon(CCResources.getIconResource(CCResourceConstants.LOG_FILTER_OPEN).getImage());
        } catch (Exception ex) {
            logMessage(decodeString(""));
            ex.printStackTrace();
        } catch (Error e) {
            logMessage(decodeString(""));
            e.printStackTrace();
        }
        
        try {
            this.closedIcon = new ImageIcon(CCResources.getIconResource(CCResourceConstants.LOG_FILTER_CLOSED).getImage());
        } catch (Exception ex) {
            logMessage(decodeString(""));
            ex.printStackTrace();
        } catch (Error e) {
            logMessage(decodeString(""));
            e.printStackTrace();
        }
        
        try {
            setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.lightGray, Color.gray, Color.lightGray));
        } catch (Exception ex) {
            logMessage(decodeString(""));
            ex.printStackTrace();
        } catch (Error e) {
            logMessage(decodeString(""));
            e.printStackTrace();
        }
        
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a table cell. In column 0 the icon is chosen by the
     * filter state stored in column 5 of the same row.
     */
    public Component getTableCellRendererComponent( JTable table,  Object value, 
        boolean isSelected, boolean hasFocus, int row,  int column ) 
    {
        // A null value becomes a single space rather than empty text.
        setText(value == null ? " " : value.toString());
        
        if(column == 0) 
        {
            // The bevel border is set again on each call because the focus branch below replaces
            // the border every time.
            setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.lightGray, Color.gray, Color.lightGray));
            
            // Column 5 must hold an Integer, or the cast throws. In the normal case 0 shows the
            // closed icon, 1 the open icon and 2 no icon; any other value leaves the icon as last
            // set on this shared label.
            switch (( (Integer)table.getValueAt(row,5)).intValue()) 
            {
                case 0:
                    setIcon(this.closedIcon);
                    if (!BTLogTableModel.interrupted) break;
                    // fall through
                case 1:
                    setIcon(this.openIcon);
                    if (!BTLogTableModel.interrupted) break;
                    // fall through
                case 2:
                    setIcon(null);
                    break;
                default:
                    break;
            }
        }
        
        // Using the table's font keeps rendered cells consistent with the table.
        setFont(table.getFont());
        
        if (hasFocus) 
        {
            setBorder(UIManager.getBorder(decodeString("")));
            // BTLogTableModel.isCellEditable always returns false, so with that model this colour
            // branch never runs.
            if (table.isCellEditable(row, column)) 
            {
                setForeground(UIManager.getColor(decodeString("")));
                setBackground(UIManager.getColor(decodeString("")));
                if (BTLogTableModel.interrupted) setBorder(UIManager.getBorder(decodeString("")));
            }
        } 
        else 
        {
            // Unfocused cells get a different UIManager border, so every cell leaves here with one
            // of the two border lookups.
            setBorder(UIManager.getBorder(decodeString("")));
        }
        
        return this;
    }
    
    /**
     * It declares Exception so the constructor's try can catch a layout failure.
     */
    private void initLayout() throws Exception {
        setLayout(new GridBagLayout());
        add(textLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(iconLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
	/**
	 * Writes to Debug with this renderer passed as the source.
	 */
	public void logMessage( String logMessage )
	{
		Debug.writeLog( this, logMessage );
	}
	/**
	 * Uses the same XOR scheme as BTLogTableModel but with its own five keys, so one class's
	 * encoded strings cannot be read by the other's method.
	 */
	private static String decodeString(String origString) {
		int key = 0;
		char[] myString = origString.toCharArray();
		int length = myString.length;
		int i = 0;
		
		if (origString.length() == 0) return origString;
		do
		{
			
			switch(i % 5)
			{
			case 0:
				key = 85;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 25;
				break;
			}
			
			myString[i] = (char)(myString[i] ^ key);
			i++;
			
		}
		while (i < length);
		
		return new String(myString);
	}
	
}
