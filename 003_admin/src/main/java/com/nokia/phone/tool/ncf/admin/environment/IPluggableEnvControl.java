package com.nokia.phone.tool.ncf.admin.environment;

import com.nokia.phone.tool.ncf.core.environment.EnvironmentAdminCreationListener;
import com.nokia.phone.tool.ncf.core.environment.EnvironmentAdminRouteListener;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

/**
 * A view of the admin window that edits one kind of environment: one tab of
 * the environment panel. The built-in messaging view implements it, and the
 * environment plug-ins name further views, made with the constructor
 * (String title, IProductManagement, IProductIntegrationManagement,
 * IEnvironmentUIControl).
 */
public interface IPluggableEnvControl extends EnvironmentAdminRouteListener,
        EnvironmentAdminCreationListener {

    String getTitle();

    Component getDisplayable();

    boolean startEnvironment() throws Exception;

    void shutdownEnvironment(boolean shutdownAllProducts);

    void newEnvironment();

    void openEnvironment(File file) throws IOException;

    void saveEnvironment(File file) throws IOException;

    void addProduct(Object[] productDescriptor, int x, int y);

    void insertProductCell(Product product);

    void removeSelectedComponents();

    void startProduct();

    Product getSelectedProduct();

    Product[] getEnvironmentProducts();

    void productLifeCycleStateChanged(Product product);

    void productPropertiesChanged(Product product);

    void aliasIdChanged(String oldAliasId, String newAliasId, String productId, String instanceId);

    void ncfShuttingDown();
}
