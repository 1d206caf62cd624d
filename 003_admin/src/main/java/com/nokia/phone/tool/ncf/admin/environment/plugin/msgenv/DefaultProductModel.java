/*
 * Holds the products of a messaging environment in the order they were added, beside a table of
 * their cells keyed by instance id. addCell fills both, removeProduct and clear empty both, and
 * the other lookups scan the product list. Connections are stored on the source product as
 * targets, not in this model.
 */
package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.admin.util.graph.CellList;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The products of a messaging environment in the order they were added, and
 * their cells, by instance id.
 */
public class DefaultProductModel implements ProductModel {

    private Vector products = new Vector();

    /**
     * Keyed by instance id; a Hashtable rejects a null key, so addCell fails for a product without
     * an instance id.
     */
    private Hashtable cells = new Hashtable();

    /**
     * @param cellList the graph that shows the cells, which is given this model
     */
    public DefaultProductModel(CellList cellList) {
        cellList.setProductModel(this);
    }

    public Product[] getProducts() {
        Product[] array = new Product[products.size()];
        products.copyInto(array);
        return array;
    }

    /**
     * Replaces every entry with the same instance id; if none matches, the product is not added.
     */
    public void updateProduct(Product product) {
        for (int i = 0; i < products.size(); i++) {
            if (((Product) products.elementAt(i)).getInstanceId().equals(product.getInstanceId())) {
                products.setElementAt(product, i);
            }
        }
    }

    public void addConnection(Product source, Product destination, int type) {
        source.addTarget(destination.getInstanceId(), type);
    }

    public EnvironmentNode findCell(String instanceId) {
        return (EnvironmentNode) cells.get(instanceId);
    }

    public void removeProduct(Product product) {
        // Removes only the first entry equal to the product.
        products.removeElement(product);
        cells.remove(product.getInstanceId());
    }

    /**
     * The result follows the model's order; a target id with no product in the model is left out.
     */
    public Product[] getTargetProducts(Product product) {
        Vector targets = new Vector();
        for (int i = 0; i < products.size(); i++) {
            Product p = (Product) products.elementAt(i);
            if (product.getTargets().containsKey(p.getInstanceId())) {
                targets.addElement(p);
            }
        }
        Product[] array = new Product[targets.size()];
        targets.copyInto(array);
        return array;
    }

    public void clear() {
        products.removeAllElements();
        cells.clear();
    }

    /**
     * Compares product ids, not instance ids, so any instance of the product counts.
     */
    public boolean hasProduct(String productId) {
        for (int i = 0; i < products.size(); i++) {
            if (((Product) products.elementAt(i)).getProductId().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    public void addCell(Product product, EnvironmentNode cell) {
        products.addElement(product);
        cells.put(product.getInstanceId(), cell);
    }
}
