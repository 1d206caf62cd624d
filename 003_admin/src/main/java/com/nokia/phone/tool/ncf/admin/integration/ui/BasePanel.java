package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.admin.ui.wizard.Navigable;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

/**
 * Base of the pages that edit a product integration, in the configuration
 * dialog and in the wizard: a page tells the wizard, through its listener,
 * whether its content lets the user go on.
 */
public abstract class BasePanel extends JPanel implements ProductSource {

    /** Flags that the loops of the pages test; they stay false. */
    public static boolean interrupted;

    public static boolean flag;

    /** The wizard whose navigation this page enables. */
    private Navigable listener;

    public void setListener(Navigable to) {
        listener = to;
    }

    /**
     * @param modified whether the page's content lets the user go on
     */
    public void setModified(boolean modified) {
        if (listener != null) {
            listener.setNavigationEnabled(modified);
        }
    }

    /**
     * Called when a text of the page changes.
     *
     * @param e the event
     */
    protected void onDocumentChanged(DocumentEvent e) {
    }

    public abstract Product getProduct();

    public abstract void setProduct(Product product);
}
