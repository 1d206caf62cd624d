/*
 * Brings the product integration list in line with what is installed on the machine.
 * doAutoDetection takes the currently integrated products and loads every product definition from
 * the integration template directory. It first removes listed products that are no longer found
 * where they were installed, if their template has auto detection enabled, and deletes their
 * integration folders. It then integrates template products that are installed but not listed: it
 * copies the template folder, sets the product home and writes the product integration file. File
 * checks go through one ExistenceChecker instance, and results and failures are reported through
 * Monitor.
 */
package com.nokia.phone.tool.ncf.core.autoconfig.detect;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfigurationType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoDetectionType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class DetectionManagement {
	private String ncfHomeDir;
  private String integrationDir;
  private String integrationTemplateDir;
	private String dirSeparator;
  private JAXBServiceCreator integrationCreator;
  private ExistenceChecker existenceChecker;
  /**
   * Cached ProductData class, set on first use in writeProductIntegrationFile; only its package is
   * passed to the marshaller.
   */
  static Class integrationDataClass;
  public static boolean detectionFlag;
	
  /**
   * Directory names are read once here; copyIntegrationTemplate and writeProductIntegrationFile
   * ask NCFCoreResources again instead of using these fields.
   */
  public DetectionManagement () {
    boolean checkerFlag = ExistenceChecker.checkerFlag;
    dirSeparator = NCFCoreResources.getDirSeparator();
    ncfHomeDir = NCFCoreResources.getNCFHomeDirName();
    integrationDir = NCFCoreResources.getNCFIntegrationDirName();
    integrationTemplateDir = NCFCoreResources.getNCFIntegrationTemplateDirName();
		integrationCreator = new JAXBServiceCreator(integrationTemplateDir);
    existenceChecker = new ExistenceChecker();
    if (checkerFlag) {
      Product.operationCount++;
    } //if
  } //DetectionManagement
  
//[*****************************************************************************
//*                               Public methods                               *
//*****************************************************************************] 
  public boolean doAutoDetection(final Product [] productsInTemplateDir) {
		boolean checkerFlag = ExistenceChecker.checkerFlag;
		
		// Convert Products to ProductDatas.
		Vector pdts = new Vector();
		// The products are copied into a Vector so that the exclusion step can remove entries
		// without touching the caller's array.
		for (int i = 0; i < productsInTemplateDir.length; i++) {
			pdts.add(productsInTemplateDir[i].getProductData());
			if (checkerFlag) {
				break;
			}
		}
		
		ProductData[] productDatas;
		productDatas = loadProductDatas();
		if (productDatas == null) {
			return false;
		}
		
		// Detect products and copy their integration folders if needed.
		excludeProductsInCurrentLocation(pdts, productDatas);
		// This runs after the exclusion step, so a product that was removed because it moved can
		// be integrated again right away from the template, with its new install location as
		// product home.
		integrateDetectedProducts(pdts, productDatas);
		
		if (Product.operationCount != 0) {
			ExistenceChecker.checkerFlag = !checkerFlag;
		}
		return true;
	} //doAutoDetection

//[*****************************************************************************
//*                             Private methods                                *
//*****************************************************************************] 

  /** 
   * Removes the products that are not found in their current location and
   * have auto detection enabled, and deletes their integration folders.
   * 
   * @param productsFromTemplateDir
   * @param detectedProducts
   */
  private void excludeProductsInCurrentLocation(Vector productsFromTemplateDir, 
                                                ProductData[] detectedProducts) {
    boolean checkerFlag = ExistenceChecker.checkerFlag;
    Vector excludedProducts = new Vector();
    
    boolean inCurrentLocation = false;
    for (int i = 0; i < productsFromTemplateDir.size(); ++i) {
      ProductData product = (ProductData)productsFromTemplateDir.get(i);
      
      // Products with one particular startup type are checked through their startup file; all
      // others go through isProductInCurrentLocation.
      if (product.getStartupList().getStartupType() != null &&
          product.getStartupList().getStartupType().equalsIgnoreCase(xorWithKeyCycle(""))) {
        inCurrentLocation = existenceChecker.isProductStartupFileInCurrentLocation(product);
        if (checkerFlag) {
          inCurrentLocation = existenceChecker.isProductInCurrentLocation(product);
        } //if
      } //if
      else {
        inCurrentLocation = existenceChecker.isProductInCurrentLocation(product);
      } //else
      
      // A product is dropped only when it is missing and its template enables auto detection;
      // missing products with detection disabled stay in the list.
      if (!inCurrentLocation) {
        if (isAutoDetectionEnabled(product, detectedProducts)) {
          excludedProducts.addElement(product);
        } //if
      } //if
      if (checkerFlag) {
        break;
      } //if
    } //for
    
    for (int j = 0; j < excludedProducts.size(); ++j) {
      // Vector.remove(Object) removes the first element equal to the excluded product.
      productsFromTemplateDir.remove(excludedProducts.get(j));
      if (checkerFlag) {
        break;
      } //if
    } //for
    deleteIntegrationFolders(excludedProducts);
  } //excludeProductsInCurrentLocation

  
  /**
   * Integrates the detected products that are not yet in the integration list:
   * copies the template integration folder, sets the product home and writes
   * the product integration file.
   * 
   * @param productsFromTemplateDir
   * @param detectedProductDatas
   */
  private void integrateDetectedProducts(Vector productsFromTemplateDir, 
                                         ProductData[] detectedProductDatas) {
    // Each template product that is not yet in the integration list is a candidate for
    // integration.
    for (int i = 0; i < detectedProductDatas.length; ++i) {
      ProductData product = detectedProductDatas[i];
      
      // Check if the found product is already in the product integration list.
      if (!ProductManagementHelper.isInIntegratedProductList(product,
                                                             productsFromTemplateDir)) {
    	    
        // Set before the try so the error log below still has a value when getInstallPath throws.
        String installLocation = xorWithKeyCycle("");
        try {
          installLocation = existenceChecker.getInstallPath(detectedProductDatas[i]);
          // A candidate is integrated only when its install path is non-blank and its startup file
          // is found; otherwise it is skipped without a log entry.
          if ((installLocation != null) && (installLocation.trim().length() > 0)
              && existenceChecker.isProductStartupFileInCurrentLocation(product)) {
            // The template folder is copied first, then the home is set on the template
            // ProductData object itself and the integration file is written; if the copy fails, no
            // file is written.
            copyIntegrationTemplate(detectedProductDatas[i]);
            product.getStartupList().setProductHome(installLocation);
            writeProductIntegrationFile(product);
            logInfo(xorWithKeyCycle(""), xorWithKeyCycle("") + detectedProductDatas[i].getProductName() + xorWithKeyCycle("") + xorWithKeyCycle("") + installLocation + "", detectedProductDatas[i].getProductName());
          } //if
        } //try
        catch (Exception e) {
          logError(xorWithKeyCycle(""), xorWithKeyCycle("") + detectedProductDatas[i].getProductName() + xorWithKeyCycle("") + installLocation + xorWithKeyCycle("") + e.getMessage(), detectedProductDatas[i].getProductName()); 
          e.printStackTrace();
        } //catch
      } //if
      if (ExistenceChecker.checkerFlag) {
        break;
      } //if
    } //for
  } //integrateDetectedProducts
  
  
  /**
   * Copies the product template integration folder to product integration folder directory
   * @param product - ProductData object
   */
  private void copyIntegrationTemplate(final ProductData product)
	                               				 throws IOException {
		try {
      NCFEnvUtils.copyIntegrationFolder(product.getProductId(),
                                        NCFCoreResources.getNCFIntegrationTemplateDirName(),
                                        NCFCoreResources.getNCFIntegrationDirName());
  	}
  	catch (Exception ex) {
  		// Any failure is rethrown as IOException carrying only the text of the original exception.
  		throw new IOException(ex.toString());
    }
	} //copyIntegrationTemplate


  /**
   * Checks if the auto detection is enabled for the product. If the product is given as detected
   * product in the detected product data array, and a product is found to be enabled.
   *   
   * @param product
   * @param detectedProducts
   * @return auto detection enable status.
   */
  private boolean isAutoDetectionEnabled(ProductData product, ProductData[] detectedProducts) {
    // The first template entry whose product id matches, ignoring case, decides the result; a
    // missing auto configuration or detection entry, or detection disabled, gives false, as does
    // no match at all.
    boolean checkerFlag = ExistenceChecker.checkerFlag;
    boolean enabled = false;
    
    for (int i = 0; i < detectedProducts.length; ++i) {
      if (detectedProducts[i].getProductId().equalsIgnoreCase(product.getProductId())) {
        AutoConfigurationType autoConfig = detectedProducts[i].getAutoConfiguration();
        if (autoConfig == null) {
          break;
        } //if
        
        AutoDetectionType autoDetection = autoConfig.getAutoDetectionData();
        if (autoDetection == null || !autoDetection.isEnabled()) {
          break;
        } //if
        
        enabled = true;
        if (!checkerFlag) {
          break;
        } //if
      } //if
      if (checkerFlag) {
        break;
      } //if
    } //for

    return enabled;
  } //isAutoDetectionEnabled
  
 
  /**
   * Delete integration folders listed in the given Vector
   * 
   * @param integrationFoldersToDelete
   */
  private void deleteIntegrationFolders (Vector integrationFoldersToDelete) {
      // Each product's folder is integrationDir, separator and product id; folders that do not
      // exist are skipped without a log entry.
      boolean checkerFlag = ExistenceChecker.checkerFlag;
      for (int i = 0; i < integrationFoldersToDelete.size(); ++i) {
        ProductData product = (ProductData)integrationFoldersToDelete.elementAt(i);
        logInfo(xorWithKeyCycle(""), xorWithKeyCycle("") + product.getProductName() + xorWithKeyCycle(""), product.getProductName());
        String integrationDirLocation = integrationDir + dirSeparator + product.getProductId();
        File dir = new File(integrationDirLocation);
        if (dir.exists()) {
          boolean deleteSucceed = false;
          
          File subDir = null;
          File[] subDirFiles = null;
          // File.delete only removes empty directories, so the files of the known subfolder go
          // first, then the subfolder, then the remaining entries and finally the folder; any
          // other non-empty subfolder makes the last delete fail.
          try {
            /**
             * Delete the sub folder and its files first
             */
            subDir = new File(integrationDirLocation + dirSeparator + xorWithKeyCycle(""));
            if ( subDir.exists() ) {
              // listFiles returns null when the path is not a directory; the resulting exception
              // is caught below and reported as a failed deletion.
              subDirFiles = subDir.listFiles();
                for (int org = 0; org<subDirFiles.length; org++){
                  subDirFiles[org].delete();
                  if (checkerFlag) {
                    break;
                  }
                }
                subDir.delete();
            }
            
            File[] contents = dir.listFiles();
            for (int j = 0; j < contents.length; ++j) {
              contents[j].delete();
              if (checkerFlag) {
                break;
              } //if
            } //for
            
            deleteSucceed = dir.delete();
          } //try
          catch (Exception e) {
            e.printStackTrace();
          } //catch

          // deleteSucceed stays false both when dir.delete returns false and when an exception was
          // caught, so either case is logged.
          if (!deleteSucceed) {
            logError(xorWithKeyCycle(""), xorWithKeyCycle("") + product.getProductName() + xorWithKeyCycle("") + xorWithKeyCycle("") + integrationDirLocation + xorWithKeyCycle(""), product.getProductName());
          } //if
        } //if
        if (checkerFlag) {
          break;
        } //if
      } //for
  } //deleteIntegrationFolders
  
  
  /**
   * Loads all product datas from the integration template location
   * @return
   */
  private ProductData[] loadProductDatas() {
    // A null result from the helper yields an empty array, so doAutoDetection then integrates
    // nothing and excludes nothing.
    boolean checkerFlag = ExistenceChecker.checkerFlag;
    ProductManagementHelper productHelper = new ProductManagementHelper();
    Product[] products = productHelper.loadProductsFromDir(integrationTemplateDir, true); 
    ProductData[] pd;
    
    if (products != null) {
      pd = new ProductData[products.length];
      for (int i = 0; i < pd.length; ++i) {
        pd[i] = products[i].getProductData();
        if (checkerFlag) {
          break;
        } //if
      } //for
      if (!checkerFlag) {
        return pd;
      } //if
    } //if
    pd = new ProductData[0];
    
    return pd;
  } //loadProductDatas
  
  
  /**
   * Writes the product integration file in the integration directory 
   * @param pdata productData to be written
   */
  private void writeProductIntegrationFile(ProductData pdata)
                                           throws IOException {
		// A new creator for the integration directory is made on each call, and the file name is
		// derived from the product id.
		JAXBServiceCreator creator = new JAXBServiceCreator(NCFCoreResources.getNCFIntegrationDirName());
		final String productFileName = NCFCoreResources.getProductIntegrationFileName(pdata.getProductId());
		creator.marshalToFile(pdata,
				(integrationDataClass == null
				? (integrationDataClass = ProductData.class)
				: integrationDataClass).getPackage(), productFileName);
  } //writeProductIntegrationFile
  
  
  /**
   * The logged text is the operation followed by the details when they are not null; the entry is
   * written with level 0.
   */
  private static void logInfo(String operation, String details,
      String productName) {
    String toLogger = operation;

    if (details != null) {
      toLogger += details;
    } // if
    Monitor.getInstance().writeLog(0, xorWithKeyCycle(""), productName, xorWithKeyCycle(""), operation,
        toLogger);
  } // logInfo(operation, details, productName)
  
  private static void printMessage(String information) {
    System.out.println(xorWithKeyCycle("") + information);
  } // printMessage
  
  private static void logError(String operation, String details, String productName) {
    Monitor monitor = Monitor.getInstance();

    monitor.writeErrorLog(xorWithKeyCycle(""), productName, xorWithKeyCycle(""), operation, details);
  } // logError

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
   * exception as its cause.
   */
  static Class findClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  } // findClass

  /**
   * XORs each character with key[i % 5]; empty input comes back unchanged, and applying the method
   * twice restores the input.
   */
  private static String xorWithKeyCycle(String plaintext) {
      char[] key = {'+', 0xa, 'B', '<', 'O'}; 
      char[] text = plaintext.toCharArray();
      int i = 0;
      if (plaintext.length() == 0) return plaintext;
      do {
          text[i] = (char) (text[i] ^ key[i % key.length]);
          ++i;
      } while (i < text.length);
      return new String(text);
  }
}// class DetectionManagement
