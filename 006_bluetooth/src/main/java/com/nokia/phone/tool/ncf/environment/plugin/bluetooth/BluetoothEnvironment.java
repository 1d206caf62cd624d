package com.nokia.phone.tool.ncf.environment.plugin.bluetooth;

import com.nokia.phone.tool.ncf.core.environment.AbsEnvironment;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.environment.routing.AbsRoutingRule;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.BTMACAddressRegistry;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.BTRegistryObject;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.IBTLifeCycleListener;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.uart.H4CommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;
import com.nokia.phone.tool.ncf.pipeline.workpile.PipelinePackage;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The Bluetooth environment: each running Bluetooth product gets an emulated
 * host controller for the address its registry gave it. The products' H4
 * packets reach the controllers through the HostControllerTransportLayer,
 * not through routing rules.
 */
public class BluetoothEnvironment extends AbsEnvironment {

    private BTMACAddressRegistry registry;

    /** The host controllers of the running products, by instance id. */
    private Hashtable hostControllers = new Hashtable();

    private Vector lifeCycleListeners = new Vector();

    public BluetoothEnvironment() {
    }

    public void destroy() {
    }

    public AbsRoutingRule[] getRoutingRules() {
        return new AbsRoutingRule[0];
    }

    public void addRoutingRules(AbsRoutingRule[] routingRules) {
    }

    public AbsIdRegistry getIdRegistry() {
        return registry;
    }

    /**
     * Keeps the registry and gives it to the transport layer, where the host
     * controllers find it.
     */
    public void setIdRegistry(AbsIdRegistry idRegistry) {
        registry = (BTMACAddressRegistry) idRegistry;
        HostControllerTransportLayer.getInstance().setBTMACAddressRegistry(registry);
    }

    public void productRegistered(Product product) {
        initPipelineHandlers(product);
    }

    /**
     * A starting product gets its host controllers before its pipelines
     * start; a stopped one loses them.
     */
    public void productLifeCycleStateChanged(Product product) {
        switch (product.getLifeCycleState()) {
            case Product.CONST_LIFE_CYCLE_STATE_STARTING:
                openHostControllers(product);
                startPipelineHandlers(product);
                break;
            case Product.CONST_LIFE_CYCLE_STATE_STOPPED:
                closeHostControllers(product.getInstanceId());
                break;
        }
    }

    public void productUnregistered(String instanceId) {
        closeHostControllers(instanceId);
        unregisterPipelineHandlers(instanceId);
    }

    public void routingRuleAdded(Object source, int protocolType, String from, String to) {
    }

    public void routingRuleRemoved(Object source, int protocolType, String from, String to) {
    }

    /**
     * Nothing arrives here: the Bluetooth content handlers pass their packets
     * to the transport layer.
     */
    public void standardDataReceived(PipelinePackage pipelinePackage) {
    }

    /**
     * Creates and registers a host controller for each address the product
     * has from the registry.
     */
    private void openHostControllers(Product product) {
        PipelineHandler[] pipelines = product.getPipelineHandlers();
        Vector handlers = new Vector();
        for (int i = 0; pipelines != null && i < pipelines.length; i++) {
            String aliasId = pipelines[i].getAliasId();
            if (aliasId != null && registry.getRegistryId().equals(pipelines[i].getAliasRegistryId())) {
                H4CommandHandler handler = new H4CommandHandler(this, aliasId);
                registry.registerHCIHandler(aliasId, handler);
                handlers.add(handler);
            }
        }
        if (!handlers.isEmpty()) {
            hostControllers.put(product.getInstanceId(), handlers);
        }
    }

    /**
     * Releases the product's host controllers and tells the listeners.
     */
    private void closeHostControllers(String instanceId) {
        Vector handlers = (Vector) hostControllers.remove(instanceId);
        for (int i = 0; handlers != null && i < handlers.size(); i++) {
            String name = ((H4CommandHandler) handlers.elementAt(i)).getHCICommandHandler().getName();
            registry.releaseCommandHandler(name);
            Object[] listeners = lifeCycleListeners.toArray();
            for (int j = 0; j < listeners.length; j++) {
                ((IBTLifeCycleListener) listeners[j]).productClosed(instanceId, name);
            }
        }
    }

    /**
     * Returns the running product that is a hardware host controller, or null.
     */
    public BTRegistryObject getHardwareHostController() {
        BTRegistryObject[] products = registry.getBTProductsInformation();
        for (int i = 0; i < products.length; i++) {
            if (products[i].getProductCategory() == BaseServiceInformation.CONST_PRODUCT_CATEGORY_HARDWARE) {
                return products[i];
            }
        }
        return null;
    }

    /**
     * Returns the host controller of the running product with the address, or
     * null.
     */
    public H4CommandHandler getCommandHandler(String aliasId) {
        BTRegistryObject[] products = registry.getBTProductsInformation();
        for (int i = 0; i < products.length; i++) {
            if (ByteHelper.toHexString(products[i].getBTMACAddress()).equalsIgnoreCase(aliasId)) {
                return products[i].getCommandHandler();
            }
        }
        return null;
    }

    public void addBTLifeCycleListener(IBTLifeCycleListener listener) {
        lifeCycleListeners.add(listener);
    }

    public void removeBTLifeCycleListener(IBTLifeCycleListener listener) {
        lifeCycleListeners.remove(listener);
    }
}
