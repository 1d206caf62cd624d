package com.nokia.phone.tool.ncf.core.product.instance;

import com.nokia.phone.tool.ncf.core.product.data.Product;

/**
 * Notified of the registration and life cycle of product instances.
 */
public interface ProductLifeCycleListener {

    void productLifeCycleStateChanged(Product product);

    void productRegistered(String instanceId, Product product);

    void productUnregistered(String instanceId);
}
