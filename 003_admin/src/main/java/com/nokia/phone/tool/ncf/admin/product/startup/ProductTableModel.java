/*
 * Table model whose cells are all read-only except column 0, the selection checkbox, which is the
 * only column a user can toggle.
 */
package com.nokia.phone.tool.ncf.admin.product.startup;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

class ProductTableModel extends DefaultTableModel
{
  private final ProductTablePane pane;

  public ProductTableModel(ProductTablePane productTablePane, Vector columns, int rowCount)
  {
    super(columns, rowCount);
    pane = productTablePane; } 
  public boolean isCellEditable(int rowIndex, int mColIndex) { if (mColIndex == 0) {
      return true;
    }
    return false;
  }

}
