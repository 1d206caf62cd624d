/*
 * Contract for editors that show a Product with its ItemListElement and report whether editing was
 * cancelled.
 */
package com.nokia.phone.tool.ncf.admin.dialogs.config;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.core.product.data.Product;

public interface ProductEditor {

    public void showProduct(Product data, ItemListElement product);

    public boolean isCancelled();
}
