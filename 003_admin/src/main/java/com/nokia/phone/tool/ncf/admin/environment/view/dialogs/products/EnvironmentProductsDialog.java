package com.nokia.phone.tool.ncf.admin.environment.view.dialogs.products;

import java.awt.Frame;

/**
 * The pipelines of the products of the environment.
 */
public class EnvironmentProductsDialog extends ProductSelectionDialog {

    /**
     * @param owner the admin window
     */
    public EnvironmentProductsDialog(Frame owner) {
        super(owner);
    }
}
