/*
 * Edits a product's name, version, description, category, multi-instance flag and icon path in one
 * form, reading from and writing back into a single ProductData object. loadProduct keeps that
 * object and fills the inputs from it, and saveProduct later writes the input values back into the
 * same object, so saving does nothing until something has been loaded. The mode given to the
 * constructor sets editability once: mode 3 makes every input read-only, and only mode 1 lets
 * saveProduct write the multi-instance flag. The browse button goes through actionPerformed to the
 * inherited chooseFile, puts the converted path into the icon field and refreshes the image
 * preview.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.admin.dialogs.config.FileChooserPanel;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * CC product panel for NCF Administration tool.
 */
public class ProductPanel extends FileChooserPanel 
                                        implements ActionListener {

    // panel mode; 1 also saves version and multi instance, 3 is view only
    private int mode = 0;
    
    private static final String[] encodedLabels = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Grid used only by mainPanel; the outer panel and the icon panels each get their own
     * GridBagLayout in jbInit.
     */
    private GridBagLayout layout = new GridBagLayout();
    private JLabel nameLabel = new JLabel(decode(""));
    private JTextField nameField = new JTextField();
    private JLabel versionLabel = new JLabel(decode(""));
    private JTextField versionField = new JTextField();
	private JLabel hintLabel = new JLabel();
    private JLabel descriptionLabel = new JLabel(decode(""));
    private JTextArea descriptionArea = new JTextArea(5, 30);
    private TitledBorder mainBorder;
    private JLabel categoryLabel = new JLabel(decode(""));
    private JLabel instanceLabel = new JLabel(decode(""));
    private JLabel titleLabel = new JLabel();
    private JLabel spacerLabel = new JLabel();
    /**
     * saveProduct reads index 1 of this combo as multi-instance supported, while loadProduct
     * selects by item value, so the strings chosen there must equal these two entries.
     */
    private JComboBox instanceCombo =
        new JComboBox(new String[] { decode(""), decode("")});
    /**
     * Filled once by addCategories in the constructor; item order matters because saveProduct
     * picks a default icon by the selected index.
     */
    private JComboBox categoryCombo = new JComboBox();
    private JLabel iconLabel = new JLabel(decode(""));
    private JTextField iconField = new JTextField();
    private JButton browseButton = new JButton();
    private JPanel mainPanel = new JPanel();
    private JLabel unusedLabel = new JLabel();
    private BorderLayout unusedLayout = new BorderLayout();
    private JScrollPane descriptionScroll;
    private JPanel iconPanel = new JPanel();
    private TitledBorder iconBorder;
    /**
     * Holds the image last shown in iconPreview; replaced on every load or browse that sets an
     * icon path.
     */
    private ImageIcon icon;
    private JLabel iconPreview = new JLabel();
    private JPanel previewPanel = new JPanel();

    /**
     * The object last passed to loadProduct, edited in place by saveProduct; null until the first
     * load.
     */
    private ProductData product;


    /**
     * Constructor
     */
    public ProductPanel(int mode) {
        // Stored before jbInit runs because jbInit reads it to decide whether the inputs are
        // editable.
        this.mode = mode;
        // Categories are added before the layout is built; the combo keeps them in the order they
        // appear in the source string.
        addCategories(decode(""));
        try {
            jbInit();
        } catch(Exception e) {
            // A failure while building the layout is only printed, so the panel may be left partly
            // built.
            e.printStackTrace();
        }
    }


    /**
     * Initialize GUI-components
     */
    private void jbInit() throws Exception {

        setLayout(new GridBagLayout());
        descriptionScroll = new JScrollPane();
        descriptionScroll.setViewportView(descriptionArea);
        // The scroll pane draws no border of its own; the text area supplies the lowered bevel
        // instead.
        descriptionScroll.setBorder(null);
        descriptionScroll.setEnabled(true);
        descriptionScroll.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
 		hintLabel.setText(decode(""));
        mainBorder = new TitledBorder(decode(""));
        iconBorder = new TitledBorder(decode(""));
        iconPanel.setLayout(new GridBagLayout());
        iconPanel.setBorder(iconBorder);
        mainPanel.setLayout(layout);
        previewPanel.setLayout(new GridBagLayout());
        previewPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        nameField.setText("");
        versionField.setText("");
        descriptionArea.setBorder(BorderFactory.createLoweredBevelBorder());
        descriptionArea.setMinimumSize(new Dimension(4, 42));
        descriptionArea.setPreferredSize(new Dimension(4, 42));
        descriptionArea.setText("");
        // change font to nameField's font
        descriptionArea.setFont(nameField.getFont());
        iconField.setText("");
        browseButton.setMaximumSize(new Dimension(24, 24));
        browseButton.setMinimumSize(new Dimension(24, 24));
        browseButton.setPreferredSize(new Dimension(24, 24));
        browseButton.setMargin(new Insets(2, 14, 2, 14));
        browseButton.setText(decode(""));
        // The panel listens to its own button; actionPerformed checks the event source before
        // acting.
        browseButton.addActionListener(this);
        mainPanel.setBorder(mainBorder);

        // mainPanel rows: name 0, version 1, description 2 to 3, category 4, instance 5, icon 7;
        // labels sit in column 0 and inputs span columns 1 and 2.
        mainPanel.add(nameLabel, new GridBagConstraints(0, 0,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(7, 7, 0, 7), 0, 0));
        mainPanel.add(nameField, new GridBagConstraints(1, 0,
            2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(7, 0, 0, 33), 0, 0));
        mainPanel.add(versionLabel, new GridBagConstraints(0, 1,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(7, 7, 0, 7), 0, 0));
        mainPanel.add(versionField, new GridBagConstraints(1, 1,
            2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
            new Insets(7, 0, 0, 33), 0, 0));
        mainPanel.add(descriptionLabel, new GridBagConstraints(0, 2,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(7, 7, 7, 7), 0, 0));
        // Spanning two rows with weighty 1.0 makes the description the only row that takes extra
        // height when the panel grows.
        mainPanel.add(descriptionScroll, new GridBagConstraints(1, 2,
            2, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(7, 0, 0, 33), 1, 1));        
		mainPanel.add(categoryLabel, new GridBagConstraints(0, 4,
			1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(7, 7, 0, 7), 0, 0));
		mainPanel.add(instanceLabel, new GridBagConstraints(0, 5,
			1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(7, 7, 0, 7), 0, 0));
		mainPanel.add(instanceCombo, new GridBagConstraints(1, 5,
			2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(7, 0, 0, 33), 0, 0));
		mainPanel.add(categoryCombo, new GridBagConstraints(1, 4,
			2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(7, 0, 0, 33), 0, 0));
		mainPanel.add(iconLabel, new GridBagConstraints(0, 7,
			1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(7, 7, 0, 7), 0, 0));
		// The icon row splits the two columns: iconField takes column 1 with no right inset, and
		// the 24-pixel button plus its 2 and 7 pixel insets make 2 + 24 + 7 = 33, matching the
		// right inset of the other inputs so their edges line up.
		mainPanel.add(iconField, new GridBagConstraints(1, 7,
			1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
			new Insets(7, 0, 0, 0), 0, 0));
		mainPanel.add(browseButton, new GridBagConstraints(2, 7,
			1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
			new Insets(7, 2, 7, 7), 0, 0));
        previewPanel.add(iconPreview, new GridBagConstraints(0, 0,
            1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(7, 0, 7, 0), 0, 0));
        // The left inset of 100 pushes the preview box away from the icon panel's left edge.
        iconPanel.add(previewPanel, new GridBagConstraints(0, 0,
            1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 100, 0, 7), 0, 0));
        // mainPanel has weighty 1.0 and iconPanel 0.5, so extra vertical space is shared 2 to 1
        // between them.
        add(mainPanel, new GridBagConstraints(0, 0,
            1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        add(iconPanel, new GridBagConstraints(0, 1,
            1, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));

        // Only mode 3 is view-only; every other mode leaves all inputs and the browse button
        // usable.
        boolean editingOn = mode != 3;
        descriptionArea.setEditable(editingOn);
        nameField.setEditable(editingOn);
        iconField.setEditable(editingOn);
        categoryCombo.setEnabled(editingOn);
        instanceCombo.setEnabled(editingOn);

        browseButton.setEnabled(editingOn);
        versionField.setEditable(editingOn); 
    }


    /**
     * Load product data into GUI
     */
    public void loadProduct(ProductData product) {

        // in loadProduct() we load all Product data to GUI-components

        this.product = product;

        //getting the needed info from the product data

        String pDesc = null;
        // product is dereferenced at once, so it must not be null.
        String pName = product.getProductName();
        String pIcon = product.getProductIcon();

        // The boolean flag is turned into one of the two combo strings and selected by value
        // below.
        String pInstance =
            product.isMultiInstanceSupport() ?
            decode("") :
            decode("");

        String pCategorycount  = product.getCategory();
        String pVersion  = product.getProductVersion();

        // we take category info from Category list
        if (pCategorycount != null && pCategorycount.length() > 0) {

            // Picks the first combo item whose text occurs anywhere inside the stored category,
            // since indexOf is a substring search; this lets the stored value carry the prefix
            // that saveProduct adds. If nothing matches, the previous selection stays.
            int count = categoryCombo.getItemCount();

            for(int i = 0; i < count;i++) {

                if (pCategorycount.indexOf(
                    (String)categoryCombo.getItemAt(i)) >= 0) {

                    categoryCombo.setSelectedIndex(i);

                    break;
                }
            }
        }

        pDesc = product.getProductDescription();

        // The description is only replaced when it is non-null and differs from the compared
        // string; otherwise the area keeps its earlier text.
        if (pDesc != null && !pDesc.equals(decode(""))) {

            descriptionArea.setText(pDesc);
        }

        nameField.setText(pName);
        instanceCombo.setSelectedItem(pInstance);
        versionField.setText(pVersion);

        // With a null icon path, both the icon field and the preview keep what they showed before.
        if (pIcon != null) {

            iconField.setText(pIcon);

            // Show preview of iconImage
            try {

                Toolkit toolkit = Toolkit.getDefaultToolkit();

                // Toolkit.createImage(String) treats the text as a file name, and ImageIcon waits
                // for the image to load; doLayout then lets the preview take its new size.
                icon = new ImageIcon(toolkit.createImage(pIcon));
                iconPreview.setIcon(icon);
                doLayout();
            } catch(Exception ex) {

                ex.printStackTrace();
            }
        }
    }


    /**
     * Store Product data from GUI to save
     */
    public void saveProduct() {

        // Nothing to write into before loadProduct has supplied an object.
        if (product == null) {

            return;
        }

        //direct elements from GUI components

        if (1 == mode) {
            // set multiinstance
            if (1 == instanceCombo.getSelectedIndex())
            {
                // Index 1 means supported; index 0 or no selection (-1) stores false.
                product.setMultiInstanceSupport(true);
            }
            else
            {
                product.setMultiInstanceSupport(false);
            }

            //save version
            String pVersion = versionField.getText();
            product.setProductVersion(pVersion);
        }

        // Name, description, icon and version are written in every mode, not only mode 1.
        String pName = nameField.getText();
        String pDesc  = descriptionArea.getText();
		String pIcon  = iconField.getText();
        //get category selected from combobox

        String pCategory = (String)categoryCombo.getSelectedItem();
        //get the index of the category for icon

        int pCategorycount = categoryCombo.getSelectedIndex();

        product.setProductName(pName);
        // The category is only written when one is selected and non-empty, so an empty combo
        // leaves the stored value unchanged.
        if (pCategory != null && pCategory.length() > 0)
        {
            // prefix the category before storing it
            pCategory = decode("") + pCategory;
            product.setCategory(pCategory);
        }

        // default icon by category when no icon is given

        if (pIcon.length() <= 0)
        {
            // The default depends on combo position: index 0 gives the terminal SDK icon, 1 the
            // server SDK icon, 3 the hardware icon; index 2 and any other index keep the empty
            // path.
            switch (pCategorycount) {
                case 0:
                    pIcon =
                        CCResources.getStringResource(
                            CCResourceConstants.DEFAULT_TERMINAL_SDK_ICON);
                    break;
                case 1:
                    pIcon =
                        CCResources.getStringResource(
                            CCResourceConstants.DEFAULT_SERVER_SDK_ICON);
                    break;
                case 2:
                    break;
                case 3:
                    pIcon =
                        CCResources.getStringResource(
                            CCResourceConstants.DEFAULT_HARDWARE_ICON);
                    break;
                default:
                    break;
            }
        }
        // The chosen or default icon path is written after the category so the default reflects
        // the current selection.
        product.setProductIcon(pIcon);
        product.setProductDescription(pDesc);
        String pVersion = versionField.getText();
        product.setProductVersion(pVersion);
    }


    /**
     * Add categories to comboBox
     */
    protected void addCategories(String category){

        // converting category string to combobox items...

        StringTokenizer ct = new StringTokenizer(category, "");

        // Each token is appended after the existing items; calling this again adds to the list
        // rather than replacing it.
        while (ct.hasMoreTokens()) {

            String temp = ct.nextToken();

            categoryCombo.addItem(temp);
        }
    }

    /**
     * Get nameField
     */
    public JTextField getNameField() {

        // Returns the live field itself, so callers can read or change what the panel shows.
        return nameField;
    }
    
    /**
     * Action Listener method which manages the icon file browsing
     * delegating the actual dialog launching to 
     * FileChooserPanel.
     */    
    public void actionPerformed(ActionEvent ae) {

        // if file chooser button was pressed
        if (ae.getSource().equals(browseButton)) {
            // chooseFile comes from FileChooserPanel and starts from the current field text; a
            // null result means the dialog gave no file and nothing changes.
            String filePath = chooseFile(iconField.getText(), false);

            if(filePath != null) {
                // The converted path, not the chosen one, is both shown in the field and used to
                // load the preview.
                String newRelPath =
                    NCFEnvUtils.parseRelativePathComparedToHomePath(
                        filePath);
                iconField.setText(newRelPath);
                
                try {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();

                    icon = new ImageIcon(toolkit.createImage(newRelPath));
                    iconPreview.setIcon(icon);
                    doLayout();
                } catch(Exception ex) {
                    // A failure to build the preview is only printed; the field keeps the new
                    // path.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * XORs each character with one of five keys chosen by position modulo 5, so characters 0 and 5
     * use 24, character 1 uses 3, character 4 uses 14; since XOR undoes itself, applying it twice
     * returns the input.
     */
    private static String decode( String aString )
    {
        char[] cryptoBuffer = aString.toCharArray(); 
        final int cryptoKey1 = 24; 
        final int cryptoKey2 = 3; 
        final int cryptoKey3 = 107; 
        final int cryptoKey4 = 60; 
        final int cryptoKey5 = 14; 
        final int length = cryptoBuffer.length;
        int j = 0;
        // The empty case must return early because the do-while body would otherwise index
        // position 0 of an empty array.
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
