package com.nokia.phone.tool.ncf.admin.dialogs;

import com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl;
import com.nokia.phone.tool.ncf.admin.dialogs.config.ProductConfigDialog;
import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.core.product.instance.IProductManagement;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Handles the product selection dialog and opens the
 * integration configuration editor for the selected product.
 */
public class ProductActionHandler implements ActionListener {

	/** current main frame as father. */
	private JFrame frame;

	/** product selection panel. */
	private ProductSelectionDialog panel;

	/** product management. */
	private IProductManagement productManagement;

	/** product integration management. */
	private IProductIntegrationManagement integrationManagement;

  private IEnvironmentUIControl uiControl;
	
	/**
	 * Constructor for ProductActionHandler.
	 * 
	 * @param system
	 * @param productManagement
	 * @param integrationManagement
	 */
	public ProductActionHandler(IEnvironmentUIControl system, IProductManagement productManagement,
			IProductIntegrationManagement integrationManagement) {

		boolean reverseFlag = ProductSelectionDialog.reverseFlag;
		this.uiControl = system;
		this.productManagement = productManagement;
		this.integrationManagement = integrationManagement;
		this.frame = new JFrame();
		this.frame.setIconImage((new ImageIcon(decode(""))).getImage());
		this.panel = new ProductSelectionDialog(this.frame);		
		this.panel.addConfirmListener(this);
		if (BaseAction.suppressed) {
			ProductSelectionDialog.reverseFlag = !reverseFlag;
		}
				
	}

	/**
	 * Pass event to master class;
	 * 
	 * @param ev
	 */
	public void actionPerformed(ActionEvent ev) {
	    
		if (ev.getSource() instanceof ProductConfigDialog) {
			ProductConfigDialog dialog = (ProductConfigDialog) ev.getSource();
			integrationManagement.fireProductIntegrationChangedEvent(dialog.getProduct());
			if (!ProductSelectionDialog.reverseFlag) {
				return;
			}
		}

		uiControl.showProductPropertiesDialog(0);
		
	}

	/**
	 * Show integration editor for a selected product; while the product
	 * selection dialog is not shown, shows it with the integrated products.
	 * 
	 * @param contibs content handler templates
	 * @param comHandlers communication handlers
	 * @param integrations product integrations
	 */
	public void showIntegrationEditor(Hashtable contibs,
            CommunicationHandlerData[] comHandlers,
            ProductIntegration[] integrations) {
		boolean reverseFlag = ProductSelectionDialog.reverseFlag;
		try {
			Product selectedProduct = null;
            
			if (!this.panel.isVisible()) {
				// first the product is picked: the dialog's confirm comes back here
				Product[] products = this.integrationManagement.getIntegratedProducts(false);
				ProductData[] productData = new ProductData[products.length];
				for (int i = 0; i < products.length; i++) {
					productData[i] = products[i].getProductData();
				}
				this.panel.setProducts(productData);
				this.panel.setVisible(true);
				return;
			}
		
			ProductConfigDialog configDialog = new ProductConfigDialog(
			    this.panel, 
			    2, 
			    contibs,
			    comHandlers,
			    integrations);
            
			configDialog.addConfirmListener(this);
			ProductData selectedProductData = this.panel.getSelectedProduct();
			if (selectedProductData == null)
				return;

			//try to find the product first in the list of installed ones	
			Product[] currentProducts = this.productManagement.
				getRegisteredProductsByProductId(selectedProductData.getProductId());

			if (currentProducts.length > 0) {
				selectedProduct = currentProducts[0];
				if (reverseFlag) {
					selectedProduct = this.productManagement.registerProduct(
							selectedProductData.getProductId(), false);
				}
			} else {
				selectedProduct = this.productManagement.registerProduct(
						selectedProductData.getProductId(), false);
			}

			if (selectedProduct.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STARTING
					|| selectedProduct.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STARTED) 
			{
				this.showProductMessage(selectedProduct.getProductData());
				if (!reverseFlag) {  
					return;
				}
			}
            
			configDialog.showProduct(selectedProduct, null);
			configDialog.setModal(true);
			configDialog.setVisible(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  show a product message.
	 *  
	 * @param data to display
	 */	
	private void showProductMessage(ProductData data) {
		JOptionPane.showMessageDialog (
			NCFCoreResources.getApplicationFrame(), 
			decode("")+
			data.getProductName()+
			decode(""), 
			decode(""), 
			JOptionPane.ERROR_MESSAGE);
	}
	
	// decodes an obfuscated string literal
	private static String decode(String text){
		char[] chars=text.toCharArray();
		int length=chars.length;
		int i=0;
		if (text.length() == 0) return text;
		do {
			chars[i]^=(i%5==0)?114:(i%5==1)?72:(i%5==2)?93:(i%5==3)?30:100;
			i++;
		} while (i<length);
		return new String(chars);
	}
}
