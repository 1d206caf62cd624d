/*
 * Declares loading products from a string argument, which may fail with an IOException, and
 * handing them out as a product array and as a tree model.
 */
package com.nokia.phone.tool.ncf.admin.tree;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.io.IOException;

public interface ProductLoader {

	public abstract ItemListElement getTreeModel();

	public abstract Product[] getProducts();

	public abstract void load(String string) throws IOException;
}
