/*
 * Listens to the process detector, binds each newly started process to a product instance, and
 * releases processes when they stop. It keeps two caches: integrated products, rebuilt on every
 * integration change, and registered product instances keyed by registry key, kept up to date
 * through registration callbacks. A start event first looks for a free matching process definition
 * among the registered instances, then among the integrated products. The owning product id then
 * drives binding: existing instances from process management come first, then registered
 * instances, and finally a newly registered instance. Start, stop and registration handling
 * synchronize on a shared lock object.
 */
package com.nokia.phone.tool.ncf.core.product.instance.detection.process;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.core.application.NCFApplicationMode;
import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.instance.IProductProcessManagement;
import com.nokia.phone.tool.ncf.core.product.instance.ProductLifeCycleListener;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;
import com.nokia.phone.tool.ncf.core.product.integration.ProductIntegrationListener;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/** Class handles detected processes. Binds processes with instantiated products.
  * Runs new instances of products if necessary.
  */
public class ProcessService implements ProductIntegrationListener, ProductProcessListener, ProductLifeCycleListener {

    private ProcessDetector processDetector = null;
    /**
     * Maps product id to integrated product. findIntegrationInfo uses it as the fallback source of
     * process definitions; it is cleared and rebuilt on each integration change.
     */
    private Hashtable integratedProducts = new Hashtable();
    /**
     * Maps registry key to product instance. The first registration for a key wins, and
     * findIntegrationInfo and the second binding tier look here.
     */
    private Hashtable registeredProducts = new Hashtable();
    /**
     * Guards registeredProducts and the bind and release sequences. processStarted and
     * processStopped hold it together with this object's monitor.
     */
    private Object lock = new Object();
    private NCFApplicationMode appMode = null;
    private EnvManagement envManagement = null;
    private IProductProcessManagement productProcessManagement = null;
    private IProductIntegrationManagement productIntegrationManagement = null;
    /**
     * Results of checkBindingState, as tryBindToProducts uses them. FREE means bind and start
     * integration, and BOUND_OTHER means bind alongside processes the instance already owns.
     * CONFLICT means log an error and stop. ALREADY_BOUND means this instance cannot take the
     * process, so the next one is tried.
     */
    private static final int STATE_FREE = 0;
    private static final int STATE_BOUND_OTHER = 1;
    private static final int STATE_CONFLICT = 2;
    private static final int STATE_ALREADY_BOUND = 3;
    public static boolean   interrupted = false;

    /**
     * Subscribes this service to the detector for process events, to process management for
     * life-cycle events and to integration management for integration changes. It then fills the
     * integrated-product cache.
     */
    public ProcessService(IProductProcessManagement _productProcessManagement,
        IProductIntegrationManagement _productIntegrationManagement) {
        boolean interrupted = ProcessService.interrupted;
        appMode = NCFApplicationMode.getInstance();
        productProcessManagement = _productProcessManagement;
        productIntegrationManagement = _productIntegrationManagement;
        processDetector = ProcessDetector.getInstance();
        processDetector.addProductProcessListener(this);
        productProcessManagement.addProductLifeCycleListener(this);
        productIntegrationManagement.addProductUpdateListener(this);
        //fills the list of all integrated products
        refreshIntegratedProducts();
        if(interrupted) Product.operationCount++;
    }

    /**
     * A product whose id lookup throws, or whose id is null (Hashtable rejects null keys), is
     * logged and left out of the cache. A later product with the same id replaces the earlier one.
     */
    private void cacheIntegratedProduct(Product _product) {
        try {
            integratedProducts.put(_product.getProductId(), _product);
        } catch (Exception e) {
            logMessage(decodeString("") + e.toString());
        }
    }

    //synchronized method. Processes events from process detector
    public synchronized void processStarted(long pid, String processName,
        String processParameters) {
        synchronized (lock) {
            // A null result means no cached product defines a free process with this name and
            // these parameters, and the event is dropped.
            ProcessIntegrationInfo integrationInfo = findIntegrationInfo(
                    pid, processName, processParameters);

            if (integrationInfo != null) {
                // Later matching compares the definition's configured parameters; the running
                // process's own parameters are passed along in case a new instance must be
                // started.
                bindOrStartProcess(integrationInfo.getProductId(),
                    pid, processName,
                    integrationInfo.getProcess().getParameters(), processParameters);
            }
        }
    }

