/*
 * Shows a frame with the details of one environment node's product: a type label, read-only name,
 * file and message fields, an icon, and OK and Cancel buttons. The constructor builds every
 * component once through buildLayout, and showProduct then refills those same shared components
 * and resizes the frame for each node, so one instance can be reused across nodes. Button clicks
 * reach the frame through small listener objects that call cancel, confirm or showMessage, and
 * each of these hides the frame. showProduct only fills and sizes the frame and never calls
 * setVisible itself.
 */
package com.nokia.phone.tool.ncf.admin.util.graph;

import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.EnvironmentNode;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog used to display detailed information for a product.
 */
public class ProductInfoDialog extends JFrame
{
    /**
     * Node last passed to showProduct; it stays null until the first call, and showProduct reads
     * the icon name from it.
     */
    private EnvironmentNode context;
    
    /**
     * These components are created with the instance, but they have no layout or parent until
     * buildLayout wires them together in the constructor.
     */
    BorderLayout layout = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    GridBagLayout buttonLayout = new GridBagLayout();
    JPanel messagePanel = new JPanel();
    JLabel titleLabel = new JLabel();
    GridBagLayout messageLayout = new GridBagLayout();
    JPanel detailsPanel = new JPanel();
    GridBagLayout detailsLayout = new GridBagLayout();
    JLabel typeLabel = new JLabel();
    JLabel productTypeLabel = new JLabel();
    JPanel iconPanel = new JPanel();
    JLabel iconLabel = new JLabel();
    GridBagLayout iconPanelLayout = new GridBagLayout();
    JLabel nameLabel = new JLabel();
    JTextField nameField = new JTextField();
    JLabel fileLabel = new JLabel();
    JTextField fileField = new JTextField();
    JLabel messageLabel = new JLabel();
    JTextField messageField = new JTextField();
    /**
     * Added to buttonPanel only by showProduct, in its no-message branch, at grid column 2 beside
     * OK (column 0) and Cancel (column 1).
     */
    JButton infoButton = new JButton();

