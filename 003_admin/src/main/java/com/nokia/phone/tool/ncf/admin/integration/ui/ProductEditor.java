/*
 * Wizard dialog that builds a new Product from scratch. loadData creates the product with a fresh
 * handler factory and a default ProductData, then creates three pages that all share that one
 * product and report to this dialog. finish sets the product id from the integration folder name
 * derived from the product name, copies the product icon and resets the factory's class loader,
 * printing and swallowing any exception. getProduct hands the result back to the caller. loadData
 * must come before finish or getProduct, which otherwise see a null product.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.admin.dialogs.ProductIconCopier;
import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.admin.ui.wizard.PageController;
import com.nokia.phone.tool.ncf.admin.ui.wizard.WizardDialog;
import com.nokia.phone.tool.ncf.admin.ui.wizard.WizardListener;
import com.nokia.phone.tool.ncf.base.util.HandlerObjectFactory;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProcessListTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProductDataImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProductIntegrationListTypeImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.StartupListTypeImpl;
import com.nokia.phone.tool.ncf.core.product.integration.ProductIntegrationManagement;

import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * This class implements a Product Wizard
 */
public class ProductEditor extends WizardDialog implements PageController {
	/** 
	 * The product information tab
	 */
	private ProductSource productInfoPanel;
	
	/** 
	 * The executable tab
	 */
	private ProductSource executablePanel;
	
	/** 
	 * The integration tab
	 */
	private ProductSource integrationPanel;
	
	/** 
	 * The startup options tab
	 */
	private ProductSource startupOptionsPanel;
	
	/** 
	 * The java executable tab
	 */
	private ProductSource javaExecutablePanel;
	
	/** 
	 * The environment tab
	 */
	private ProductSource environmentPanel;
	
	/**
 	 * The page element returned by getPage
 	 */
	private ItemListElement page;
	
	/** Product object. */
	private Product product;
	
	/** directory separator */
	private String dirSeparator = NCFCoreResources.getDirSeparator();
	/** Integration folder. */
    private String integrationFolder;
	/** product folder */
	private String productFolder;
	/** Product Integration Manager */
	private ProductIntegrationManagement integrationManager;
	
	
	/**
	 * Standard constructor
	 */
	public ProductEditor() {
		// The dialog title is produced by decodeString.
		super(decodeString(""));
	}
	
	/** 
	 * Gets the ItemListElement
	 *
	 * @return the ItemListElement of this wizard
	 */
	public ItemListElement getPage() {
		return this.page;	
	}
	
	/** 
	 * Ignores the given products.
	 */ 
	public void setProducts(Product[] products) {
	}
	
	/**
	 * Mode passed to each of the three page constructors in loadData.
	 */
	public static final int MODE_STANDARD = 1;
  
	/**
	 * map, dataList and integrationList are passed only to the integration page. Each call
	 * replaces the product and all three pages.
	 */
	public void loadData(Hashtable map, CommunicationHandlerData[] dataList, ProductIntegration[] integrationList) {
    // create product
    product = new Product();
    HandlerObjectFactory handlerObjFactory = new HandlerObjectFactory();
    product.setHandlerObjFactory(handlerObjFactory);
    
    // create data
    ProductData pd = new ProductDataImpl();
    // Sets the product to be active and to start and shut down with the environment, without
    // multi-instance support.
    pd.setActiveInEnvironment(true);
    pd.setApplication("");
    pd.setMessage("");
    pd.setProductType("");
    pd.setProductIcon("");
    pd.setMultiInstanceSupport(false);
    pd.setShutdownOnEnvironment(true);
    pd.setStartupOnEnvironment(true);
    // New list containers go in so the pages and later code that read the process, integration or
    // startup lists get objects rather than null.
    pd.setProcessList(new ProcessListTypeImpl());
    pd.setProductIntegrationList(new ProductIntegrationListTypeImpl());
    pd.setStartupList(new StartupListTypeImpl());
    
    // Attached before any page receives the product, so every page sees this ProductData.
    product.setProductData(pd);
    
    // create panels
    String[] pageNames = new String[] {decodeString(""),
        decodeString(""),
        decodeString("")
    };
    productInfoPanel = new GeneralTab(MODE_STANDARD);
    productInfoPanel.setListener(this);
    productInfoPanel.setProduct(product);
    
    integrationPanel = new IntegrationPanel(MODE_STANDARD, map, dataList, integrationList);
    integrationPanel.setListener(this);
    integrationPanel.setProduct(product);
    
    startupOptionsPanel = new ProductEditorPanel(MODE_STANDARD);
    startupOptionsPanel.setListener(this);
    startupOptionsPanel.setProduct(product);
    
    // Page order here sets the wizard's order: general info, integration, then startup options.
    super.setPages(new JComponent[] {
      (JComponent) productInfoPanel,
      (JComponent) integrationPanel,
      (JComponent) startupOptionsPanel
    }, pageNames);
  } 
  
  public void addWizardListener(WizardListener listener) {
    super.addWizardListener(listener);
  }
  
  /**
   * obj is not used. The id must be set before the icon copy, since the copier receives the same
   * ProductData. Failures are printed and swallowed, so this method never throws.
   */
  public void finish(Object obj) {
    try {
      ProductData data = product.getProductData();
      String path = NCFCoreResources.getNCFIntegrationDirName();
      String folderName = NCFEnvUtils.getIntegrationFolderName(product.getProductData().getProductName());
        product.getProductData().setProductId(folderName);
        
        ProductIconCopier.copyProductIcon(product.getProductData()); 
        // The reset is guarded because the factory can be null on a product not built by loadData.
        if (product.getHandlerObjFactory() != null) {
        	product.getHandlerObjFactory().resetClassLoader();
        }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
  
	/** Nothing is committed here. */
	public void commit() {
	}
  
	/**
	 * Gets the product built by this wizard
	 *
	 * @return Object containing the Product
	 */
  public Object getProduct() {
    return product;
  }
  
  /**
   * Page switches need no action because all pages edit the same shared product.
   */
  public void pageChanged(int previousPage, int currentPage) {
  }

	/**
     * Decodes input string. Scrambled with a five-key XOR.
     * @param inputStr to be decoded
     * @return decoded string
     */
    private static String decodeString(String inputStr) {
		
		 // Position-cycled XOR like the panels' decoders, with this class's own five keys; index 9
		 // uses the default-branch key because 9 % 5 is 4.
		 char chars[] = inputStr.toCharArray();
       	 int length = chars.length;
       	 int i = 0;
       	 
       	 // Needed because the do-while touches chars[0] before checking the length.
       	 if (inputStr.length() == 0) return inputStr;
       	 do {
			char c = chars[i];
			int key;
			
			switch(i % 5) {
				case 0: 
					key = 0x3E; break;
				case 1: 
					key = 0x1E; break;
				case 2: 
					key = 0x57; break;
				case 3: 
					key = 0x1A; break;
				default: 
					key = 0x4C; break;
			}
			chars[i] = (char) (c ^ key);
			i++;
         } while (i < length);
         
         String outputStr = new String(chars);
         return outputStr;
    }

}
