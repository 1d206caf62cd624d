/*
 * Edits a product's home directory and startup type, showing either an ExecutablePanel or a
 * JavaExecutablePanel inside typePanel according to the combo selection. loadProduct keeps the
 * ProductData, fills the home field, gives both sub-panels the home as base directory and selects
 * the type stored in the product's startup list. saveProduct writes the type and home back into
 * that startup list and asks only the sub-panel for the selected type to save its data. Combo
 * changes and browse clicks both arrive in actionPerformed and are told apart by the action
 * commands set in jbInit; mode 3 makes the whole panel, including both sub-panels, read-only.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.admin.dialogs.config.FileChooserPanel;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.StartupListType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Product startup panel (GUI).
 */
public class StartupPanel extends FileChooserPanel
                          implements ActionListener {

    // product home GUI-components, String names

    private JLabel homeLabel = new JLabel(decode(""));
    private JLabel typeLabel = new JLabel(decode(""));
    private JTextField homeField = new JTextField();
    private JButton homeBrowseButton = new JButton(decode(""));
    private ProductData product;
    private JPanel homePanel = new JPanel();
    private JPanel typePanel = new JPanel();
    /**
     * Shown for combo index 0; secondaryPanel is shown for index 1.
     */
    private ExecutablePanel primaryPanel;
    private JavaExecutablePanel secondaryPanel;
    private JComboBox startupTypeCombo =
        new JComboBox(new String[] { decode(""), decode("") });
    private JPanel unusedPanel = new JPanel();
    private JPanel homeFieldPanel = new JPanel();
    /**
     * These constants match the combo indexes, so selectPanel can be driven straight from
     * getSelectedIndex.
     */
    private final int PRIMARY_INDEX = 0;
    private final int SECONDARY_INDEX = 1;
    private int mode;


    /**
     * Constructor.
     */
    public StartupPanel(int mode) {
        this.mode = mode;
        // if in the view mode then don't allow user to edit product data
        boolean editingAllowed =
            this.mode != 3;
        // Both sub-panels are built up front with the same editing flag, so switching type never
        // creates new panels.
        primaryPanel = new ExecutablePanel(editingAllowed);
        secondaryPanel = new JavaExecutablePanel(editingAllowed);

        // build the GUI
        try {
            jbInit();
            startupTypeCombo.setEnabled(editingAllowed);
            homeField.setEditable(editingAllowed);
            homeBrowseButton.setEnabled(editingAllowed);

            // Listeners are attached only after the layout is built and editability set.
            startupTypeCombo.addActionListener(this);
            homeBrowseButton.addActionListener(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the GUI components.
     */
    private void jbInit() throws Exception {

        // set GUI-panel layout
        setLayout(new GridBagLayout());

        // set GUI-panel's layout
        homeFieldPanel.setLayout(new GridBagLayout());

        TitledBorder homeBorder = new TitledBorder(decode(""));

        homePanel.setBorder(homeBorder);
        homePanel.setLayout(new GridBagLayout());
        homeBrowseButton.setMaximumSize(new Dimension(24, 24));
        homeBrowseButton.setMinimumSize(new Dimension(24, 24));
        homeBrowseButton.setPreferredSize(new Dimension(24, 24));
        // actionPerformed compares the event's command with these values, so they must stay in
        // step with the strings checked there.
        homeBrowseButton.setActionCommand(decode(""));
        startupTypeCombo.setActionCommand(decode(""));

        // BorderLayout holds at most one of the two sub-panels at a time; selectPanel swaps them.
        typePanel.setLayout(new BorderLayout());
        add(typeLabel, new GridBagConstraints(0, 0,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(5, 10, 5, 0), 0, 0));
        add(startupTypeCombo, new GridBagConstraints(1, 0,
            1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5, 7, 5, 39), 0, 0));

        // homePanel stacks the home directory row above typePanel, so the chosen sub-panel appears
        // under the home field.
        add(homePanel, new GridBagConstraints(0, 1,
            2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(7, 0, 0, 0), 0, 0));
        homeFieldPanel.add(homeLabel, new GridBagConstraints(0, 0,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 12, 0, 7), 0, 0));
        homeFieldPanel.add(homeField, new GridBagConstraints(1, 0,
            1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        homeFieldPanel.add(homeBrowseButton, new GridBagConstraints(2, 0,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 2, 0, 7), 0, 0));
        homePanel.add(homeFieldPanel, new GridBagConstraints(0, 0,
            1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        homePanel.add(typePanel, new GridBagConstraints(0, 1,
            1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 7, 0), 0, 0));
    }


    /**
     * Action listener implementation (startup type, browse).
     * @param ae The action event.
     */
    public void actionPerformed(ActionEvent ae) {

        // if startup type was alternated
        if (ae.getActionCommand().equals(decode(""))) {
            // Index 0 shows the primary panel; any other index, including -1, shows the secondary
            // one.
            if (startupTypeCombo.getSelectedIndex() == 0) {
                selectPanel(PRIMARY_INDEX);
            } else {
                selectPanel(SECONDARY_INDEX);
            }
            return;
        }

        // if product's home dir was alternated
        if (ae.getActionCommand().equals(decode(""))) {
            String oldPath = homeField.getText();
            // An empty or null current path is replaced by a fixed start value before opening the
            // chooser.
            String newPath = chooseFile(
                (oldPath == null || oldPath.length() == 0) ?
                decode("") :
                oldPath,
                true);

            // A null result leaves the home field as it was.
            if (newPath != null) {
                homeField.setText(newPath);
            }

            // set as base directory of the selected panel
            if (startupTypeCombo.getSelectedIndex() == 0) {
                primaryPanel.setBaseDir(newPath);
            } else {
                secondaryPanel.setBaseDir(newPath);
            }
        }
    }


    /**
     * Change startup type panel.
     */
    private void selectPanel(int index) {

        // select correct panel
        FileChooserPanel desiredPanel =
            index == SECONDARY_INDEX ? secondaryPanel : primaryPanel;
        // Used to tell a first call, where typePanel is empty, from a swap.
        int componentCount = typePanel.getComponentCount();

        // nothing added yet
        if (componentCount == 0) {
            // First call: the desired panel is added directly with no revalidation.
            typePanel.add(decode(""), desiredPanel);
            return;
        }

        // go through old components
        for (int i=0; i < componentCount; i++) {
            // Components that are neither sub-panel are skipped; the first one that is either
            // sub-panel decides the outcome.
            Component component = typePanel.getComponent(i);

            // if old component is the desired component
            if (component.equals(desiredPanel)) {
                // The desired panel is already shown, so nothing changes.
                return;
            // else if old component is another panel
            } else if (component.equals(primaryPanel) ||
                       component.equals(secondaryPanel)) {
                typePanel.remove(component);
                typePanel.add(decode(""), desiredPanel);
                // Both this panel and typePanel are revalidated and refreshed so the swapped panel
                // is laid out and painted at once.
                validate();
                updateUI();
                typePanel.validate();
                typePanel.updateUI();
                return;
            }
        }
    }


    /**
     * Load all product data.
     */
    public void loadProduct(ProductData product) {

        this.product = product;
        // The product and its startup list must both be non-null here.
        String productHome = product.getStartupList().getProductHome();

        if (productHome == null || productHome.equals(decode(""))) {
            // A null home is turned into an empty string so the field and both sub-panels get a
            // string.
            productHome = "";
        }

        homeField.setText(productHome);

        String startupType = product.getStartupList().getStartupType();

        // set home directories to panels
        primaryPanel.setBaseDir(productHome);
        secondaryPanel.setBaseDir(productHome);

        // find startup type.
        if (startupType == null) {
            // No stored type: both sub-panels load the product, and the primary one is shown.
            startupTypeCombo.setSelectedIndex(0);
            primaryPanel.loadProductData(product);
            secondaryPanel.loadProductData(product);
            selectPanel(PRIMARY_INDEX);
            return;
        } else if (startupType.equals(decode(""))) {
            // Matching type: only the secondary panel loads the product and is shown.
            startupTypeCombo.setSelectedIndex(1);
            secondaryPanel.loadProductData(product);
            selectPanel(SECONDARY_INDEX);
            return;
        }

        // Any other stored type falls back to the primary panel, which alone loads the product.
        startupTypeCombo.setSelectedIndex(0);
        primaryPanel.loadProductData(product);
        selectPanel(PRIMARY_INDEX);
    }


    /**
     * Save data to product object
     */
    public void saveProduct() {

        // Nothing to write into before loadProduct has supplied an object.
        if (product == null) {
            return;
        }

        // Saving directory
        String homeDir = homeField.getText();
        StartupListType startupList = product.getStartupList();

        // set type and selected panels data
        if (startupTypeCombo.getSelectedIndex() == 0) {
            // Only the visible type's sub-panel saves, so edits made in the hidden one are not
            // written.
            startupList.setStartupType(decode(""));
            primaryPanel.saveData();
        } else {
            startupList.setStartupType(decode(""));
            secondaryPanel.saveData();
        }

        // The home directory is written after the type and the sub-panel data.
        startupList.setProductHome(homeDir);
    }


    /**
     * Update panels according given parameter.
     */
    private void updatePanels(int index) {

        if (index == 0) {
            selectPanel(PRIMARY_INDEX);
            return;
        }

        selectPanel(SECONDARY_INDEX);
    }

    /**
     * Same per-position XOR scheme as in the product panel, with keys 56, 54, 112, 55 and 80
     * cycling every five characters.
     */
    private static String decode( String aString )
    {
        char[] cryptoBuffer = aString.toCharArray(); 
        final int cryptoKey1 = 56; 
        final int cryptoKey2 = 54; 
        final int cryptoKey3 = 112; 
        final int cryptoKey4 = 55; 
        final int cryptoKey5 = 80; 
        final int length = cryptoBuffer.length;
        int j = 0;
        // Returns empty input unchanged; the do-while below would otherwise index an empty array.
        if (aString.length() == 0) return aString;
        do
        {
            switch ( j%5)
            {
                case 0:
                    cryptoBuffer[j] = (char)( cryptoBuffer[j] ^ cryptoKey1 );
                    break;
                case 1:
                    cryptoBuffer[j] = (char)( cryptoBuffer[j] ^ cryptoKey2 );
                    break;
                case 2:
                    cryptoBuffer[j] = (char)( cryptoBuffer[j] ^ cryptoKey3 );
                    break;
                case 3:
                    cryptoBuffer[j] = (char)( cryptoBuffer[j] ^ cryptoKey4 );
                    break;
                default:
                    cryptoBuffer[j] = (char)( cryptoBuffer[j] ^ cryptoKey5 );
                    break;
            }
            j++;
        }
        while ( j < length );
        return new String(cryptoBuffer);
    }
}
