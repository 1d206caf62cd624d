/*
 * Passes table-model changes in column 0 on to every Refreshable registered with the given
 * ProductTablePane by calling refresh on each.
 */
package com.nokia.phone.tool.ncf.admin.product.startup;

import com.nokia.phone.tool.ncf.admin.util.event.Refreshable;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeHandler implements TableModelListener {
  private final ProductTablePane model;
  
  TableChangeHandler(ProductTablePane m) {
    model = m;
  }

  public void tableChanged(TableModelEvent event) {
    // Whole-row events report ALL_COLUMNS (-1), so they are ignored here like changes in other
    // columns.
    if (event.getColumn() == 0) {
      for (int x = 0; x < ProductTablePane.getListeners(model).size(); x++) {
        ((Refreshable)ProductTablePane.getListeners(model).elementAt(x)).refresh();
      }
    }
  }
}
