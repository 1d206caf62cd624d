/*
 * Contract for wizard pages that share a Product and report navigation to a Navigable listener.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.core.product.data.Product;

public interface ProductSource {
  
  public Product getProduct();
  public void setProduct(Product product);
  
  public void setListener(com.nokia.phone.tool.ncf.admin.ui.wizard.Navigable to);
}
