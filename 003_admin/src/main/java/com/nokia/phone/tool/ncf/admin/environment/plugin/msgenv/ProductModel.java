package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.core.product.data.Product;

/**
 * The products of a messaging environment and their cells.
 */
public interface ProductModel {

    Product[] getProducts();

    void updateProduct(Product product);

    /**
     * Makes the destination a target of the source, with the connection type
     * (1 one way, 2 both ways).
     */
    void addConnection(Product source, Product destination, int type);

    EnvironmentNode findCell(String instanceId);

    void removeProduct(Product product);

    /**
     * @return the products the product sends to
     */
    Product[] getTargetProducts(Product product);

    void clear();

    boolean hasProduct(String productId);

    void addCell(Product product, EnvironmentNode cell);
}
