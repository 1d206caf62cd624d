package com.nokia.phone.tool.ncf.admin;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.core.environment.EnvironmentAdminCreationListener;
import com.nokia.phone.tool.ncf.core.environment.EnvironmentAdminRouteListener;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.io.File;

/**
 * This interface defines the methods that NCF admin uses to control displaying
 * available products to the end user.
 */
public interface IEnvironmentUIControl extends EnvironmentAdminRouteListener,
        EnvironmentAdminCreationListener{

    /**
     * We are shutting down.
     */
    void ncfShuttingDown();

    /**
     *
     * @param file Open environment from this file.
     */
    void open(File file);

    /**
     *
     * @param file Save environment to this file.
     */
    void save(File file);

    /**
     * @return Products of the environment.
     */
    Product[] getEnvironmentProducts();

    void newEnvironment();

    /**
     * Starts environment with routes and dropping in environment products.
     * @return true if ok to start environemnt
     */
    boolean startEnvironment();

    /**
     * Display environment products properties
     */
    void displayProductProperties();

    /**
     *
     * @param path Path to binary files for product.
     * @param registerRoutes Register routes now or later.
     * @return Product
     * @throws ServiceCreationException Service could not be created.
     */
    Product registerProduct(String path, boolean registerRoutes) throws ServiceCreationException;

    /**
     *
     * @param path Path to binary files for product.
     * @param name Name of the product to add.
     * @param registerRoutes Register routes now or later.
     * @return Product
     * @throws ServiceCreationException Service could not be created.
     */
    Product registerProduct(String path, String name,
            boolean registerRoutes) throws ServiceCreationException;

    /**
     * Called when the product need to be started.
     * @param product Product that needs to be started.
     */
    void startProduct(Product product);

    /**
     * Called when the product needs to be stopped.
     * @param product Product that needs to be stopped.
     */
    void stopProduct(Product product);

    /**
     * Stop and unregister this product.
     * @param product Product that needs to be stopped.
     */
    void stopAndUnregisterProduct(Product product);

    /**
     * Show product properties dialog
     * @param propertiesTabPriority What tab should be opened.
     */
    void showProductPropertiesDialog(int propertiesTabPriority);

    /**
     * Let user pick module and integrate them to current product.
     */
    void showProductIntegrationWizard();

    /**
     * Updates product list tree.
     */
    void updateProductTree();
}
