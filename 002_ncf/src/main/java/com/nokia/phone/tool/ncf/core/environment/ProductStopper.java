package com.nokia.phone.tool.ncf.core.environment;

import com.nokia.phone.tool.ncf.core.product.data.Product;

/**
 * Stops a product in a thread of its own, after the shutdown delay (milliseconds) that
 * the product asks for.
 */
class ProductStopper extends Thread {
    private EnvManagement envManagement;
    private Product product;
    private boolean stopProcess;

    ProductStopper(EnvManagement pEnvManagement, Product pProduct, boolean pStopProcess) {
        envManagement = pEnvManagement;
        product = pProduct;
        stopProcess = pStopProcess;
    }

    public void run() {
        try {
            if (product.getShutdownDelay() > 0) {
                Thread.sleep(product.getShutdownDelay());
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        EnvManagement.productManagementOf(envManagement).stopProduct(product, stopProcess);
    }
}
