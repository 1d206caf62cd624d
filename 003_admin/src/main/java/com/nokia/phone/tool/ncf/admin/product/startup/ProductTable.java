/*
 * Picks the renderer and editor for each cell of the product selection table. Column 0 always
 * draws as a checkbox tied to the owning ProductTablePane. Other columns without their own
 * renderer or editor fall back to table defaults. Those defaults are keyed by the column class, or
 * by the cell value's runtime class when the column class equals the class cached in
 * ProductTablePane.cachedClass.
 */
package com.nokia.phone.tool.ncf.admin.product.startup;

import com.nokia.phone.tool.ncf.admin.dialogs.config.CellEditorTable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class ProductTable extends CellEditorTable
{
  /**
   * Owning pane, handed to every checkbox renderer built for column 0.
   */
  private final ProductTablePane pane;

  ProductTable(ProductTablePane productTablePane)
  {
    pane = productTablePane;
  }

  public TableCellRenderer getCellRenderer(int rowIndex, int vColIndex) {
    TableCellRenderer renderer = getColumnModel().getColumn(vColIndex).getCellRenderer();

    // Column 0 ignores any renderer set on the column and gets a fresh CheckBoxCellRenderer on
    // every call.
    if (vColIndex == 0) {
      renderer = new CheckBoxCellRenderer(pane, "", false);

      return renderer;
    }

    if (renderer == null) {
      Class dataType = getColumnClass(vColIndex);

      // The cached class is loaded on first use and then shared by every table. A null cell value
      // falls back to the column-class default, since the value's class can't be read.
      if ((!dataType.equals(ProductTablePane.cachedClass == null ? (ProductTablePane.cachedClass = ProductTablePane.loadClass(decodeText(""))) : ProductTablePane.cachedClass)) || (getValueAt(rowIndex, vColIndex) == null))
      {
        renderer = getDefaultRenderer(dataType);
      }
      else
      {
        dataType = getValueAt(rowIndex, vColIndex).getClass();

        renderer = getDefaultRenderer(dataType);
      }

    }

    return renderer;
  }

  public TableCellEditor getCellEditor(int rowIndex, int vColIndex) {
    TableCellEditor editor = null;

    editor = getColumnModel().getColumn(vColIndex).getCellEditor();

    if (editor == null) {
      Class dataType = getColumnClass(vColIndex);

      // Same rule as the renderer: when the column class matches the cached class and the cell
      // holds a value, the editor is chosen by that value's own class.
      if ((!dataType.equals(ProductTablePane.cachedClass == null ? (ProductTablePane.cachedClass = ProductTablePane.loadClass(decodeText(""))) : ProductTablePane.cachedClass)) || (getValueAt(rowIndex, vColIndex) == null))
      {
        editor = getDefaultEditor(dataType);
      }
      else
      {
        dataType = getValueAt(rowIndex, vColIndex).getClass();

        editor = getDefaultEditor(dataType);
      }

    }

    return editor;
  }

  // XOR-decodes an obfuscated string literal with a rotating five-value key
  private static String decodeText(String text) {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int pos = 0;
    // For two or more characters the end test runs before the first character. Each outer pass
    // decodes exactly one character and then checks the end again.
    boolean checkEnd = length > 1;
    if (text.length() == 0) return text;
    while (true) {
      if (checkEnd) {
        if (pos >= length) {
          return new String(chars);
        }
        checkEnd = false;
        continue;
      }
      char[] target = chars;
      int index = pos;
      while (true) {
        char ch = target[index];
        int key;
        // The key cycles with period five by position; for example, position 7 gives 7 % 5 = 2, so
        // key 59.
        switch (pos % 5) {
          case 0:
            key = 101;
            break;
          case 1:
            key = 3;
            break;
          case 2:
            key = 59;
            break;
          case 3:
            key = 121;
            break;
          default:
            key = 102;
            break;
        }
        target[index] = (char)(ch ^ key);
        pos++;
        if (length != 0) {
          checkEnd = true;
          break;
        }
        target = chars;
        index = length;
      }
    }
  }
}
