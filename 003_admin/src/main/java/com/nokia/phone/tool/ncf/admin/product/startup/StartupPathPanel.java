/*
 * Edits the startup path of each product in a form. Each ProductData gets one row: a fixed-width
 * name label, a text field for the path, and a small button that opens a file chooser and writes
 * the chosen path into that row's field. showProducts rebuilds the rows and layout.
 * getChangedProducts copies every field back into the ProductData and into the matching Product
 * from setProducts. saveIntegrations saves integration data for products of one category.
 * setProducts and showProducts have to run before the reading methods, which index the products
 * array and the cell grid.
 */
package com.nokia.phone.tool.ncf.admin.product.startup;

import com.nokia.phone.tool.ncf.admin.dialogs.config.FileChooserPanel;
import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class StartupPathPanel extends FileChooserPanel
  implements ActionListener
{
  /**
   * ProductData list passed to showProducts; its order matches the rows of cells.
   */
  private Vector productList = null;
  /**
   * One row per product: [0] name label, [1] path text field, [2] chooser button.
   */
  private JComponent[][] cells;
  private TitledBorder border = new TitledBorder(decodeText(""));
  private JPanel panel = new JPanel();

  private JLabel headerLabel = new JLabel(decodeText(""));

  private JLabel hintLabel = new JLabel(decodeText(""));

  private JLabel noProductsLabel = new JLabel(decodeText(""));

  private JPanel headerPanel = new JPanel();

  private ProductManagementHelper helper = null;

  /**
   * Full Product objects set by setProducts; matched to ProductData by product id, ignoring case.
   */
  private Product[] products = null;

  private Vector pendingList = null;

  private Vector changedProducts = null;

  public StartupPathPanel()
  {
    this.helper = new ProductManagementHelper();
  }

  public void setProducts(Product[] products)
  {
    this.products = products;
  }

  public void showProducts(Vector productList)
  {
    this.productList = null;
    this.cells = null;

    this.productList = productList;

    this.cells = new JComponent[this.productList.size()][3];
    for (int i = 0; i < this.productList.size(); i++)
    {
      ProductData pd = (ProductData)this.productList.elementAt(i);

      JLabel productNameLabel = new JLabel();
      productNameLabel.setText(pd.getProductName());
      productNameLabel.setMinimumSize(new Dimension(130, 22));
      productNameLabel.setMaximumSize(new Dimension(130, 22));
      productNameLabel.setPreferredSize(new Dimension(130, 22));
      JTextField productPathText = new JTextField();
      productPathText.setText(pd.getStartupList().getProductHome());

      JButton fileButton = new JButton(decodeText(""));
      fileButton.setMinimumSize(new Dimension(24, 24));
      fileButton.setMaximumSize(new Dimension(24, 24));
      fileButton.setPreferredSize(new Dimension(24, 24));
      // The row index goes into the action command so actionPerformed knows which text field to
      // fill.
      fileButton.setActionCommand(String.valueOf(i));
      fileButton.addActionListener(this);

      this.cells[i][0] = productNameLabel;
      this.cells[i][1] = productPathText;
      this.cells[i][2] = fileButton;
    }

    try {
      // Old components are cleared from all three containers before building again, so repeated
      // calls don't stack rows.
      this.panel.removeAll();
      this.headerPanel.removeAll();
      removeAll();
      buildLayout();
    } catch (Exception e) {
      System.out.println(decodeText(""));
    }
  }

  private void buildLayout() throws Exception
  {
    setAlignmentY(0.5F);
    setLayout(new GridBagLayout());
    this.panel.setLayout(new GridBagLayout());
    this.panel.setBorder(this.border);
    this.headerPanel.setLayout(new GridBagLayout());
    this.headerLabel.setForeground(Color.RED);

    // Product rows start at grid row 2, below the header panel at row 0.
    int row = 2;
    for (int i = 0; i < this.cells.length; i++) {
      // The header panel and hint are re-added on each pass, which Swing treats as a move, so they
      // appear once. With an empty list the loop never runs and no hint is shown.
      this.headerPanel.add(this.hintLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(7, 7, 20, 7), 0, 0));
      this.panel.add(this.headerPanel, new GridBagConstraints(0, 0, 3, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 0, 0, 0), 0, 0));
      this.panel.add(this.cells[i][0], new GridBagConstraints(0, row, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(4, 7, 0, 0), 0, 0));
      // Anchor 18 is NORTHWEST; fill 2 is HORIZONTAL, and with weight 1.0 the path field takes the
      // spare width.
      this.panel.add(this.cells[i][1], new GridBagConstraints(1, row, 1, 1, 1.0D, 0.0D, 18, 2, new Insets(4, 0, 0, 0), 0, 0));
      this.panel.add(this.cells[i][2], new GridBagConstraints(2, row, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(4, 2, 7, 7), 0, 0));

      row++;
    }

    // An empty filler with weight 1.0 on both axes takes the leftover space, so the rows stay at
    // the top left.
    this.panel.add(new JPanel(), new GridBagConstraints(0, row, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(7, 2, 7, 7), 0, 0));

    // The red header label appears for a non-empty list; otherwise the no-products label takes its
    // place.
    if (this.productList.size() > 0) {
      add(this.headerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(20, 7, 15, 7), 0, 0));
    }
    else {
      add(this.noProductsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(35, 12, 40, 7), 0, 0));
    }

    add(this.panel, new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D, 18, 1, new Insets(7, 7, 0, 7), 0, 0));
  }

  public Vector getChangedProducts()
  {
    ProductData productData = null;
    ProductData pd = null;
    JTextField textField = null;
    // A fresh vector is built on each call and also kept in changedProducts.
    this.changedProducts = new Vector();
    for (int i = 0; i < this.productList.size(); i++) {
      pd = (ProductData)this.productList.elementAt(i);
      textField = (JTextField)this.cells[i][1];
      String startupPath = textField.getText();
      if (startupPath != null) {
        pd.getStartupList().setProductHome(startupPath);
        // A product counts as changed when the helper reports its startup file is not at the path
        // just set. The path is copied to the matching Product either way.
        if (!ProductManagementHelper.isProductStartupFileInCurrentLocation(pd))
        {
          this.changedProducts.addElement(pd);
        }

        // Only the first Product whose id matches, ignoring case, is updated.
        for (int j = 0; j < this.products.length; j++) {
          productData = this.products[j].getProductData();
          if (pd.getProductId().equalsIgnoreCase(productData.getProductId())) {
            productData.getStartupList().setProductHome(startupPath);
            break;
          }
        }
      } else {
        pd.getStartupList().setProductHome("");
        this.changedProducts.addElement(pd);
      }
    }
    return this.changedProducts;
  }

  public void saveIntegrations(Vector products) {
    ProductData pd = null;
    for (int i = 0; i < products.size(); i++) {
      pd = (ProductData)products.elementAt(i);
      // Integration is saved only for products whose category string contains a fixed category
      // name.
      if (pd.getCategory().indexOf(decodeText("")) != -1)
        saveIntegration(pd);
    }
  }

  private void saveIntegration(ProductData pd)
  {
    Product product = null;
    try {
      // On a ServiceCreationException the message is printed and the save for this product is
      // dropped; no exception reaches the caller.
      for (int i = 0; i < this.products.length; i++) {
        product = this.products[i];
        if (product.getProductData().getProductId().equalsIgnoreCase(pd.getProductId())) {
          this.helper.saveProductIntegration(product);
          break;
        }
      }
    } catch (ServiceCreationException se) {
      System.out.println(decodeText(""));
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    // The action command holds the row index set in showProducts. A null path from chooseFile
    // leaves the field unchanged.
    int index = new Integer(event.getActionCommand()).intValue();
    String selectedFilePath = chooseFile(decodeText(""), true);

    if (selectedFilePath != null)
      ((JTextField)this.cells[index][1]).setText(selectedFilePath);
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
        // Each character is XORed with the key for its position modulo 5; for example, position 4
        // uses 99 and position 5 wraps back to 123.
        switch (pos % 5) {
          case 0:
            key = 123;
            break;
          case 1:
            key = 83;
            break;
          case 2:
            key = 4;
            break;
          case 3:
            key = 12;
            break;
          default:
            key = 99;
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