    /**
     * Create a new instance.
     */
    public ProductInfoDialog()
    {
        super();
        // Any exception from buildLayout is printed and swallowed, so construction still succeeds
        // even if the layout is only partly built.
        try
        {
            buildLayout();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Show the details for the specified environment node.
     * @param node The EnvironmentNode to display information for.
     */
    public void showProduct(EnvironmentNode node) 
    {
           // node must be non-null, and the product reached through it is dereferenced at once
           // when the type label is set.
           Product product = node.getProduct();
           // The info button is removed first on every call so a button added for an earlier node
           // does not carry over; Container.remove does nothing when the button is not a child, so
           // repeated calls never add it twice.
           buttonPanel.remove(infoButton);
           
           // context must be assigned before the icon line below, because the icon file name is
           // read through context, not through node.
           context = node;
           titleLabel.setText("");
           productTypeLabel.setText(product.getProductData().getProductType());
           // The icon file name is built by concatenating a prefix, the node's icon name and a
           // suffix.
           iconLabel.setIcon(new ImageIcon(decode("") + context.getIconName() + decode("")));
           nameField.setText("");
           
           // Only the no-message branch brings back the info button; both branches overwrite
           // messageField, so no text from the previous node remains.
           if (node.hasMessage()) 
           {
              messageField.setText(decode(""));
           } 
           else 
           {
              infoButton.setText(decode(""));
              // Uses the same 10-pixel insets and no fill as OK and Cancel, so the three buttons
              // sit evenly in one row.
              buttonPanel.add(infoButton, new GridBagConstraints(2, 
                                                                 0, 
                                                                 1, 
                                                                 1, 
                                                                 0.0, 
                                                                 0.0,
                                                                 GridBagConstraints.CENTER, 
                                                                 GridBagConstraints.NONE, 
                                                                 new Insets(10, 10, 10, 10), 0, 0));
              messageField.setText(decode(""));
           }
           
           // Editability is reset on every call, which keeps all three fields display-only
           // whatever state they were left in.
           nameField.setEditable(false);
           fileField.setEditable(false);
           messageField.setEditable(false);
           
           // The frame is sized to 30% of the screen in each dimension and centred; on a 1920x1080
           // screen xpos = 576 and ypos = 324, so the bounds become (960 − 288, 540 − 162, 576,
           // 324) = (672, 378, 576, 324).
           Toolkit tk = Toolkit.getDefaultToolkit();
           Dimension d = tk.getScreenSize();
           float xscale = 0.3f;
           float yscale = 0.3f;
           int xpos = (int)(d.width * xscale);
           int ypos = (int)(d.height * yscale);
           this.setBounds((d.width/2) - xpos/2, (d.height/2) - ypos/2, xpos, ypos);
    }
    
    /**
     * Build the layout of the dialog. 
     */
    private void buildLayout() throws Exception
    {
        // The content pane uses a BorderLayout, and each of the four panels below is placed in one
        // of its regions by the constraint string passed to add.
        this.getContentPane().setLayout(layout);
        
         okButton.setText(decode(""));
         // Each listener holds this frame and forwards its click to the matching package-private
         // method here.
         okButton.addActionListener(new ConfirmActionListener(this));
         buttonPanel.setLayout(buttonLayout);
         cancelButton.setToolTipText("");
         cancelButton.setText(decode(""));
         cancelButton.addActionListener(new CancelActionListener(this));
         messagePanel.setLayout(messageLayout);
         detailsPanel.setLayout(detailsLayout);
         typeLabel.setText(decode(""));
         productTypeLabel.setText(decode(""));
         iconPanel.setLayout(iconPanelLayout);
         nameLabel.setText(decode(""));
         fileLabel.setText(decode(""));
         messageLabel.setText(decode(""));
         // The info button's listener is attached only here, once, so showProduct can remove and
         // re-add the button many times without stacking extra listeners.
         infoButton.addActionListener(new MessageActionListener(this));
         this.getContentPane().add(buttonPanel, decode(""));
         // The button panel is a single-row grid: OK at column 0, Cancel at column 1, and the info
         // button at column 2 when showProduct adds it.
         buttonPanel.add(okButton, new GridBagConstraints(0, 
                                                          0, 
                                                          1, 
                                                          1, 
                                                          0.0, 
                                                          0.0,
                                                          GridBagConstraints.CENTER, 
                                                          GridBagConstraints.NONE, 
                                                          new Insets(10, 10, 10, 10), 0, 0));
         buttonPanel.add(cancelButton, new GridBagConstraints(1, 
                                                              0, 
                                                              1, 
                                                              1, 
                                                              0.0, 
                                                              0.0,
                                                              GridBagConstraints.CENTER, 
                                                              GridBagConstraints.NONE, 
                                                              new Insets(10, 10, 10, 10), 0, 0));
         this.getContentPane().add(messagePanel, decode(""));
         // With weightx 10 and horizontal fill, the title label takes all spare width in the
         // message panel.
         messagePanel.add(titleLabel, new GridBagConstraints(1, 
                                                             0, 
                                                             1, 
                                                             1, 
                                                             10.0, 
                                                             0.0,
                                                             GridBagConstraints.NORTHWEST, 
                                                             GridBagConstraints.HORIZONTAL, 
                                                             new Insets(10, 10, 10, 10), 0, 0));
         this.getContentPane().add(detailsPanel, decode(""));
         // The details panel is a two-column grid with labels in column 0 (no fill, 10-pixel left
         // inset) and values in column 1, in rows 0 to 3 for type, name, file and message.
         detailsPanel.add(typeLabel, new GridBagConstraints(0, 
                                                            0, 
                                                            1, 
                                                            1, 
                                                            0.0, 
                                                            0.0,
                                                            GridBagConstraints.NORTHWEST, 
                                                            GridBagConstraints.NONE, 
                                                            new Insets(5, 10, 5, 5), 0, 0));
         detailsPanel.add(productTypeLabel, new GridBagConstraints(1, 
                                                                   0, 
                                                                   1, 
                                                                   1, 
                                                                   0.0, 
                                                                   0.0,
                                                                   GridBagConstraints.NORTHWEST, 
                                                                   GridBagConstraints.HORIZONTAL, 
                                                                   new Insets(5, 5, 5, 5), 0, 0));
         detailsPanel.add(nameLabel, new GridBagConstraints(0, 
                                                            1, 
                                                            1, 
                                                            1, 
                                                            0.0, 
                                                            0.0,
                                                            GridBagConstraints.NORTHWEST, 
                                                            GridBagConstraints.NONE, 
                                                            new Insets(5, 10, 5, 5), 0, 0));
         // weightx 1.0 on the three text fields makes the value column absorb any extra width, so
         // those fields stretch when the frame widens.
         detailsPanel.add(nameField, new GridBagConstraints(1, 
                                                            1, 
                                                            1, 
                                                            1, 
                                                            1.0, 
                                                            0.0,
                                                            GridBagConstraints.NORTHWEST, 
                                                            GridBagConstraints.HORIZONTAL, 
                                                            new Insets(5, 5, 5, 5), 0, 0));
         detailsPanel.add(fileLabel, new GridBagConstraints(0, 
                                                            2, 
                                                            1, 
                                                            1, 
                                                            0.0, 
                                                            0.0,
                                                            GridBagConstraints.NORTHWEST, 
                                                            GridBagConstraints.NONE, 
                                                            new Insets(5, 10, 5, 5), 0, 0));
         detailsPanel.add(fileField, new GridBagConstraints(1, 
                                                            2, 
                                                            1, 
                                                            1, 
                                                            1.0, 
                                                            0.0,
                                                            GridBagConstraints.CENTER, 
                                                            GridBagConstraints.HORIZONTAL, 
                                                            new Insets(5, 5, 5, 5), 0, 0));
         detailsPanel.add(messageLabel, new GridBagConstraints(0, 
                                                               3, 
                                                               1, 
                                                               1, 
                                                               0.0, 
                                                               0.0,
                                                               GridBagConstraints.NORTHWEST, 
                                                               GridBagConstraints.NONE, 
                                                               new Insets(5, 10, 5, 5), 0, 0));
         detailsPanel.add(messageField, new GridBagConstraints(1, 
                                                               3, 
                                                               1, 
                                                               1, 
                                                               1.0, 
                                                               0.0,
                                                               GridBagConstraints.CENTER, 
                                                               GridBagConstraints.HORIZONTAL, 
                                                               new Insets(5, 5, 5, 5), 0, 0));
         this.getContentPane().add(iconPanel, decode(""));
         // REMAINDER for both width and height makes the icon label the only cell of its panel,
         // anchored to the west.
         iconPanel.add(iconLabel, new GridBagConstraints(0, 
                                                         0, 
                                                         GridBagConstraints.REMAINDER, 
                                                         GridBagConstraints.REMAINDER, 
                                                         0.0, 
                                                         0.0,
                                                         GridBagConstraints.WEST, 
                                                         GridBagConstraints.NONE, 
                                                         new Insets(10, 10, 10, 10), 0, 0));
    }
    
    /**
     * Called when the cancel button is clicked. 
     * @param event The parameters for the button click event.
     */
    void cancel(ActionEvent event) 
    {
       // Cancel only hides the frame; nothing entered is kept or discarded, and the instance stays
       // available for the next showProduct.
       this.setVisible(false);
    }
    
    /**
     * Called when the confirm button is clicked. 
     * @param event The parameters for the button click event.
     */
    void confirm(ActionEvent event) 
    {
       // Does exactly the same as cancel: the frame is hidden and nothing else changes.
       this.setVisible(false);
    }
    
    /**
     * Hide the dialog and show an error message dialog.
     * @param event The parameters for the button click event.
     */
    void showMessage(ActionEvent event) 
    {
       // The frame is hidden before the message box opens, and showMessageDialog blocks until the
       // user dismisses the error dialog, which is parented on the application frame.
       this.setVisible(false);
       JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(), decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * Decode an obfuscated string literal.
     */
    private static String decode(String text)
    {
        // Each character is XORed with a key chosen by its index modulo 5, so the five keys repeat
        // in a cycle; index 7 gives 7 % 5 = 2 and uses the third key. Because XOR undoes itself,
        // decoding a result again gives back the input, and an empty input returns an empty
        // string.
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; ++n)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 21;
                    break;
            }
            // The cast back to char keeps the low 16 bits of the XOR result; every key is below
            // 128, so only the low bits of each character change.
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars);
    }
    
}