    /**
     * Releases the pid from the first running product that holds it. It then tells process
     * management that this product's process stopped, passing whether the application runs in lite
     * mode. If no product holds the pid, only the log entry is written.
     */
    public synchronized void processStopped(long pid) {
        boolean interrupted = ProcessService.interrupted;
        boolean isUnbound = false;
        logMessage(decodeString("") + pid);
        synchronized (lock) {
            Product product = null;
            Product[] products = productProcessManagement.getRunningProducts();
            //release the stopped process from the running product bound to it
            for (int i = 0; i < products.length; i++) {
                product = products[i];
                com.nokia.phone.tool.ncf.core.product.data.productdata.Process[] processes = product.getBindedProcesses();

                for (int k = 0; k < processes.length; k++) {
                    if (processes[k].getProcessId() == pid) {
                        logMessage(decodeString(""));
                        product.releaseProcess(processes[k].getProcessId());
                        isUnbound = true;
                        break;
                    }
                    if(interrupted) break;
                }
                // Ending the outer loop here keeps product pointing at the instance that released
                // the pid, which is reported below.
                if(isUnbound){
                    break;
                }
                if(interrupted) break;
            }
            if (isUnbound && product != null) {
                productProcessManagement.productProcessStopped(product,
                    appMode.isApplicationModeLite());
            }
        }
    }
    /**
     * Keeps the first product registered under a key and ignores later registrations with the same
     * key. A null key throws from get before the try is reached, while a null product makes put
     * throw inside the try, where it is dropped.
     */
    public void productRegistered(String registryKey, Product product) {
        synchronized(lock) {
          if (registeredProducts.get(registryKey) == null) {
            try {
              registeredProducts.put(registryKey, product);
            }
            catch (Exception e) {
              //ignore
            }
          }
        }
    }

    /**
     * Linear scan returning the registered instances whose product id equals productId, in
     * Hashtable enumeration order. An instance whose id is null throws inside the try, is printed
     * and skipped. A null productId or no match gives an empty array.
     */
    public Product[] getRegisteredProductsByProductId(String productId) {
        boolean interrupted = ProcessService.interrupted;
        synchronized (lock) {
            ArrayList al = new ArrayList();
            for (Enumeration e = registeredProducts.elements();
                e.hasMoreElements();) {
              Object p = e.nextElement();
                if (p == null) {
                  continue;
                }
                try {
                  Product prod = (Product)p;
                  if(prod.getProductId().equals(productId)) al.add(prod);
                } catch(Exception ex) {
                  ex.printStackTrace();
                  if(interrupted) break;
                }
            }
            Product[] ret_prod = new Product[al.size()];
            for(int i = 0; i < al.size(); i++) {
              ret_prod[i] = (Product)al.get(i);
              if(interrupted) break;
            }
            return ret_prod;
        }
    }

    /**
     * Removes the instance under the key; an unknown key changes nothing.
     */
    public void productUnregistered(String registryKey) {
        synchronized(lock) {
          if (registeredProducts.get(registryKey) != null) {
            registeredProducts.remove(registryKey);
          }
        }
    }

    /**
     * Life-cycle changes are ignored; bindings change only through process events.
     */
    public void productLifeCycleStateChanged(Product _productInstance) {
    }
    /**
     * Rebuilds the cache from scratch, so products no longer integrated stop matching new
     * processes.
     */
    public void productIntegrationChanged(Product _product) {
        refreshIntegratedProducts();
    }



    private synchronized void bindOrStartProcess(String productId, long processId, String processName,
            String params, String processParams) {
      // Three tiers: instances from process management, then registered instances, then a new
      // instance. tryBindToProducts returns false only when it gets a null or empty list, because
      // it starts a new instance itself when a non-empty list refuses the process. So each later
      // tier runs only when the tier before it had no candidates at all.
      if(!tryBindToProducts(productId, processId, processName, params, processParams, productProcessManagement.getProductInstancesByProductId(productId))) {
        if(!tryBindToProducts(productId, processId, processName, params, processParams, getRegisteredProductsByProductId(productId))) {
          logMessage(decodeString(""));
          startProductForProcess(productId, processId, processName, processParams);
        }
      }
    }

