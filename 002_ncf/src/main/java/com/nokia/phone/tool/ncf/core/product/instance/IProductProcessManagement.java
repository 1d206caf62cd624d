/*
 * Gives process detection the calls to register, start and list product instances, to report a
 * stopped process, and to subscribe to life cycle changes.
 */
package com.nokia.phone.tool.ncf.core.product.instance;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.core.product.data.Product;

/**
 * The management of the product instances, as the process detection uses it.
 */
public interface IProductProcessManagement {

    Product registerProduct(String productId, boolean isAssignedToEnvironment) throws ServiceCreationException;

    void startProductIntegration(Product product) throws ServiceCreationException;

    Product[] getRunningProducts();

    Product[] getProductInstancesByProductId(String productId);

    void productProcessStopped(Product product, boolean exitValue);

    void addProductLifeCycleListener(ProductLifeCycleListener listener);
}
