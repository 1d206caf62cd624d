/*
 * Lists products in a bordered scroll pane as rows of a ProductTable, with one checkbox per row.
 * populateTable groups the given products by the fixed category list and builds a new
 * ProductTableModel with checkbox, name, category and a zero-width column holding the ProductData.
 * It also registers a TableChangeHandler on that model. countSelected and getRows read the checked
 * state back from the live model. Registered Refreshable listeners are reachable by same-package
 * classes through getListeners.
 */
package com.nokia.phone.tool.ncf.admin.product.startup;

import com.nokia.phone.tool.ncf.admin.dialogs.config.CellEditorTable;
import com.nokia.phone.tool.ncf.admin.util.event.Refreshable;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ProductTablePane extends JScrollPane
{
  /**
   * Refreshable objects added by addListener; exposed only through getListeners.
   */
  private Vector listeners = new Vector();

  private CellEditorTable table = null;

  private ProductTableModel tableModel = null;

  private TitledBorder border = new TitledBorder(decodeText(""));

  /**
   * Column indexes of the model; populateTable and countSelected use the matching literals 0 to 3.
   */
  public static final int COL_SELECT = 0;

  public static final int COL_NAME = 1;

  public static final int COL_CATEGORY = 2;

  public static final int COL_DATA = 3;
  /**
   * The order of this array sets the row order: all products of the first category come first,
   * then those of the second, and so on.
   */
  private static final String[] categories = { decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText("") };

  private Product[] products = null;

  static Class cachedClass;

  public ProductTablePane()
  {
    this.table = new ProductTable(this);
    this.table.setShowGrid(true);
    this.table.getTableHeader().setReorderingAllowed(false);
    this.table.setRowSelectionAllowed(true);
    // Mode 0 is single selection and auto-resize mode 0 turns auto-resize off, so the fixed column
    // widths set in populateTable hold.
    this.table.setSelectionMode(0);
    this.table.setAutoResizeMode(0);
    try {
      layoutTable();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void populateTable(Product[] products) {
    this.products = products;
    Hashtable categoryMap = new Hashtable();
    Vector productVector = new Vector();
    Vector columns = null;

    columns = new Vector();
    columns.addElement(decodeText(""));
    columns.addElement(decodeText(""));
    columns.addElement(decodeText(""));
    columns.addElement("");

    Vector sortedProducts = new Vector();
    ProductData productData = null;
    Vector cells = null;

    ProductData pd = null;

    // A product joins a category when its category string contains the category name as a
    // substring. A product matching none gets no row. A product matching two categories gets two
    // rows, but categoryMap keeps only the later match, so both rows show that later category.
    for (int i = 0; i < categories.length; i++) {
      for (int j = 0; j < this.products.length; j++) {
        pd = this.products[j].getProductData();

        if (this.products[j].getProductData().getCategory().indexOf(categories[i]) == -1)
        {
          continue;
        }
        categoryMap.put(pd.getProductId(), categories[i]);
        sortedProducts.addElement(pd);
      }
    }

    productData = null;

    // a row for each product found in a category
    this.tableModel = new ProductTableModel(this, columns, sortedProducts.size());
    for (int i = 0; i < sortedProducts.size(); i++) {
      productData = (ProductData)sortedProducts.elementAt(i);
      // Each row starts unchecked. Column 3 keeps the whole ProductData, so callers reading
      // getRows can get back to the product.
      this.tableModel.setValueAt(new Boolean(false), i, 0);
      this.tableModel.setValueAt(productData.getProductName(), i, 1);
      this.tableModel.setValueAt(categoryMap.get(productData.getProductId()), i, 2);
      this.tableModel.setValueAt(productData, i, 3);
    }

    this.table.setModel(this.tableModel);

    TableModel model = this.table.getModel();
    // The listener goes on the new model each time, since setModel replaces any model built by an
    // earlier call.
    model.addTableModelListener(new TableChangeHandler(this));
    int columnCount = model.getColumnCount();

    for (int i = 0; i < columnCount; i++) {
      TableColumn tblColumn = this.table.getColumnModel().getColumn(i);
      // Columns 0 and 1 get fixed widths of 40 and 450 pixels. Column 3 is pinned to width 0,
      // hiding the ProductData while keeping it in the model. Column 2 keeps its default sizing.
      if (i == 0) {
        tblColumn.setMinWidth(40);
        tblColumn.setPreferredWidth(40);
        tblColumn.setMaxWidth(40);
      }
      if (i == 1) {
        tblColumn.setMinWidth(450);
        tblColumn.setPreferredWidth(450);
        tblColumn.setMaxWidth(450);
      }
      if (i != 3)
        continue;
      tblColumn.setMinWidth(0);
      tblColumn.setPreferredWidth(0);
      tblColumn.setMaxWidth(0);
    }

    validate();
  }

  public Vector getRows() {
    Vector selections = new Vector();
    // Returns the model's own data vector, one Vector per row, so changes made to it act on the
    // table directly.
    selections = ((DefaultTableModel)this.table.getModel()).getDataVector();
    return selections;
  }

  public int countSelected() {
    int selected = 0;
    Vector rows = getRows();
    Object row = null;
    for (int i = 0; i < rows.size(); i++) {
      row = rows.elementAt(i);
      // Only a row whose first element is a Boolean equal to true counts; anything else in column
      // 0 is skipped.
      if ((row instanceof Vector) && (((Vector)row).elementAt(0) instanceof Boolean) && ((Boolean)((Vector)row).elementAt(0)).booleanValue())
      {
        selected += 1;
      }
    }
    return selected;
  }

  public void addListener(Refreshable listener) {
    this.listeners.addElement(listener);
  }

  private void layoutTable() throws Exception {
    setAlignmentY(0.5F);
    getViewport().setLayout(new BorderLayout());
    setBorder(this.border);
    // Gray background, RGB 212, 208, 200.
    this.table.setBackground(new Color(212, 208, 200));
    getViewport().add(this.table, decodeText(""));
  }

  /**
   * Resolves a class by name for ProductTable's cached lookup. A ClassNotFoundException becomes an
   * unchecked NoClassDefFoundError that keeps the original exception as its cause.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  /**
   * Static accessor so same-package classes can reach a pane's private listener list.
   */
  static Vector getListeners(ProductTablePane pane)
  {
    return pane.listeners;
  }

  // XOR-decodes an obfuscated string literal with a rotating five-value key
  private static String decodeText(String text)
  {
    char[] chars = text.toCharArray();
    int length = chars.length;
    int pos = 0;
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
        // Same one-character-per-pass XOR loop as in ProductTable, with a different key table;
        // position 5 wraps back to key 103.
        switch (pos % 5) {
          case 0:
            key = 103;
            break;
          case 1:
            key = 39;
            break;
          case 2:
            key = 20;
            break;
          case 3:
            key = 18;
            break;
          default:
            key = 84;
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