    // Binds the process to the first given product instance that can take it;
    // starts a new instance when all of them are already bound.
    private boolean tryBindToProducts(String productId, long processId, String processName,
            String params, String processParams, Product[] products) {
      boolean interrupted = ProcessService.interrupted;
      boolean rc = false;
      if (products != null &&
            products.length > 0) {
          for (int i = 0; i < products.length; i++) {
            // Example: two instances of a product with one process type and multi-instance
            // support, where the first already holds a process. The first gives ALREADY_BOUND and
            // is skipped; the second gives FREE, binds the process and starts integration. Without
            // multi-instance support the first gives CONFLICT, an error goes to the monitor, and
            // the loop stops with nothing bound.
            int processState = checkBindingState(products[i], processId, processName, params);
            if(processState != STATE_ALREADY_BOUND) {
              rc = true;

              if(processState == STATE_CONFLICT) {
                String msg = decodeString("");
                String additionalInfo = decodeString("") +
                                        products[i].getProductData().getProductName() +
                                        decodeString("") +
                                        products[i].getProductData().getProductName() +
                                        decodeString("");
                Monitor.getInstance().writeErrorLog(decodeString(""), products[i].getProductId(), decodeString(""), msg, additionalInfo);
              if(!interrupted) {
                break;
              }
              }

              if(processState == STATE_FREE) {
                com.nokia.phone.tool.ncf.core.product.data.productdata.Process p = products[i].findNotBindedProcessByName(
                        processName, params, false);

                bindAndStartIntegration(products[i], p, processId, processName);
                if(!interrupted) break;
              }

              // Reached for BOUND_OTHER: the process is bound with path checking, and integration
              // is not started again for an instance that already owns processes.
              com.nokia.phone.tool.ncf.core.product.data.productdata.Process p = products[i].findNotBindedProcessByName(
                        processName, params, true);
               products[i].bindProcess(processId,
                            processName + params,
                            p);
               if(!interrupted) break;
            }
            if(interrupted) {
              break;
            }
          }
          // Every instance reported ALREADY_BOUND, so a new instance is started here. rc is set so
          // that bindOrStartProcess does not start another one.
          if(!rc) {
              logMessage(decodeString("") + productId + decodeString(""));
              rc = true;
              startProductForProcess(productId, processId, processName, processParams);
          }
      }
      return rc;
    }

