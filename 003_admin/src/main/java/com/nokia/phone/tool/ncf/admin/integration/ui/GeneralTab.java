package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.BorderLayout;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Page of the general product data (name, version, description, category,
 * multi-instance support, icon): a {@link ProductPanel}. It lets the user go
 * on while the product has a name.
 */
public class GeneralTab extends BasePanel implements DocumentListener {

    private ProductPanel productPanel;

    private Product product;

    /**
     * @param mode the mode of the dialog or wizard
     */
    public GeneralTab(int mode) {
        productPanel = new ProductPanel(mode);
        setLayout(new BorderLayout());
        add(productPanel, BorderLayout.CENTER);
        productPanel.getNameField().getDocument().addDocumentListener(this);
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
        productPanel.loadProduct(product.getProductData());
    }

    /**
     * Writes the page's values into the product data.
     */
    public void applyChanges() {
        productPanel.saveProduct();
    }

    protected void onDocumentChanged(DocumentEvent e) {
        setModified(productPanel.getNameField().getText().trim().length() > 0);
    }

    public void insertUpdate(DocumentEvent e) {
        onDocumentChanged(e);
    }

    public void removeUpdate(DocumentEvent e) {
        onDocumentChanged(e);
    }

    public void changedUpdate(DocumentEvent e) {
        onDocumentChanged(e);
    }
}
