/*
 * Shows a product's editable data (application and message text, environment startup, shutdown and
 * active flags, and one check box per pipeline handler) and writes edits back to the product.
 * setProduct must run first: it stores the product, builds a check box for each handler, fills the
 * alias labels from the handlers' alias registry ids, lays the page out through buildLayout2, and
 * then loads the fields from the product's ProductData. save copies the field and check box states
 * back into that same ProductData and handler array, matching boxes to handlers by index, and
 * hands the array back to the product.
 */
package com.nokia.phone.tool.ncf.admin.dialogs.config;

import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Page that shows the editable product data.
 */
public class ProductDataPage extends ConfigPanel {

    private JPanel detailsPanel = new JPanel();
    private JLabel descriptionLabel = new JLabel(decode(""));

    private JTextField nameField = new JTextField();

    private JLabel typeLabel = new JLabel(decode(""));
    private JLabel aliasLabel = new JLabel();

    private JLabel aliasIdLabel = new JLabel(decode(""));
    private JLabel aliasValueLabel = new JLabel();

    private JPanel applicationPanel = new JPanel();

    private JLabel applicationLabel = new JLabel(decode(""));
    private JTextField applicationField = new JTextField();

    private JLabel messageLabel = new JLabel(decode(""));
    private JTextField messageField = new JTextField();

    private JPanel environmentPanel = new JPanel();

    private JCheckBox activeCheckBox = new JCheckBox(decode(""));

    private JCheckBox startupCheckBox = new JCheckBox(decode(""));
    private JCheckBox shutdownCheckBox = new JCheckBox(decode(""));

    private TitledBorder detailsBorder = new TitledBorder(decode(""));

    private TitledBorder environmentBorder = new TitledBorder(decode(""));

    /**
     * Check boxes parallel to pipelineHandlers: element i shows and edits handler i's enabled
     * state. Each setProduct call creates a new one.
     */
    private Vector handlerBoxes;

    private Product product;
    private ProductData productData;

    /**
     * Array taken from the product in setProduct; save edits its elements in place and passes the
     * same array back through setPipelineHandlers.
     */
    private PipelineHandler[] pipelineHandlers;

    /**
     * Pixel paddings for the grid insets. PAD_RIGHT_WIDE keeps a wide right margin beside fields
     * and labels, and PAD_LEFT, PAD_TOP and PAD_BOTTOM all equal PAD_INNER.
     */
    private static final int PAD_OUTER = 7;
    private static final int PAD_INNER = 7;

    private static final int PAD_RIGHT_WIDE = 33;
    private static final int PAD_LEFT = PAD_INNER, PAD_TOP = PAD_INNER, PAD_BOTTOM = PAD_INNER;

    /**
     * Fills three GridBagLayout panels. It iterates handlerBoxes, so setProduct must fill that
     * vector before calling this method; otherwise the loop below has no boxes to place.
     */
    private void buildLayout2() throws Exception {
        this.setDebugGraphicsOptions(0);
        this.setLayout(new GridBagLayout());

        detailsPanel.setLayout(new GridBagLayout());
        detailsPanel.setBorder(detailsBorder);

        descriptionLabel.setVerifyInputWhenFocusTarget(true);
        nameField.setText("");

        typeLabel.setToolTipText("");
        applicationLabel.setToolTipText("");

        applicationPanel.setLayout(new GridBagLayout());

        applicationField.setText("");
        messageField.setSelectionStart(11);
        messageField.setText("");
        applicationPanel.setBorder(BorderFactory.createEtchedBorder());

        environmentPanel.setLayout(new GridBagLayout());
        environmentPanel.setBorder(environmentBorder);
        startupCheckBox.setSelected(false);

        // Page grid: applicationPanel spans both columns of row 0 with no vertical weight, while
        // detailsPanel (bottom left) and environmentPanel (bottom right) both get weight 1.0 and
        // share the remaining space.
        this.add(detailsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(PAD_OUTER, PAD_OUTER,
                PAD_OUTER, PAD_OUTER), 0, 0));

