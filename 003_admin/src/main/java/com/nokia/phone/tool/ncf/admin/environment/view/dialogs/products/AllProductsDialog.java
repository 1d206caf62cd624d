package com.nokia.phone.tool.ncf.admin.environment.view.dialogs.products;

import java.awt.Frame;

/**
 * The pipelines of all integrated products.
 */
public class AllProductsDialog extends ProductSelectionDialog {

    /**
     * @param owner the admin window
     */
    public AllProductsDialog(Frame owner) {
        super(owner);
    }
}
