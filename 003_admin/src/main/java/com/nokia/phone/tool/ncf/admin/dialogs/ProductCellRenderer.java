/*
 * Shows ProductData entries in a JList by their product name, keeping the default label's
 * selection and focus styling.
 */
package com.nokia.phone.tool.ncf.admin.dialogs;

import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class ProductCellRenderer extends DefaultListCellRenderer {

    public Component getListCellRendererComponent(JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
             
        JLabel label =
            (ProductCellRenderer) super.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);
        
        // Each list value must be a ProductData: another type fails the cast, and a null value
        // fails the name lookup.
        label.setText(((ProductData) value).getProductName());
        return label;
    }
}