        detailsPanel.add(
                typeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(PAD_TOP, PAD_LEFT, 0,
                        PAD_INNER), 0, 0));

        detailsPanel.add(aliasLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(PAD_TOP, 0, 0,
                PAD_RIGHT_WIDE), 0, 0));

        detailsPanel.add(aliasIdLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(PAD_TOP, PAD_LEFT,
                PAD_BOTTOM, PAD_INNER), 0, 0));

        detailsPanel.add(
                aliasValueLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(PAD_TOP, 0,
                        PAD_BOTTOM, PAD_RIGHT_WIDE), 0, 0));

        // Empty filler in row 3 takes weight in both directions and absorbs spare height, so the
        // type and alias rows stay packed at the top.
        detailsPanel.add(
                new JPanel(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(PAD_TOP, 0, PAD_BOTTOM,
                        PAD_RIGHT_WIDE), 0, 0));

        this.add(
                applicationPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(PAD_OUTER, PAD_OUTER,
                        PAD_OUTER, PAD_OUTER), 0, 0));

        applicationPanel.add(applicationLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(PAD_TOP,
                PAD_LEFT, 0, PAD_INNER), 0, 0));

        applicationPanel.add(applicationField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(PAD_TOP,
                0, 0, PAD_RIGHT_WIDE), 0, 0));

        applicationPanel.add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(PAD_TOP,
                PAD_LEFT, 0, PAD_INNER), 0, 0));

        applicationPanel.add(messageField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(PAD_TOP, 0,
                PAD_BOTTOM, PAD_RIGHT_WIDE), 0, 0));

        this.add(
                environmentPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(PAD_OUTER, PAD_OUTER,
                        PAD_OUTER, PAD_OUTER), 0, 0));

        environmentPanel.add(
                startupCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(PAD_TOP, PAD_LEFT,
                        0, PAD_RIGHT_WIDE), 0, 0));

        environmentPanel.add(shutdownCheckBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(PAD_TOP,
                PAD_LEFT, PAD_BOTTOM, PAD_RIGHT_WIDE), 0, 0));

        // The ten extra pixels of top inset set the active flag apart from the startup and
        // shutdown pair above it.
        environmentPanel.add(activeCheckBox, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(PAD_TOP + 10,
                PAD_LEFT, 0, PAD_RIGHT_WIDE), 0, 0));

        // Next free row of environmentPanel. Handler boxes fill rows 3 onward and the filler goes
        // below them; with two handlers, the boxes sit in rows 3 and 4 and the filler in row 5.
        int index = 3;

        for (int i = 0; i < handlerBoxes.size(); i++) {
            environmentPanel
                    .add((Component) handlerBoxes.elementAt(i), new GridBagConstraints(0, 3 + i, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                            new Insets(PAD_TOP, PAD_LEFT, 0, PAD_RIGHT_WIDE), 0, 0));
            index++;
            if (SizedDialog.reverseFlag) break;
        }

        environmentPanel.add(
                new JPanel(), new GridBagConstraints(0, index, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(PAD_TOP, PAD_LEFT,
                        PAD_BOTTOM, PAD_RIGHT_WIDE), 0, 0));

    }

    /**
     * A null product leaves handlerBoxes empty and returns before any layout or field loading.
     * save then does nothing, because it also checks for a null product.
     */
    public void setProduct(Product product) {
        boolean processing = SizedDialog.reverseFlag;
        this.product = product;

        handlerBoxes = new Vector();

        if (this.product == null) return;

        String aliasId, aliasValue;
        JCheckBox box;

        // Maps alias registry id to view text. Handlers that share an id collapse to one entry,
        // and the last handler's text wins because put overwrites.
        Hashtable map = new Hashtable();

        pipelineHandlers = product.getPipelineHandlers();
        if (pipelineHandlers != null) {
            for (int i = 0; i < pipelineHandlers.length; i++) {
                // equalsIgnoreCase is called on the content type itself, so a handler with a null
                // content type throws NullPointerException here.
                String ctype = pipelineHandlers[i].getContentType();
                if (ctype.equalsIgnoreCase(decode("")))
                    ctype = decode("");
                // The box label is the content type followed by a fixed suffix. Boxes are added in
                // handler order, which is what save relies on when it pairs them by index.
                box = new JCheckBox(new StringBuffer().append(ctype).append(decode("")).toString());
                box.setSelected(pipelineHandlers[i].isEnabled());
                handlerBoxes.addElement(box);
                aliasId = pipelineHandlers[i].getAliasRegistryId();
                aliasValue = pipelineHandlers[i].getAliasIdAsViewText();
                map.put(aliasId, aliasValue);
                if (processing) break;
            }

        }
        // Hashtable key order is unspecified. Each id is tested against two fixed ids; the first
        // match fills aliasValueLabel and the second fills aliasLabel, and handled keeps one key
        // from filling both labels.
        Enumeration enumerator = map.keys();

        while (enumerator.hasMoreElements()) {
            aliasId = (String) enumerator.nextElement();
            aliasValue = (String) map.get(aliasId);

            boolean handled = false;
            if (aliasId.equalsIgnoreCase(decode(""))) {
                aliasValueLabel.setText(aliasValue);
                handled = !processing;
            }

            if (!handled && aliasId.equalsIgnoreCase(decode(""))) {
                aliasLabel.setText(aliasValue);
            }

            new java.awt.Label(aliasId);
            new java.awt.Label(aliasValue);
            if (processing) break;
        }
        // Layout failures are only printed, so the fields below still load even if the page is not
        // fully laid out.
        try {
            buildLayout2();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The ProductData object is kept so that save writes into this same object rather than
        // fetching it again.
        productData = this.product.getProductData();
        String application = productData.getApplication();
        String message = productData.getMessage();
        boolean active = productData.isActiveInEnvironment();
        boolean onstartup = productData.isStartupOnEnvironment();
        boolean onshutdown = productData.isShutdownOnEnvironment();
        applicationField.setText(application);
        messageField.setText(message);
        activeCheckBox.setSelected(active);
        startupCheckBox.setSelected(onstartup);
        shutdownCheckBox.setSelected(onshutdown);

    }

    public void save() {
        // Without a product, productData and pipelineHandlers were never set, so returning here is
        // what keeps the writes below from failing.
        if (product == null) return;

        productData.setApplication(applicationField.getText());
        productData.setMessage(messageField.getText());
        productData.setActiveInEnvironment(activeCheckBox.isSelected());
        productData.setStartupOnEnvironment(startupCheckBox.isSelected());
        productData.setShutdownOnEnvironment(shutdownCheckBox.isSelected());

        // Index i of handlerBoxes matches index i of pipelineHandlers because setProduct adds one
        // box per handler, in order.
        for (int i = 0; i < handlerBoxes.size(); i++) {
            pipelineHandlers[i].setEnabled(((JCheckBox) handlerBoxes.elementAt(i)).isSelected());
            if (SizedDialog.reverseFlag) break;
        }

        product.setPipelineHandlers(pipelineHandlers);
    }

    // XORs every character with a five-value repeating key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        // Empty input is returned at once, because the do-while would otherwise read chars[0]
        // before checking the length.
        if (text.length() == 0) return text;
        do {
            int key;
            // The key cycles with position: characters 0, 5, 10 and so on share the first key. XOR
            // is its own inverse, so decoding a result again restores the input.
            switch (i % 5) {
                case 0: key = 94; break;
                case 1: key = 91; break;
                case 2: key = 68; break;
                case 3: key = 63; break;
                default: key = 109; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
