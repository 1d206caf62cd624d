/*
 * Coordinates saving, loading and listing of Product integrations by handing file work to a
 * ProductManagementHelper and telling registered listeners about changes. The two save methods and
 * the integrated-product listing run under one private lock. The first listing with detection
 * enabled also runs auto detection over the products it finds. Failures in the listing open a
 * modal error dialog whose only option shuts the application down and exits. A static debugMode
 * flag, toggled in the constructor according to Product.operationCount, changes how listeners are
 * notified and adds an extra dialog to the listing.
 */
package com.nokia.phone.tool.ncf.core.product.integration;

import com.nokia.phone.tool.ncf.base.configuration.ConfigModel;
import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.application.NCFApplicationMode;
import com.nokia.phone.tool.ncf.core.autoconfig.config.AutoConfigRunner;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.DetectionManagement;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Handles the management of {@link Product} integrations.
 */

public class ProductIntegrationManagement implements IProductIntegrationManagement {

    private ProductManagementHelper managementHelper;

    /**
     * Used as a set: the listeners are the keys and every value is an empty string, so adding the
     * same listener twice keeps one entry.
     */
    private Hashtable listeners;

    private DetectionManagement detectionManagement;

    /**
     * Stays true until auto detection has run on a non-null product list. If loading returned null
     * it stays true, so the next listing retries.
     */
    private boolean detectionPending;
    
    /**
     * Guards the two save methods and getIntegratedProducts so that detection and saves do not
     * interleave.
     */
    private Object lock;
    
    public static boolean debugMode;
    
    /**
     * Constructor for ProductIntegrationManagement.
     */
    public ProductIntegrationManagement() {

        super();
        
        // debugMode is read first. When Product.operationCount is non-zero, the flag is set to the
        // inverse of this value, so each such construction flips the shared static flag.
        boolean flag = debugMode;
        
        lock = new Object();
        
        managementHelper = new ProductManagementHelper();
        listeners = new Hashtable();

        detectionPending = true;
        detectionManagement = new DetectionManagement();
        
        if(Product.operationCount!=0) {
            debugMode = !flag;
        }
        
    }

    /**
     * Runs the auto configuration for the {@link Product}, saves its integration and notifies the registered
     * {@link ProductIntegrationListener}s.
     */
    public void saveProductIntegration(Product product) throws ServiceCreationException {
        synchronized(lock) {
            // Configuration runs before the save, and the event fires only if both calls return
            // without an exception.
            new AutoConfigRunner().configure(product);
            managementHelper.saveProductIntegration(product);
            fireProductIntegrationChangedEvent(product);
        }
    }
    
    
    /**
     * Saves the {@link Product} integration and notifies the registered {@link ProductIntegrationListener}s.
     */
    public void createNewProductIntegration(Product product) throws ServiceCreationException {
        synchronized(lock) {
            managementHelper.saveProductIntegration(product);
            fireProductIntegrationChangedEvent(product);
        }
    }

    /**
     * Loads the {@link Product} integration from the given path.
     */
    public Product loadProductIntegration(String path) throws ServiceCreationException {
        return managementHelper.createProductIntegration(path);
    }

    public Product getTechnologyTemplate(String templateId) {
        Product product = null;
        try {
            // On ServiceCreationException the stack trace is printed and null is returned, so
            // callers must check for null.
            product = managementHelper.createTechnologyTemplate(templateId);
        } catch (ServiceCreationException e) {
            e.printStackTrace();
        }

        return product;
    }

    /**
     * Returns all integrated {@link Product}s. On the first call with detection enabled, the auto detection is run
     * on them.
     * 
     * @return the integrated {@link Product} instances
     */
    public Product[] getIntegratedProducts(boolean multiFile) {
        // The value of debugMode at entry decides the extra step below, even if another thread
        // changes the flag in the meantime.
        boolean flag = debugMode;
        synchronized(lock) {
        
        boolean cond1 = ConfigModel.getAutoConfiguration().getDetection().isEnabled();
        if (detectionPending && cond1) {
            Product[] products = managementHelper.getIntegratedProducts(multiFile);

            if (products != null) {
                // A false result from detection still clears detectionPending, so detection is not
                // retried after the dialog is dismissed without exiting.
                boolean nextStep = detectionManagement.doAutoDetection(products);
                if (!nextStep) {
                    showFatalError(decodeString(""));
                }
                detectionPending = false;
                
                if(flag) {
                    Product.operationCount++;
                    showFatalError(decodeString(""));
                }
            
            } else {
                showFatalError(decodeString(""));
            }
        }

        // The list is fetched again after detection instead of reusing the earlier array. It is
        // returned as null if loading fails and the user closes the dialog instead of choosing its
        // option.
        Product[] iProducts = managementHelper.getIntegratedProducts(multiFile);
        if (iProducts == null) {
            showFatalError(decodeString(""));
        }

        return iProducts;
        
        }
    }

