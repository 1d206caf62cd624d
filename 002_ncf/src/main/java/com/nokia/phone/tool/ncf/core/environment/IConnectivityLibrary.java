package com.nokia.phone.tool.ncf.core.environment;

import com.nokia.phone.tool.ncf.core.product.data.Product;

/**
 * A connectivity library that the environment management loads at start-up.
 */
public interface IConnectivityLibrary {

    /**
     * Releases the library when the program shuts down.
     */
    void shutdown();

    /**
     * Tells the library that the given product is being stopped.
     */
    void productGoingDown(Product product);
}
