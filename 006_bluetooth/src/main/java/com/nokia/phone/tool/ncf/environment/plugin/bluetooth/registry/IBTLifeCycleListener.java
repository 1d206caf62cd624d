package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry;

/**
 * Listener told when a Bluetooth product is closed.
 */
public interface IBTLifeCycleListener {

    /**
     * @param product the product
     * @param message the name of the product's host controller
     */
    void productClosed(String product, String message);
}
