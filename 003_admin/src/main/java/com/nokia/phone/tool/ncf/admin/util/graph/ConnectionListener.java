package com.nokia.phone.tool.ncf.admin.util.graph;

import com.nokia.phone.tool.ncf.core.product.data.Product;

/**
 * Listener interface for listening to connections created or removed between products.
 */
public interface ConnectionListener
{
    /**
     * Called when the connection is created.
     * @param sourceProduct The source Product.
     * @param targetProduct The target Product.
     * @param connectionType The connection type that was added.
     */
    public void connectionCreated(Product sourceProduct, Product targetProduct, int connectionType);
    
    /**
     * Called when the connection is removed.
     * @param sourceProduct The source Product.
     * @param targetProduct The target Product.
     * @param connectionType The connection type that was removed.
     */
    public void connectionRemoved(Product sourceProduct, Product targetProduct, int connectionType);
}
