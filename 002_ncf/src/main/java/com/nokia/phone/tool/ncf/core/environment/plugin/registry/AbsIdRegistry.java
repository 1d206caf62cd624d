package com.nokia.phone.tool.ncf.core.environment.plugin.registry;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Registry of the products of an environment. It gives each registered product an
 * instance id and sets a free alias id (a phone number, a Bluetooth address...) on the
 * pipelines of the product that belong to this registry.
 */
public abstract class AbsIdRegistry {

    /** The alias ids in use, as byte arrays. */
    protected Vector mbrReservedIds;

    /** The registered products by instance id. */
    protected Hashtable mbrProducts;

    private String registryId;

    private static int instanceCounter;

    public AbsIdRegistry(String pRegistryId) {
        registryId = pRegistryId;
        mbrReservedIds = new Vector();
        mbrProducts = new Hashtable();
    }

    /**
     * Empties the registry.
     */
    public void init() {
        mbrReservedIds.clear();
        mbrProducts.clear();
    }

    /**
     * Returns a free alias id, or null when the registry has none left.
     */
    protected abstract byte[] getFreeId();

    /**
     * Registers the product with a free alias id on its pipelines of this registry.
     * @return false if the product has no such pipeline or no alias id is free.
     */
    public synchronized boolean registerProduct(Product pProduct) {
        if (!isRegistrationPossible(pProduct)) {
            return false;
        }
        byte[] freeId = getFreeId();
        if (freeId == null || !setAliasIdForHandlers(new String(freeId), pProduct.getPipelineHandlers())) {
            return false;
        }
        mbrReservedIds.add(freeId);
        mbrProducts.put(pProduct.getInstanceId(), pProduct);
        return true;
    }

    /**
     * Removes the product with the given instance id and frees its alias ids.
     */
    public synchronized void unregisterProduct(String pInstanceId) {
        Product product = (Product) mbrProducts.remove(pInstanceId);
        if (product != null && product.getPipelineHandlers() != null) {
            PipelineHandler[] handlers = product.getPipelineHandlers();
            for (int i = 0; i < handlers.length; i++) {
                if (isOwnHandler(handlers[i]) && handlers[i].getAliasId() != null) {
                    releaseId(handlers[i].getAliasId());
                }
            }
        }
    }

    /**
     * A product can be registered if it has a pipeline of this registry.
     */
    protected boolean isRegistrationPossible(Product pProduct) {
        PipelineHandler[] handlers = pProduct.getPipelineHandlers();
        for (int i = 0; handlers != null && i < handlers.length; i++) {
            if (isOwnHandler(handlers[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the alias id on the pipelines of this registry.
     * @return true if a pipeline got it.
     */
    protected boolean setAliasIdForHandlers(String pAliasId, PipelineHandler[] pHandlers) {
        boolean set = false;
        for (int i = 0; pHandlers != null && i < pHandlers.length; i++) {
            if (isOwnHandler(pHandlers[i])) {
                pHandlers[i].setAliasId(pAliasId);
                set = true;
            }
        }
        return set;
    }

    private boolean isOwnHandler(PipelineHandler pHandler) {
        return pHandler != null && registryId != null && registryId.equals(pHandler.getAliasRegistryId());
    }

    private void releaseId(String pAliasId) {
        byte[] id = pAliasId.getBytes();
        for (int i = 0; i < mbrReservedIds.size(); i++) {
            if (NCFEnvUtils.isSameContent((byte[]) mbrReservedIds.elementAt(i), id)) {
                mbrReservedIds.removeElementAt(i);
                return;
            }
        }
    }

    /**
     * Returns a new instance id, unique in the program.
     */
    public String createInstanceId() {
        synchronized (AbsIdRegistry.class) {
            return Integer.toString(++instanceCounter);
        }
    }

    public Product getRegisteredProductByInstanceId(String pInstanceId) {
        return pInstanceId == null ? null : (Product) mbrProducts.get(pInstanceId);
    }

    public synchronized Product getRegisteredProductByAliasId(String pAliasId) {
        Enumeration products = mbrProducts.elements();
        while (products.hasMoreElements()) {
            Product product = (Product) products.nextElement();
            PipelineHandler[] handlers = product.getPipelineHandlers();
            for (int i = 0; handlers != null && i < handlers.length; i++) {
                if (isOwnHandler(handlers[i]) && pAliasId != null && pAliasId.equals(handlers[i].getAliasId())) {
                    return product;
                }
            }
        }
        return null;
    }

    public synchronized Product[] getRegisteredProductsByProductId(String pProductId) {
        Vector found = new Vector();
        Enumeration products = mbrProducts.elements();
        while (products.hasMoreElements()) {
            Product product = (Product) products.nextElement();
            if (product.getProductId().equals(pProductId)) {
                found.add(product);
            }
        }
        Product[] result = new Product[found.size()];
        found.copyInto(result);
        return result;
    }

    public synchronized Product[] getRegisteredProducts() {
        Product[] result = new Product[mbrProducts.size()];
        mbrProducts.values().toArray(result);
        return result;
    }

    public String getRegistryId() {
        return registryId;
    }

    public void setRegistryId(String pRegistryId) {
        registryId = pRegistryId;
    }

    /**
     * Gives the pipelines of the product that carry the old alias id the new one.
     */
    public synchronized void changeAliasId(String pInstanceId, String pRegistryId, String pOldAliasId, String pNewAliasId) {
        Product product = getRegisteredProductByInstanceId(pInstanceId);
        if (product == null || product.getPipelineHandlers() == null) {
            return;
        }
        PipelineHandler[] handlers = product.getPipelineHandlers();
        boolean changed = false;
        for (int i = 0; i < handlers.length; i++) {
            if (isOwnHandler(handlers[i]) && pOldAliasId != null && pOldAliasId.equals(handlers[i].getAliasId())) {
                handlers[i].setAliasId(pNewAliasId);
                changed = true;
            }
        }
        if (!changed) {
            return;
        }
        releaseId(pOldAliasId);
        mbrReservedIds.add(pNewAliasId.getBytes());
    }
}