    /**
     * Registers a new instance of productId, finds its free definition matching the name and the
     * process's own parameters with path checking, then binds the process and starts integration.
     * If registration returns null or no definition matches, nothing is bound. Exceptions are
     * printed and swallowed.
     */
    private void startProductForProcess(String productId, long processId, String processName,
            String processParams) {
        try {
            Product productInstance =
                productProcessManagement.registerProduct(productId, false);
            if (productInstance != null) {
                ProcessIntegrationInfo integrationInfo =
                    createIntegrationInfo(productInstance, processName, processParams, true);
                if (integrationInfo != null) {
                    com.nokia.phone.tool.ncf.core.product.data.productdata.Process
                        proc = integrationInfo.getProcess();
                    if (proc != null) {
                        bindAndStartIntegration(productInstance, proc,
                                               processId, processName);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The binding key is the process name followed by the definition's parameters, the same form
     * tryBindToProducts builds. An exception from bindProcess skips the integration start, and a
     * null proc fails at getParameters in the same way.
     */
    private void bindAndStartIntegration(Product productInstance,
            com.nokia.phone.tool.ncf.core.product.data.productdata.Process proc,
            long processId, String processName) {

        try {
          productInstance.bindProcess(processId,
                                              processName + proc.getParameters(),
                                              proc);
          logMessage(decodeString("") + processId + decodeString("") + processName + decodeString("") + productInstance.getProductId() + decodeString("") + productInstance.getInstanceId());

          productProcessManagement.
                          startProductIntegration(productInstance);
        }
        catch (Exception e) {
          e.printStackTrace();
        }

    }

    /**
     * Decides by the number of process types while interrupted is false. With several types, a
     * bound process of this name gives ALREADY_BOUND, or CONFLICT without multi-instance support;
     * another bound process gives BOUND_OTHER; none gives FREE. With exactly one type, any bound
     * process gives ALREADY_BOUND, or CONFLICT without multi-instance support. A null or empty
     * type list always yields FREE.
     */
    private int checkBindingState(Product product, long processId, String processName, String params) {
      boolean interrupted = ProcessService.interrupted;
      int rc = STATE_FREE;
      List processTypes = product.getProductData().getProcessList().getProcessType();
      if (processTypes != null && processTypes.size() > 1) {
        if(product.findBindedProcessByName(processName, params) != null) {
          rc = STATE_ALREADY_BOUND;
            if(product.getProductData().isMultiInstanceSupport()) {
              return rc;
            } else {
              rc = STATE_CONFLICT;
              logMessage(decodeString(""));
              if(!interrupted) return rc;
            }
        }
        com.nokia.phone.tool.ncf.core.product.data.productdata.Process[] processes = product.getBindedProcesses();
        if(processes !=  null && (processes.length > 0)) {
          rc = STATE_BOUND_OTHER;
          if(!interrupted) return rc;
        }
      }

      if(processTypes != null && processTypes.size() == 1) {
        com.nokia.phone.tool.ncf.core.product.data.productdata.Process[] processes = product.getBindedProcesses();
        if(processes !=  null && (processes.length > 0)) {
          rc = STATE_ALREADY_BOUND;
          if(!product.getProductData().isMultiInstanceSupport()) {
            //Multi instance support disabled
            rc = STATE_CONFLICT;
            logMessage(decodeString(""));
          }
        }
      }
      return rc;
    }

    private void refreshIntegratedProducts() {
        logMessage(decodeString(""));
        // Clearing before refilling drops products that are no longer integrated; null entries
        // from integration management are skipped.
        integratedProducts.clear();
        Product[] products = productIntegrationManagement.
            getIntegratedProducts(true);
        Product product = null;
        for (int i = 0; i < products.length; i++) {
            product = products[i];
                if(product != null) {
                  cacheIntegratedProduct(products[i]);
                }
                if(ProcessService.interrupted) break;
        }
    }

    /**
     * Registered instances are tried first, with path checking, and a match whose definition has
     * process id 0 ends the search. Otherwise the result is whatever the last registered instance
     * returned, which may be non-null with a non-zero id, and that result skips the second pass.
     * Integrated products are tried without path checking only when that result is null, and the
     * first match is taken.
     */
    private ProcessIntegrationInfo findIntegrationInfo(long processId,
        String processName, String processParam) {
        ProcessIntegrationInfo pii = null;
        Enumeration e = registeredProducts.elements();
        Enumeration intProds = integratedProducts.elements();
        Product product = null;
        while(e.hasMoreElements()) {
          product = (Product)e.nextElement();
          pii = createIntegrationInfo(product,
                  processName, processParam, true);
          if(pii != null && pii.getProcess().getProcessId() == 0) {
            logMessage(decodeString("") + product.getProductData().getProductId());
            break;
          }
        }
        if(pii == null) {
          while(intProds.hasMoreElements()) {
            product = (Product)intProds.nextElement();
            pii = createIntegrationInfo(product,
                  processName, processParam, false);
            if(pii != null) {
              logMessage(decodeString("") + processName + decodeString("") + processParam);
              break;
            }
          }
        }
        if(pii == null) {
          logMessage(decodeString("") + processName + decodeString("") + processParam);
        }
        return pii;
    }

    /**
     * Pairs the free definition that findNotBindedProcessByName returns for this name and
     * parameter with the product id. The result is null when the product has no such definition.
     */
    private ProcessIntegrationInfo createIntegrationInfo(Product product,
            String processName, String param, boolean checkProcPath) {
        com.nokia.phone.tool.ncf.core.product.data.productdata.Process proc = product.findNotBindedProcessByName(processName, param, checkProcPath);
        ProcessIntegrationInfo ret = null;
        if (proc != null) {
            String productId = product.getProductId();
            ret = new ProcessIntegrationInfo(this, productId, proc);
        }
        return ret;
    }

    private void logMessage(String _message) {
        Debug.writeLog(this, _message);
    }

    // Restores a string scrambled with a repeating XOR key.
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        // Empty input is returned at once, so the do-while never indexes an empty array.
        if (s.length() == 0) return s;
        do {
            int key;
            // Same five-step cycle as the detector's helper but with its own key sequence, so
            // strings encoded for one class do not decode in the other.
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
