package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Groups the products of an environment for their start: the instances of
 * one product form a group and start one after another; the groups start
 * side by side.
 */
public class ProductGrouper {

    /**
     * @return a Vector of groups, each a Vector of products, in the order of
     * the products' first appearance
     */
    public Vector groupProducts(Product[] products) {
        Vector groups = new Vector();
        Hashtable byProductId = new Hashtable();
        for (int i = 0; i < products.length; i++) {
            Vector group = (Vector) byProductId.get(products[i].getProductId());
            if (group == null) {
                group = new Vector();
                byProductId.put(products[i].getProductId(), group);
                groups.addElement(group);
            }
            group.addElement(products[i]);
        }
        return groups;
    }
}