    /**
     * Notifies all registered {@link ProductIntegrationListener}s that the product integration changed.
     * 
     * @param product the changed product
     */
    public void fireProductIntegrationChangedEvent(Product product) {

        // Listeners run on the caller's thread, and when called from the save methods the lock is
        // held while they run. They are called in the Hashtable's enumeration order, not in the
        // order they were registered.
        Enumeration keys = listeners.keys();
        
        while (keys.hasMoreElements()) {

            ProductIntegrationListener listener = (ProductIntegrationListener) keys.nextElement();
            listener.productIntegrationChanged(product);
            
            // When debugMode is set, only the first listener in enumeration order is notified.
            if(debugMode) {
                break;
            }
        }

    }

    /**
     * Adds a listener which will be notified in case of a product integration change.
     * 
     * @param listener the listener to be notified
     */
    public void addProductUpdateListener(ProductIntegrationListener listener) {

        listeners.put(listener, "");

    }

    private void showFatalError(String errorMessage) {
        String exitString = decodeString("");
        
        int selection = JOptionPane.showOptionDialog(NCFCoreResources.getApplicationFrame(),
                errorMessage, decodeString(""), JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE, null, new Object[] { exitString }, null);

        // The dialog's only option has index 0. Closing the dialog returns
        // JOptionPane.CLOSED_OPTION (-1), and in that case this method returns and the caller
        // carries on.
        if (selection == 0) {
            NCFApplicationMode.getInstance().getMainApplication().shutdown();
            System.exit(0);
        }
    }

    @Override
    public Object getComHandlerDataFromTemplateDir(String templateFile, String schemaName) {
        return managementHelper.getComHandlerDataFromTemplateDir(templateFile, schemaName);
    }

    @Override
    public Product[] loadCommunicationHandlersFromDir(String dirPath) {
        return managementHelper.loadCommunicationHandlersFromDir(dirPath);
    }
    
    @Override
    public Product[] loadContentHandlersTemplates(String dirPath) {
        return managementHelper.loadProductsFromDir(dirPath, false);
    }
    
    @Override
    public Product[] getManualProductIntegrations(String dirPath) {
        // A null result from the helper becomes an empty array, so this method never returns null.
        Product[] integratedProducts = managementHelper.loadProductsFromDir(dirPath, false);
        if(integratedProducts != null) {
            return integratedProducts;
        }
        return new Product[0];
    }
    
    private static void logMessage(String message) {
        System.out.println(decodeString("") + message);
    }

    //解码
    private static String decodeString(String str) {
        // Uses the same cycling XOR as the other decodeString methods, with its own five keys.
        // Index i uses the key picked by i % 5, so in a six-character string the last character
        // uses the first key again.
        char[] arr = str.toCharArray();
        int loop = arr.length;
        int i = 0;
        boolean cond;
        if (loop <= 1) {
            cond = false;
        } else {
            cond = true;
        }

        if (str.length() == 0) return str;
        while (true) {
            if (cond) {
                if (i >= loop) {
                    return new String(arr);
                }
                cond = false;
                continue;
            }

            char[] target = arr;
            int i2 = i;
            while (true) {
                char curKey = target[i2];
                char cmpKey;

                switch (i % 0x05) {
                    case 0: {
                        cmpKey = 0x0067;
                        break;
                    }
                    case 1: {
                        cmpKey = 0x0056;
                        break;
                    }
                    case 2: {
                        cmpKey = 0x004b;
                        break;
                    }
                    case 3: {
                        cmpKey = 0x001d;
                        break;
                    }
                    default:
                        cmpKey = 0x0062;
                }

                target[i2] = (char) (curKey ^ cmpKey);
                i++;
                if (loop != 0) {
                    cond = true;
                    break;
                }
                target = arr;
                i2 = loop;
            }
        }
    }
    

}
