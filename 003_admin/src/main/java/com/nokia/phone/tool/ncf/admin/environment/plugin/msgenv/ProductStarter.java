package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.util.Vector;

/**
 * Starts a group of products of an environment one after another, each that
 * is active and started with the environment, with a pause between two
 * starts; a cancel stops the starts still pending.
 */
public class ProductStarter implements Runnable {

    /** Pause between two starts of a group, in milliseconds. */
    private static final int START_DELAY_MILLIS = 2000;

    private MessagingEnvControl control;

    private Vector products;

    private boolean cancelled;

    /**
     * @param control the environment view whose control starts the products
     * @param products the group
     */
    public ProductStarter(MessagingEnvControl control, Vector products) {
        this.control = control;
        this.products = products;
    }

    public void run() {
        for (int i = 0; i < products.size(); i++) {
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                if (i > 0) {
                    try {
                        wait(START_DELAY_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (cancelled) {
                        return;
                    }
                }
            }
            Product product = (Product) products.elementAt(i);
            if (product.getProductData().isActiveInEnvironment()
                    && product.getProductData().isStartupOnEnvironment()) {
                MessagingEnvControl.getUiControl(control).startProduct(product);
            }
        }
    }

    /**
     * Stops the starts still pending.
     */
    public synchronized void cancel() {
        cancelled = true;
        notifyAll();
    }
}
