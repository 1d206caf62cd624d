/*
 * Shows one product's editable data above its summary. setProduct gives the product data to a
 * StartupPanel and the whole product to a ProductSummaryPanel, and getProduct has both save their
 * edits before returning the same Product.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class ProductEditorPanel extends BasePanel {

    private Product product;
    private StartupPanel dataPanel;
    private ProductSummaryPanel summaryPanel;
    private int index;

    public ProductEditorPanel(int index) {
        this.index = index;
        this.dataPanel = new StartupPanel(this.index);
        this.summaryPanel = new ProductSummaryPanel(this.index);
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null until setProduct has been called, although both sub-panels are still asked to
     * save.
     */
    public Product getProduct() {
        this.dataPanel.saveProduct();
        this.summaryPanel.saveProduct();
        return this.product;
    }

    public void setProduct(Product product) {
        this.product = product;
        this.dataPanel.loadProduct(this.product.getProductData());
        this.summaryPanel.setProduct(product);
    }

    private void layoutComponents() throws Exception {
        this.setLayout(new GridBagLayout());

        // The data panel in row 0 has a weighty of 0.0 and only stretches horizontally. The
        // summary panel in row 1 takes all remaining space.
        this.add(dataPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(summaryPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

}
