/*
 * Declares the calls that hand the admin interface its product, integration and environment
 * management objects, show or hide it, tell it the program is shutting down, and close it.
 */
package com.nokia.phone.tool.ncf.core.application;

import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.product.instance.IProductManagement;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;

/**
 * The admin user interface that the full mode loads.
 */
public interface IFullApplicationAdmin {

    void init(IProductManagement productManagement, IProductIntegrationManagement productIntegrationManagement,
        EnvManagement environmentManagement);

    void displayUserInterface(boolean visible);

    void ncfShuttingDown();

    void closeUI();
}
