package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.core.product.data.Product;

import org.jgraph.graph.DefaultGraphCell;

/**
 * Cell of one product instance in the graph of the messaging environment;
 * its connections end at its port, a child cell.
 */
public class EnvironmentNode extends DefaultGraphCell {

    private Product product;

    /**
     * @param product the product instance of the cell
     */
    public EnvironmentNode(Product product) {
        super(product.getProductData().getProductName());
        this.product = product;
    }

    public Product getProduct() {
        return product;
    }

    /**
     * @return the product instance the cell refers to
     */
    public Product getReference() {
        return product;
    }

    /**
     * @return the icon file of the product
     */
    public String getIconName() {
        return product.getProductData().getProductIcon();
    }

    /**
     * @return whether the product has a message file
     */
    public boolean hasMessage() {
        String message = product.getProductData().getMessage();
        return message != null && message.trim().length() > 0;
    }

    /**
     * @return whether the product has no product data left
     */
    public boolean isInvalid() {
        return product.getProductData() == null;
    }
}
