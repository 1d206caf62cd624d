/*
 * Loads, saves and creates product integrations, reads technology templates, content handler
 * templates and communication handlers, and takes ProductIntegrationListener subscribers for
 * integration changes.
 */
package com.nokia.phone.tool.ncf.core.product.integration;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.core.product.data.Product;

/**
 * The store of the product integrations and of the templates they are made from.
 */
public interface IProductIntegrationManagement {

    Product[] getIntegratedProducts(boolean multiFile);

    /**
     * A failure while loading surfaces as ServiceCreationException.
     */
    Product loadProductIntegration(String path) throws ServiceCreationException;

    void saveProductIntegration(Product product) throws ServiceCreationException;

    void createNewProductIntegration(Product product) throws ServiceCreationException;

    Product getTechnologyTemplate(String templateId);

    Product[] getManualProductIntegrations(String dirPath);

    Product[] loadCommunicationHandlersFromDir(String dirPath);

    Product[] loadContentHandlersTemplates(String dirPath);

    Object getComHandlerDataFromTemplateDir(String templateFile, String schemaName);

    void addProductUpdateListener(ProductIntegrationListener listener);

    void fireProductIntegrationChangedEvent(Product product);
}
