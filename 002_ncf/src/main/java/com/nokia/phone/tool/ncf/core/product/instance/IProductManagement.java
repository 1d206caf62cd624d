/*
 * Lets the admin register product instances by product id, look them up, and subscribe to life
 * cycle and alias id changes.
 */
package com.nokia.phone.tool.ncf.core.product.instance;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AliasIdChangeListener;
import com.nokia.phone.tool.ncf.core.product.data.Product;

/**
 * The management of the product instances, as the admin uses it.
 */
public interface IProductManagement {

    /**
     * Returns the registered instance; a failure arrives as ServiceCreationException.
     */
    Product registerProduct(String productId, boolean isAssignedToEnvironment) throws ServiceCreationException;

    Product[] getRegisteredProductsByProductId(String productId);

    void addProductLifeCycleListener(ProductLifeCycleListener listener);

    void addAliasIdChangeListener(AliasIdChangeListener listener);
}
