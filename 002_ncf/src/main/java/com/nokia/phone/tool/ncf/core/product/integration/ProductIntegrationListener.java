package com.nokia.phone.tool.ncf.core.product.integration;

import com.nokia.phone.tool.ncf.core.product.data.Product;

/**
 * Notified when a product integration is saved.
 */
public interface ProductIntegrationListener {

    void productIntegrationChanged(Product product);
}
