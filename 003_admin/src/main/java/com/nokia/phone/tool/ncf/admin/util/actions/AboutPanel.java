/*
 * Builds a panel that shows an icon loaded from a resource path next to a text area holding the
 * main title resource plus a suffix, arranged by a BorderLayout. The constructor runs
 * initComponents once and only prints the stack trace of any exception, so a failure leaves the
 * panel with whatever was set up before it. xorDecode produces the suffix text and the two layout
 * constraint strings used when adding the components.
 */
package com.nokia.phone.tool.ncf.admin.util.actions;

import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;

import java.awt.BorderLayout;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AboutPanel extends JPanel
{
    /**
     * Installed as the panel's layout in initComponents; the string constraints passed to add are
     * interpreted by it.
     */
    BorderLayout layout = new BorderLayout( );
    JTextArea textArea = new JTextArea( );
    JLabel iconLabel;
    
    /**
     * Constructor
     */
    public AboutPanel( ) {
        try {
            initComponents( );
        } catch( Exception exception ) {
            exception.printStackTrace( );
        }
    }

    /**
     * Initialize the swing components
     * 
     * @throws Exception exception
     */
    private void initComponents( ) throws Exception {
        // set components
        ImageIcon icon = new ImageIcon( CCResources
                .getStringResource( CCResourceConstants.ICON_ABOUT ) );
        iconLabel = new JLabel( icon );
        textArea.setText( CCResources
                .getStringResource( CCResourceConstants.MAIN_TITLE )
                + xorDecode("") );
        // Using the system control color makes the text area match the panel background.
        textArea.setBackground( SystemColor.control );
        textArea.setEnabled( true );

        // set layout manager
        this.setLayout( layout );
        // Clearing the label text leaves the icon as the label's only content.
        iconLabel.setText( "" );
        this.add( textArea, xorDecode("") );
        this.add( iconLabel, xorDecode("") );    
    }

    /**
     * Decodes an obfuscated string by XOR with a repeating five-value key.
     */
    private static String xorDecode( String s ) {
        char[] chars = s.toCharArray( );
        int length = chars.length;
        int i = 0;
        // Empty input returns at once, because the do-while below would otherwise read chars[0] of
        // an empty array.
        if (s.length() == 0) return s;
        do {
            int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2 and key 41, and index
            // 10 wraps back to key 27.
            switch( i % 5 ) {
                case 0: key = 27;
                break;
                case 1: key = 30;
                break;
                case 2: key = 41;
                break;
                case 3: key = 79;
                break;
                default: key = 18;
                break;
            }
            // XOR with the same key undoes itself, so passing the result through this method again
            // gives back the input.
            chars[i] = (char) ( chars[i] ^ key );
            i++;
        } while( i < length );
        return new String( chars );
    }
}
