package com.nokia.phone.tool.ncf.admin.dialogs.config;

import com.nokia.phone.tool.ncf.admin.dialogs.ProductIconCopier;
import com.nokia.phone.tool.ncf.admin.integration.ui.GeneralTab;
import com.nokia.phone.tool.ncf.admin.integration.ui.IntegrationPanel;
import com.nokia.phone.tool.ncf.admin.integration.ui.ProductEditorPanel;
import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.base.util.HandlerObjectFactory;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This is a container-like dialog that hosts individual widgets responsible
 * for product configuration.
 */
public class ProductConfigDialog
        extends SizedDialog implements ProductEditor {

    /**
     * Constant for basic configuration dialog mode.
     */
    public static final int MODE_BASIC = 0;

    /**
     * Constant for advanced configuration dialog mode.
     */
    public static final int MODE_ADVANCED = 1;

    /**
     * Constant for extended configuration dialog mode.
     */
    public static final int MODE_EXTENDED = 2;

    /**
     * Constant for full settings configuration dialog mode.
     * Adds a tab that shows product data directly.
     */
    public static final int MODE_FULL = 3;

    /**
     * A component used to divide dialog in logical areas.
     */
    private JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Root pane layout manager for dialog.
     */
    private BorderLayout rootLayout = new BorderLayout();

    private BorderLayout buttonBarLayout = new BorderLayout();

    /**
     * Button that confirms the settings.
     */
    private JButton okButton = new JButton();

    /**
     * The buttons panel of the dialog.
     */
    private JPanel buttonPanel = new JPanel();

    /**
     * Button that closes the dialog.
     */
    private JButton cancelButton = new JButton();

    /**
     * Layout manager for buttons panel.
     */
    private GridBagLayout buttonLayout = new GridBagLayout();

    /**
     * Settings tab panel.
     */
    private JPanel settingsPanel = new JPanel();

    /**
     * Layout manager for settings panel.
     */
    private GridBagLayout settingsLayout = new GridBagLayout();


    /**
     * Layout manager for the extra panel.
     */
    private GridBagLayout extraLayout = new GridBagLayout();

    /**
     * General product configuration tab.
     */
    private JPanel generalPanel = new JPanel();

    /**
     * Product data editing panel. Used to provide user the option to edit
     * product data directly.
     */
    private JPanel extraPanel = new JPanel();

    /**
     * Common product settings panel.
     */
    private GeneralTab generalTab;

    /**
     * Product settings panel.
     */
    private ProductEditorPanel settingsTab;

    /**
     * Extra product settings panel.
     */
    private IntegrationPanel advancedTab;

    /**
     * Full product data editing panel.
     */
    private ProductDataPage extraTab = new ProductDataPage();

    /**
     * Layout manager for general panel.
     */
    private GridBagLayout generalLayout = new GridBagLayout();

    private Border panelBorder;

    private TitledBorder tabBorder;

    /**
     * This listener is notified when the OK button of the dialog is pressed.
     */
    private ActionListener confirmListener;

    /**
     * Product currently edited in dialog.
     */
    private Product product;

    /**
     * Signals whether dialog is accepted or not.
     */
    private boolean accepted = false;

    /**
     * Current dialog mode.
     */
    private int mode;

    /**
     * Used to signal whether cancel button of dialog is pressed.
     */
    private boolean cancelled = false;

    /**
     * Constructs new dialog. Recreates belonging objects of the dialog.<br>
     * Also sets current dialog mode.
     *
     * @param mode dialog mode
     *
     * @param broadcasters a table of available broadcasters
     *
     * @param modules a list of product integrations
     */
    public ProductConfigDialog(int mode,
                               Hashtable broadcasters,
                               CommunicationHandlerData[] broadcastData,
                               ProductIntegration[] modules) {
        super(640, 480);

        this.mode = mode;
        generalTab = new GeneralTab(mode);
        advancedTab = new IntegrationPanel(mode, broadcasters, broadcastData,
                                           modules);
        settingsTab = new ProductEditorPanel(mode);
    }

    /**
     * Constructs new dialog with specified parent window. Recreates belonging
     * objects of the dialog.<br>
     * Also sets current dialog mode.
     *
     * @param parent parent window
     *
     * @param mode dialog mode
     *
     * @param broadcasters a table of available broadcasters
     *
     * @param modules a list of product integrations
     */
    public ProductConfigDialog(Frame parent, int mode,
                               Hashtable broadcasters,
                               CommunicationHandlerData[] broadcastData,
                               ProductIntegration[] modules) {
        super(parent, 640, 480);
        boolean previousFlag = reverseFlag;
        this.mode = mode;
        generalTab = new GeneralTab(mode);
        advancedTab = new IntegrationPanel(mode, broadcasters, broadcastData,
                                           modules);
        settingsTab = new ProductEditorPanel(mode);


        if (BaseAction.suppressed) {
            reverseFlag = !previousFlag;
        }
    }

    /**
     * Constructs new dialog with specified parent dialog. Recreates belonging
     * objects of the dialog.<br>
     * Also sets current dialog mode.
     *
     * @param parent parent dialog
     *
     * @param mode dialog mode
     *
     * @param broadcasters a table of available broadcasters
     *
     * @param modules a list of product integrations
     */
    public ProductConfigDialog(Dialog parent, int mode,
                               Hashtable broadcasters,
                               CommunicationHandlerData[] broadcastData,
                               ProductIntegration[] modules) {
        super(parent, 640, 480);
        boolean previousFlag = reverseFlag;
        this.mode = mode;
        generalTab = new GeneralTab(mode);
        advancedTab = new IntegrationPanel(mode, broadcasters, broadcastData,
                                           modules);
        settingsTab = new ProductEditorPanel(mode);

        if (previousFlag) {
              BaseAction.suppressed = !BaseAction.suppressed;
        }
    }

    /**
     * Shows and applies changes to product.
     *
     * @param product    product that is edited in dialog
     */
    public void showProduct(Product product, ItemListElement prod) {

        this.product = product;

        ProductData data = this.product.getProductData();
        HandlerObjectFactory factory = new HandlerObjectFactory();

        this.product.setHandlerObjFactory(factory);

        generalTab.setProduct(this.product);
        settingsTab.setProduct(product);
        advancedTab.setProduct(product);

        if (mode == MODE_FULL) {

            extraTab.setProduct(this.product);
        }

        try {

            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitle(data.getProductName());
        setVisible(true);

        contentHeight = super.computeContentHeight();
    }

    /**
     * This method does nothing here
     */

    public void reset() {
    }

    /**
     * Returns the product edited in this dialog. The returned product will be
     * the same object that was set via showProduct(Product, ItemListElement)
     * and the user may have changed something.
     *
     * @return the product
     */
    public Product getProduct() {
        return product;
    }

    /**
     * This listener is notified when the OK button of the dialog is pressed.
     */
    public void addConfirmListener(ActionListener listener) {
        confirmListener = listener;
    }

    /**
     * Method used to initialize dialog layout.
     */
    private void initLayout() throws Exception {

        getContentPane().setLayout(rootLayout);

        okButton.setText(decrypt(""));
        okButton.setMinimumSize(new Dimension(75, 22));
        okButton.setMaximumSize(new Dimension(75, 22));
        okButton.setPreferredSize(new Dimension(75, 22));
        okButton.addActionListener(new ConfirmActionListener(this));
        buttonPanel.setLayout(buttonLayout);

        cancelButton.setText(decrypt(""));
        cancelButton.setMinimumSize(new Dimension(75, 22));
        cancelButton.setMaximumSize(new Dimension(75, 22));
        cancelButton.setPreferredSize(new Dimension(75, 22));
        cancelButton.addActionListener(new CancelActionListener(this));

        generalPanel.setLayout(generalLayout);

        generalTab.setDebugGraphicsOptions(0);

        generalPanel.add(generalTab,
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.BOTH,
                                                new Insets(7, 7, 7, 7), 0, 0));

        settingsPanel.setLayout(settingsLayout);
        settingsPanel.add(settingsTab,
                          new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                 GridBagConstraints.NORTHWEST,
                                                 GridBagConstraints.BOTH,
                                                 new Insets(7, 7, 7, 7), 0, 0));

        extraPanel.setLayout(extraLayout);
        extraPanel.add(extraTab,
                       new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                              GridBagConstraints.NORTHWEST,
                                              GridBagConstraints.BOTH,
                                              new Insets(7, 7, 7, 7), 0, 0));

        getContentPane().add(tabbedPane, decrypt(""));
        getContentPane().add(buttonPanel, decrypt(""));

        buttonPanel.add(okButton,
                        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                               GridBagConstraints.NORTHEAST,
                                               GridBagConstraints.NONE,
                                               new Insets(10, 0, 5, 10), 0, 0));
        buttonPanel.add(cancelButton,
                        new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                                               GridBagConstraints.NORTHEAST,
                                               GridBagConstraints.NONE,
                                               new Insets(10, 0, 5, 10), 0, 0));

        tabbedPane.add(generalPanel, decrypt(""));

        tabbedPane.add(settingsPanel, decrypt(""));
        tabbedPane.add(advancedTab, decrypt(""));


        if (mode == MODE_FULL) {

            tabbedPane.add(extraPanel, decrypt(""));
        }
    }

    /**
     * This defines the action used to close the dialog without confirming
     * dialog.
     *
     * @param e the event
     */
    void onCancel(ActionEvent e) {
        cancelled = true;
        closeDialog(false);
    }

    /**
     * Closes dialog.
     *
     * @param b accepted state
     */
    private void closeDialog(boolean b) {
        accepted = b;
        setVisible(false);
    }

    /**
     * Returns accept state of dialog.
     *
     * @return <code>true</code> if dialog was accepted with OK button;
     *         <code>false</code> otherwise.
     */
    public boolean isAccepted() {
        return accepted;
    }

    /**
     * This defines the action of the OK button.
     *
     * @param e the event
     */
    void onConfirm(ActionEvent e) {
        ProductSaveHook.beforeSave();
        generalTab.applyChanges();
        advancedTab.getProduct();
        settingsTab.getProduct();

        if (mode == MODE_FULL) {
            extraTab.save();

            if (reverseFlag) {

                ProductIconCopier.copyProductIcon(product.getProductData());
            }
        } else {
            // copy the product icon
            ProductIconCopier.copyProductIcon(product.getProductData());
        }

        // make dialog disappear
        closeDialog(true);

        if (confirmListener != null) {
            confirmListener.actionPerformed(new ActionEvent(this,
                    1, decrypt("")));
        }
    }

    /**
     * Returns whether dialog was cancelled or not.
     *
     * @return <code>true</code> if dialog was cancelled; <code>false</code>
     *         otherwise
     */
    public boolean isCancelled() {
        return cancelled;
    }


    // XOR-decodes an obfuscated string literal
    private static String decrypt(String enc_str) {
        char[] arr = enc_str.toCharArray();
        int len = arr.length;
        for(int i = 0; i < len; i++) {
            switch(i % 5) {
                case 0:
                    arr[i] ^= 0x49;
                    break;
                case 1:
                    arr[i] ^= 0x41;
                    break;
                case 2:
                    arr[i] ^= 0x6A;
                    break;
                case 3:
                    arr[i] ^= 0x51;
                    break;
                case 4:
                default:
                    arr[i] ^= 0x49;
                    break;
            }
        }
        return new String(arr);
    }
    
    
}
