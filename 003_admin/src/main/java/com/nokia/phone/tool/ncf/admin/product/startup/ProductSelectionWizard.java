package com.nokia.phone.tool.ncf.admin.product.startup;

import com.nokia.phone.tool.ncf.admin.dialogs.config.SizedDialog;
import com.nokia.phone.tool.ncf.admin.util.event.Refreshable;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Wizard dialog to select products.
 * Integration folders of the selected products are copied
 * when the wizard is finished.
 */
public class ProductSelectionWizard extends SizedDialog implements ActionListener,
    Refreshable {
  private final String headerText = xorChars("");
  private final String footerText = xorChars("");
  private ProductTablePane selectionModel;
  private StartupPathPanel listPanel;

  private JButton nextButton = new JButton(xorChars(""));
  private JButton backButton = new JButton(xorChars(""));
  private JButton cancelButton = new JButton(xorChars(""));
  private JButton finishButton = new JButton(xorChars(""));

  private JPanel buttonPanel = new JPanel();
  private JPanel cardPanel = new JPanel();
  private CardLayout cardLayout = new CardLayout();
  private JComponent[] pages;
  private int pageIndex = 0;
  private Vector selectedProducts;
  private Product[] products;
  private transient ArrayList listeners = new ArrayList(2);

  /**
   * Constructs new ProductSelectionWizard.
   * @param parent dialog parent
   */
  public ProductSelectionWizard(JFrame parent) {
    super(parent, 640, 480);
    // Setup product list
    selectionModel = new ProductTablePane();
    
    // Add listener for adjusting enabled/disabled status of NEXT button
    selectionModel.addListener(this);
        
    // Create other pages
    listPanel = new StartupPathPanel();
    pages = new JComponent[]{selectionModel, listPanel};
    try {
      initLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (int x = 0; x < pages.length; x++) {
      cardPanel.add(pages[x], xorChars("") + x);
      cardLayout.addLayoutComponent(pages[x], xorChars("") + x);
    }
    cardLayout.show(cardPanel, xorChars("") + pageIndex);
    nextButton.addActionListener(this);
    backButton.addActionListener(this);
    backButton.setEnabled(false);
    cancelButton.addActionListener(this);
    finishButton.addActionListener(this);
    finishButton.setEnabled(false);
    nextButton.setEnabled(false);
  }

  /**
   * Enables the "NEXT" button when at least one product is selected.
   */
  public void refresh() {
    // Enable if at least one product selected
    if (selectionModel.countSelected() > 0)
      nextButton.setEnabled(true);
    else
      nextButton.setEnabled(false);
  }

  /**
   * Opens wizard with products.
   * @param prodList list of products
   */
  public void open(Product[] prodList) {
    // add models to product list table
    products = prodList;
    try {
      selectionModel.populateTable(products);
      listPanel.setProducts(products);
    } catch (Exception e) {
      e.printStackTrace();
    }
    setTitle(xorChars(""));
    setVisible(true);
  }

  /**
   * Method for creating layout.
   * @throws Exception if any
   */
  private void initLayout() throws Exception {
    this.getContentPane().setLayout(new BorderLayout());
    cardPanel.setLayout(cardLayout);
    buttonPanel.setLayout(new GridBagLayout());

    // Setting Buttons
    nextButton.setMinimumSize(new Dimension(75, 22));
    nextButton.setMaximumSize(new Dimension(75, 22));
    nextButton.setPreferredSize(new Dimension(75, 22));
    cancelButton.setMinimumSize(new Dimension(75, 22));
    cancelButton.setMaximumSize(new Dimension(75, 22));
    cancelButton.setPreferredSize(new Dimension(75, 22));
    backButton.setMinimumSize(new Dimension(75, 22));
    backButton.setMaximumSize(new Dimension(75, 22));
    backButton.setPreferredSize(new Dimension(75, 22));
    finishButton.setMinimumSize(new Dimension(75, 22));
    finishButton.setMaximumSize(new Dimension(75, 22));
    finishButton.setPreferredSize(new Dimension(75, 22));

    getContentPane().add(cardPanel, xorChars(""));
    getContentPane().add(buttonPanel, xorChars(""));

    buttonPanel.add(cancelButton,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(12, 5, 12, 0), 0, 0));
    buttonPanel.add(backButton,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(12, 5, 12, 0), 0, 0));
    buttonPanel.add(nextButton,
        new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(12, 5, 12, 0), 0, 0));
    buttonPanel.add(finishButton,
        new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets(12, 5, 12, 5), 0, 0));
  }

  /**
   * Method executed when event in dialog occurs.
   * @param ae <code>ActionEvent</code>
   */
  public void actionPerformed(ActionEvent ae) {
    if (ae.getSource().equals(cancelButton)) {
      setVisible(false);
    } else if (ae.getSource().equals(nextButton)) {
      // Move to next page
      pageIndex++;
      setTitle(xorChars(""));
      cardLayout.show(cardPanel, xorChars("") + pageIndex);
      backButton.setEnabled(true);

      // Save settings for next and back actions 
      nextButton.setEnabled(false);
      finishButton.setEnabled(true);

      // Show list of products with startup files located in non-default location.
      collectSelectedProducts();
    } else if (ae.getSource().equals(backButton)) {
      // check changes in selected products
      Vector movedProducts = listPanel.getChangedProducts();

      setTitle(xorChars(""));
      pageIndex--;
      
      // Save settings for next and back actions
      if (pageIndex > 0) {
        backButton.setEnabled(true);
      } else {
        backButton.setEnabled(false);
      }
      
      nextButton.setEnabled(true);
      finishButton.setEnabled(false);
      cardLayout.show(cardPanel, xorChars("") + pageIndex);
    } else if (ae.getSource().equals(finishButton)) {
      Vector movedProducts = listPanel.getChangedProducts();
      if (movedProducts.size() <= 0) {
        copyIntegrations();
        // Update startup file list
        listPanel.saveIntegrations(selectedProducts);
        
        // close wizard
        setVisible(false);
        fireFinish(new FinishEvent(this));
      } else {
        setTitle(xorChars(""));
        pageIndex--;
        cardLayout.show(cardPanel, xorChars("") + pageIndex);
        pageIndex++;
        cardLayout.show(cardPanel, xorChars("") + pageIndex);
        listPanel.showProducts(movedProducts);
      }
    }
  }
  
  /**
   * Copy integration folders of the selected products.
   */
  private void copyIntegrations() {
    for (int x = 0; x < selectedProducts.size(); x++) {
      // Copy product integrations
      try {
        NCFEnvUtils.copyIntegrationFolder(((ProductData)selectedProducts.elementAt(x)).getProductId(), 
            NCFCoreResources.getManualProductIntegrationsDir(), NCFCoreResources.getNCFIntegrationDirName());
      } catch (IOException ioe) {
        System.out.println(xorChars(""));
      }
    }
  }

  /**
   * Collect all selected products from product list.
   *
   */
  private void collectSelectedProducts() {
    
    Vector tableData = selectionModel.getRows();
    // Empty list of selected products
    selectedProducts = new Vector();
    Vector movedProds = new Vector();
    // Iterate trough rows
    for (int row = 0; row < tableData.size(); row++) {
      // Iterate trough columns
      for (int col = 0; col < ((Vector)tableData.elementAt(row)).size(); col++) {
        // If it is checkbox
        if (col == 0) {
          // Skip rows whose product is not selected
          if ((((Boolean)((Vector)tableData.elementAt(row)).elementAt(col))
              .booleanValue()) == false) {
            break;
          }
        } else if (col == 3) {
          // Add selected products to list
          ProductData selected = 
              (ProductData)((Vector)tableData.elementAt(row)).elementAt(col);
          if (selected.getCategory().indexOf(xorChars("")) != -1 && 
              ProductManagementHelper.isProductStartupFileInCurrentLocation(selected) == false) {
            movedProds.addElement(selected);
          }
          selectedProducts.addElement(selected);
        }
      }
    }
    
    
    // Update movedProds table
    listPanel.showProducts(movedProds);
  }
  
  /**
   * Add <code>FinishListener</code>.
   * @param listener <code>FinishListener</code>
   */
  public synchronized void addFinishListener(FinishListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }
  
  /**
   * Remove listener.
   * @param listener <code>FinishListener</code>
   */
  public synchronized void removeFinishListener(FinishListener listener) {
    listeners.remove(listener);
  }
  
  /**
   * Fire finish.
   * @param event finish event.
   */
  protected void fireFinish(FinishEvent event) {
    // Iterate directly on copy of listeners.
    List list = (List) this.listeners.clone();
    for (int i = 0, size = list.size(); i < size; ++i) {
      ((FinishListener) (list.get(i))).finished(event);
    }
  }

  /**
   * Shows or hides the wizard and refreshes the button state when shown.
   * @see javax.swing.JDialog#setVisible(boolean)
   */
  public void setVisible(boolean visibleState) {
    super.setVisible(visibleState);
    if (visibleState) {
      this.refresh();
    }
  }


  // Decodes an obfuscated string literal.
  private static String xorChars(String text)
  {
    char[] chars = text.toCharArray();
    int range = chars.length - 1;
    

    int keyMax = 5;
    

    char[] keys = { 'h', '\b', ',', '\f', '\'' };
    

    int y = 0;
    for (int x = 0; x <= range; x++)
    {
      int z = y % keyMax;
      chars[x] = ((char)(chars[x] ^ keys[z]));
      y++;
    }
    String result = new String(chars);
    
    return result;
  }
}
