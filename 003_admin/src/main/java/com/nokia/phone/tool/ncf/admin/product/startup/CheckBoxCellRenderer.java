/*
 * Renders each table cell with this one shared checkbox, ticked from the cell's Boolean value, so
 * every cell gets the same component back.
 */
package com.nokia.phone.tool.ncf.admin.product.startup;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {
  private final ProductTablePane model;
  
  public CheckBoxCellRenderer(ProductTablePane pm) {
    super();
    model = pm;
  }
  
  public CheckBoxCellRenderer(ProductTablePane pm, String text, boolean selected) {
    super(text, selected);
    model = pm;
    this.setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getTableCellRendererComponent(JTable table,
      Object value, boolean isSelected, boolean hasFocus,
      int row, int column) {
    
    // With a null value the box keeps the state left by the previous cell it drew.
    if (value == null)
      return this;
    // Only column 0 updates the tick, and a non-Boolean value there throws ClassCastException.
    if (column == 0) {
      if (((Boolean) value).booleanValue()) {
        setSelected(true);
      } else {
        setSelected(false);
      }
    }
    return this;
  }
}
