/*
 * Wraps a PropertyTable in a scroll pane that fills this panel. IntegrationPanel calls
 * showProperties when a row is selected, to point the table at that handler's options object. It
 * calls refreshTable to write edited values back into the current object before switching or
 * committing.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PropertyTablePanel extends JPanel {

    BorderLayout borderLayout = new BorderLayout();

    JScrollPane scrollPane;
    PropertyTable table;
    GridBagLayout gridLayout = new GridBagLayout();
    private Product product;

    public PropertyTablePanel(int index) {
        table = new PropertyTable(index);
        try {
            initLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() throws Exception {
        scrollPane = new JScrollPane(table);
        this.setLayout(borderLayout);

        // The scroll pane is added with the BorderLayout constraint string returned by
        // decryptString.
        this.add(scrollPane, decryptString(""));
    }

    public void showProperties(Product product, Object onHandler) {
        // The product is kept on this panel; only the options object is given to the table.
        this.product = product;

        table.setTarget(onHandler);
    }

    void refreshTable() {
        // Delegates to PropertyTable.refresh, which saves the table values into the current
        // target.
        table.refresh();
    }

    /**
     * Uses the same rolling XOR scheme as the other panels, with this class's own keys. Empty
     * input returns at once, so data[0] is never read.
     */
    private static String decryptString(String str) {
        char[] data = str.toCharArray();
        int length = data.length;
        int i = 0;
        // XOR every character with a rolling five-value key
        if (str.length() == 0) return str;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 43;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        } while (i < length);
        return new String(data);
    }
}
