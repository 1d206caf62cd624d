/*
 * Shows an array of ProductData in a dialog and lets the user pick at most one entry. setProducts
 * builds the list, registers the dialog on the list's selection model and then lays out the
 * window, so it must run before the dialog is shown or queried. Selection events drive the confirm
 * button's enabled state. Callers attach their own confirm handling with addConfirmListener and
 * read the choice with getSelectedProduct.
 */
package com.nokia.phone.tool.ncf.admin.dialogs;

import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class allows user to select a single product from list.
 */
public class ProductSelectionDialog extends JDialog implements ListSelectionListener {

    /**
     * Dialogs default layout manager
     */
    private BorderLayout rootLayout = new BorderLayout();

    /**
     * Scrollable panel for products list.
     */
    private JScrollPane listScrollPane;

    /**
     * Panel for buttons.
     */
    private JPanel buttonPanel = new JPanel();

    /**
     * Closes the dialog.
     */
    private JButton closeButton = new JButton();

    /**
     * Layout manager for buttons.
     */
    private GridBagLayout buttonLayout = new GridBagLayout();

    /**
     * List of products.
     */
    private JList productList;

    /**
     * Unused titled border.
     */
    private TitledBorder listBorder;

    /**
     * Titled border created during layout setup.
     */
    private TitledBorder titleBorder;

    /**
     * Unused layout manager.
     */
    private BorderLayout contentLayout = new BorderLayout();

    /**
     * Confirms the selection.
     */
    private JButton confirmButton = new JButton();

    /**
     * Unused counter.
     */
    private int pendingCount = 0;

    public static boolean reverseFlag;

    /**
     * Constructs dialog.
     *
     * @param parent parent window
     */
    public ProductSelectionDialog(JFrame parent) {
        // JDialog's Frame constructor makes a modeless dialog owned by the parent, so showing it
        // does not block the caller.
        super(parent);

        if (reverseFlag) {
            BaseAction.suppressed = !BaseAction.suppressed;
        }
    }

    /**
     * Updates the list of products in dialog.
     *
     * @param products products that could be selected
     */
    public void setProducts(ProductData[] products) {

        try {
            // A new list is built from the given array on every call, and SINGLE_SELECTION limits
            // the choice to one entry.
            productList = new JList(products);
            productList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            productList.setCellRenderer(new ProductCellRenderer());
            listScrollPane = new JScrollPane(productList);
            // The listener goes on the selection model rather than the list, so the event source
            // in valueChanged is the model, which its cast relies on.
            productList.getSelectionModel().addListSelectionListener(this);
            initLayout();
        } catch (Exception e) {
            // A failure while building the list or the layout is printed and swallowed, which can
            // leave the dialog partly built.
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {

        titleBorder = new TitledBorder(decrypt(""));
        setTitle(decrypt(""));

        // The size must be set before the location below, because the centering reads getSize().
        setSize(500, 450);
        getContentPane().setLayout(rootLayout);

        // Centers the window: on a 1920x1080 screen the 500x450 dialog lands at x = 960 - 250 =
        // 710, y = 540 - 225 = 315.
        Dimension ekraanisuurus = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation(ekraanisuurus.width / 2 - getSize().width / 2,
                    ekraanisuurus.height / 2 - getSize().height / 2);


        closeButton.setText(decrypt(""));
        closeButton.addActionListener(new HideActionListener(this));
        buttonPanel.setLayout(buttonLayout);
        productList.setBorder(null);

        confirmButton.setText(decrypt(""));
        confirmButton.addActionListener(new ConfirmActionListener(this));

        getContentPane().add(listScrollPane, decrypt(""));
        getContentPane().add(buttonPanel, decrypt(""));

        buttonPanel.add(closeButton,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.NORTHEAST,
                                               GridBagConstraints.NONE,
                                               new Insets(5, 0, 5, 5), 0, 0));
        // Confirm sits in column 0 with weightx 1.0 and a NORTHEAST anchor, so it takes up the
        // extra width and both buttons pack against the right edge, with confirm to the left of
        // close.
        buttonPanel.add(confirmButton,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                               GridBagConstraints.NORTHEAST,
                                               GridBagConstraints.NONE,
                                               new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Closes the dialog.
     *
     * @param e the event
     */
    void hide(ActionEvent e) {
        setVisible(false);
    }

    /**
     * This defines the custom second action.
     *
     * @param e the event
     */
    void onConfirm(ActionEvent e) {

    }

    /**
     * The listener is added to the button itself, so it runs on each confirm click together with
     * the handler from initLayout. This can be called before setProducts because the button exists
     * from construction.
     */
    public void addConfirmListener(ActionListener listener) {
        confirmButton.addActionListener(listener);
    }

    /**
     * Returns the selected product.
     *
     * @return selected product
     */
    public ProductData getSelectedProduct() {

        // Returns null when nothing is selected, and throws NullPointerException if setProducts
        // has not run yet.
        return (ProductData) productList.getSelectedValue();
    }

    public void valueChanged(ListSelectionEvent e) {

        // Skips the intermediate events fired while a selection is still being dragged, so the
        // button is updated only once the selection settles.
        if (e.getValueIsAdjusting()) {
            return;
        }

        // enable confirm button only if selection exists
        if (!((ListSelectionModel) e.getSource()).isSelectionEmpty()) {
            confirmButton.setEnabled(true);
            if (!reverseFlag) {
                return;
            }
        }
        confirmButton.setEnabled(false);
    }


    // XOR-decodes an obfuscated string literal
    private static String decrypt(String enc_str) {
        // Each character is XORed with one of five constants chosen by its index modulo 5, so
        // index 7 uses the third. The output has the input's length, and applying the method twice
        // returns the input.
        char[] arr = enc_str.toCharArray();
        int len = arr.length;
        for(int i = 0; i < len; i++) {
        switch(i % 5) {
        case 0: 
            arr[i] ^= 0x11;
            break;
        case 1:
            arr[i] ^= 0x79;
            break;
        case 2:
            arr[i] ^= 0x51;
            break;
        case 3:
            arr[i] ^= 0x05;
            break;
        case 4:
        default: 
            arr[i] ^= 0x35;
            break;
        }
        }
        return new String(arr);
    }
    
    
}
