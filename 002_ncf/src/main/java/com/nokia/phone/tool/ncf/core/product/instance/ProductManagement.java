/*
 * Keeps products in an ordered array of ID registries and moves them through a start/stop life
 * cycle, notifying listeners and the desktop as it goes. Registering asks a helper to build a
 * Product, gives it an instance id from the first registry if it has none, adds it to the
 * registries and tells life-cycle listeners. Lookups search the registries in array order and take
 * the first match. Starting puts a product in startingProducts while its native process launches;
 * startProductIntegration then moves it to runningProducts, and stopProduct stops its handlers,
 * kills its bound processes and drops it. The two product tables and the start/stop sequences are
 * guarded by the private lock object, while changeAliasId and productProcessStopped synchronize on
 * the instance itself.
 */
package com.nokia.phone.tool.ncf.core.product.instance;

import com.nokia.phone.tool.ncf.base.exception.EnvironmentException;
import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.exception.ServiceNotFoundException;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.ShutdownListener;
import com.nokia.phone.tool.ncf.core.desktop.DesktopManager;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AliasIdChangeListener;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.instance.detection.process.utils.NativeProcessStopper;
import com.nokia.phone.tool.ncf.core.product.utils.ProductManagementHelper;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ProductManagement implements IProductManagement, IProductProcessManagement, ShutdownListener {
	/**
	 * Order matters: index 0 supplies every generated instance id, and most lookups return the
	 * first registry in this order that knows the product.
	 */
	private AbsIdRegistry[] registries;
	private ProductManagementHelper helper;
	private DesktopManager desktopManager;
	/**
	 * Instance id to Product for started products; filled by startProductIntegration and emptied
	 * by stopProduct and newEnvironmentCreated.
	 */
	private Hashtable runningProducts;
	/**
	 * Instance id to Product for products whose native process was launched by startProduct;
	 * startProductIntegration removes the entry.
	 */
	private Hashtable startingProducts;
	private NativeProcessStopper processStopper;
	/**
	 * Used as a set: the listener is the key and the value is a placeholder, so adding the same
	 * listener twice keeps one entry, and a null listener makes Hashtable.put throw
	 * NullPointerException.
	 */
	private Hashtable aliasIdListeners;
	private Hashtable lifeCycleListeners;
	/**
	 * Separate from the instance monitor used by the synchronized methods; every read or write of
	 * runningProducts and startingProducts except in newEnvironmentCreated happens while holding
	 * it.
	 */
	private Object lock = new Object();
    
	public ProductManagement(AbsIdRegistry[] registries, DesktopManager desktopManager) {
		super();

		aliasIdListeners = new Hashtable();
		lifeCycleListeners = new Hashtable();

		// Publishes this instance before the registries, tables and helper below are assigned.
		NCFCoreResources.setProductManagemen(this);

		this.desktopManager = desktopManager;
		this.registries = registries;
		
		this.runningProducts = new Hashtable();
		this.startingProducts = new Hashtable();
		
		this.processStopper = NativeProcessStopper.getInstance();
		
		this.helper = new ProductManagementHelper();
	}

	/**
	 * Follows instance id to product to the pipeline handler for the content type to its com
	 * handler. An unknown instance, a missing handler or a handler without a com handler all end
	 * in the same exception, so the caller never gets null.
	 */
	public AbsComHandler getCommunicationHandler(String instanceId, String contentType) throws ServiceNotFoundException {
		AbsComHandler comHandler = null;
		PipelineHandler handler = null;
		Product product = getRegisteredProductByInstanceId(instanceId);
		if (product != null) {
			handler = product.findPipelineHandlerByContentType(contentType);
			if (handler != null)
				comHandler = handler.getComHandler();
		}

		if (comHandler == null) {
			throw new ServiceNotFoundException(this, instanceId, contentType, ServiceNotFoundException.COMMUNICATIONHANDLER);
		}

		return comHandler;
	}

	/**
	 * Same chain as getCommunicationHandler, ending at the handler's content handler and tagged
	 * CONTENTHANDLER on failure.
	 */
	public AbsContentHandler getContentHandler(String instanceId, String contentType) throws ServiceNotFoundException {
		AbsContentHandler contentHandler = null;
		PipelineHandler handler = null;
		Product product = getRegisteredProductByInstanceId(instanceId);
		if (product != null) {
			handler = product.findPipelineHandlerByContentType(contentType);
			if (handler != null)
				contentHandler = handler.getContentHandler();
		}

		if (contentHandler == null) {
			throw new ServiceNotFoundException(this, instanceId, contentType, ServiceNotFoundException.CONTENTHANDLER);
		}

		return contentHandler;
	}

	/**
	 * If the helper returns null, nothing is registered and null is returned; the instance id is
	 * then generated in registerInstance.
	 */
	public Product registerProduct(String productId, boolean isAssignedToEnvironment) throws ServiceCreationException {
		Product product = helper.createProductIntegration(productId);

		if (product != null) {
			product.assignToEnvironment(isAssignedToEnvironment);
			registerInstance(product);
		}

		return product;
	}

	/**
	 * The given instance id is set before registering; if it is null, registerInstance still
	 * generates one from the first registry.
	 */
	public Product registerProduct(String productId, String instanceId, boolean isAssignedToEnvironment) throws ServiceCreationException {
		Product product = helper.createProductIntegration(productId);

		if (product != null) {
			product.setInstanceId(instanceId);
			product.assignToEnvironment(isAssignedToEnvironment);
			registerInstance(product);
		}

		return product;
	}

	/**
	 * The instance id must be set before the registries are called, since they store the product
	 * under it. Listeners hear of the product only after the registries hold it.
	 */
	private void registerInstance(Product product) {
		if (product != null) {
			if (product.getInstanceId() == null) {
				product.setInstanceId(registries[0].createInstanceId());
			}
			for (int i = 0; i < registries.length; i++) {
				registries[i].registerProduct(product);
				if (flag)
					break;
			}
		}
		notifyProductRegistered(product.getInstanceId(), product);
	}

	/**
	 * Removes the product's instance id from each registry, then clears its environment
	 * assignment; listeners are told after the registries.
	 */
	public void unregisterProduct(Product product) {
		if (product != null && product.getInstanceId() != null) {
			for (int i = 0; i < registries.length; i++) {
				registries[i].unregisterProduct(product.getInstanceId());
				if (flag)
					break;
			}
			product.assignToEnvironment(false);
		}
		notifyProductUnregistered(product.getInstanceId());
	}

	public boolean isProductRegistered(String instanceId) {
		boolean exist = false;
		Product product = getRegisteredProductByInstanceId(instanceId);
		if (product != null)
			exist = true;
		return exist;
	}

	/**
	 * Returns false both for an unknown instance id and for a registered product not assigned to
	 * the environment.
	 */
	private boolean isProductAssigned(String instanceId) {
		boolean exist = false;
		Product product = getRegisteredProductByInstanceId(instanceId);
		if (product != null)
			exist = product.isAssignedToEnvironment();
		return exist;
	}

	/**
	 * Unlike getRegisteredProductByInstanceId, a miss is reported by exception rather than null.
	 */
	public Product getRegisteredProductByAliasId(String aliasId) throws ServiceNotFoundException {
		Product product = null;

		for (int i = 0; i < registries.length; i++) {
			Product tmpProduct = registries[i].getRegisteredProductByAliasId(aliasId);
			if (tmpProduct != null) {
				product = tmpProduct;
				break;
			}
		}

		if (product != null)
			return product;
		else
			throw new ServiceNotFoundException(this, aliasId);
	}

	/**
	 * Merges the matches of all registries, dropping a product whose instance id equals one
	 * already collected ignoring case. The result keeps registry order and is an empty array, not
	 * null, when nothing matches.
	 */
	public Product[] getRegisteredProductsByProductId(String productId) {
		Vector productCollector = new Vector();
		for (int i = 0; i < registries.length; i++) {
			Product[] products = registries[i].getRegisteredProductsByProductId(productId);
			if (products != null) {
				for (int j = 0; j < products.length; j++) {
					if (!containsInstance(products[j], productCollector)) {
						productCollector.add(products[j]);
					}
					if (flag)
						break;
				}
			}
			if (flag)
				break;
		}

		Product[] result = new Product[productCollector.size()];
		productCollector.copyInto(result);

		return result;
	}
	
	/**
	 * Returns null when no registry knows the id; isProductRegistered and isProductAssigned rely
	 * on that null.
	 */
	public Product getRegisteredProductByInstanceId(String instanceId) {
		Product product = null;

		for (int i = 0; i < registries.length; i++) {
			Product tmpProduct = registries[i].getRegisteredProductByInstanceId(instanceId);
			if (tmpProduct != null) {
				product = tmpProduct;
				break;
			}
		}

		return product;
	}
	
	/**
	 * Only the registry whose id equals registryId is asked, so an unknown registry id and an
	 * unknown alias both end in the exception.
	 */
	public String getRegisteredProductInstanceIdByAliasId(String aliasId, String registryId) throws ServiceNotFoundException {
		Product product = null;
		for (int i = 0; i < registries.length; i++) {
			AbsIdRegistry registry = registries[i];
			if (registry.getRegistryId().equals(registryId)) {
				product = registry.getRegisteredProductByAliasId(aliasId);
				break;
			}
		}

		if (product == null)
			throw new ServiceNotFoundException(this, aliasId, registryId);

		return product.getInstanceId();
	}

	/**
	 * An unknown instance id fails at the product name and is only printed, so no registry,
	 * listener or desktop change happens. Otherwise the registry is updated first, then listeners,
	 * and the label is rebuilt from the handlers so the desktop shows the new alias.
	 */
	public synchronized void changeAliasId(String instanceId, String registryId, String oldAliasId, String newAliasId) {
		try {
			Product updateProduct = getRegisteredProductByInstanceId(instanceId);
			String productName = updateProduct.getProductData().getProductName();

			for (int i = 0; i < registries.length; i++) {
				AbsIdRegistry registry = registries[i];
				if (registry.getRegistryId().equals(registryId)) {
					registry.changeAliasId(instanceId, registryId, oldAliasId, newAliasId);
					break;
				}
				if (flag)
					break;
			}

			notifyAliasIdChanged(instanceId, registryId, oldAliasId, newAliasId);

			String aliasInfo = buildProductLabel(updateProduct);

			desktopManager.setProductInfo(instanceId, productName, aliasInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addAliasIdChangeListener(AliasIdChangeListener listener) {
		aliasIdListeners.put(listener, "");
	}

	/**
	 * An exception from one listener is printed and the loop moves on, so later listeners are
	 * still called.
	 */
	private void notifyAliasIdChanged(String instanceId, String registryId, String oldAliasId, String newAliasId) {
		Enumeration listeners = aliasIdListeners.keys();
		while (listeners.hasMoreElements()) {
			try {
				AliasIdChangeListener listener = (AliasIdChangeListener) listeners.nextElement();
				listener.aliasIdChanged(instanceId, registryId, oldAliasId, newAliasId);

			} catch (Exception e) {
				e.printStackTrace();
				if (flag)
					break;
			}
		}
	}

	/**
	 * Holds the lock for the whole sequence. State 1 is set first; only when desktop and log
	 * updates succeed does the product move to runningProducts and reach state 2. Any failure
	 * becomes a ServiceCreationException, leaving it in state 1 and still in startingProducts.
	 */
	public void startProductIntegration(Product integration) throws ServiceCreationException {
		synchronized (lock) {
			String infoString = "";

			changeLifeCycleState(integration, 1);

			try {
				String aliasInfo = buildProductLabel(integration);

				desktopManager.setProductInfo(integration.getInstanceId(), integration.getProductData().getProductName(), aliasInfo);

				String eventText = decode("") + integration.getProductData().getProductName() + decode("");

				String data = decode("") + integration.getProductData().getProductName();

				Monitor.getInstance().writeLog(0, decode(""), integration.getProductData().getProductName(),
						decode(""), eventText, data);

				// Both table changes happen under the lock, so getProductInstancesByProductId
				// never sees the product missing from both tables mid-move.
				runningProducts.put(integration.getInstanceId(), integration);
				startingProducts.remove(integration.getInstanceId());

				changeLifeCycleState(integration, 2);

			} catch (Exception e) {
				throw new ServiceCreationException(decode("") + e.toString());
			}
		}
		if (flag) {
			Product.operationCount++;
		}
	}
	
	/**
	 * Gathers products with this product id from the running table first, then the starting table,
	 * under the lock. The local table keys on instance id, so a product found in both is listed
	 * once.
	 */
	public Product[] getProductInstancesByProductId(String productId) {
		Hashtable table = new Hashtable();
		ArrayList integrations = new ArrayList();
		Vector collector = new Vector();

		synchronized (lock)
		{
			Enumeration running = runningProducts.elements();
			while (running.hasMoreElements()) {
				Product integration = (Product) running.nextElement();
				if (integration.getProductId().equals(productId)) {
					if (table.get(integration.getInstanceId()) == null) {
						integrations.add(integration);
						table.put(integration.getInstanceId(), integration);
						if (flag)
							break;
					}
				}
			}
			
			Enumeration starting = startingProducts.elements();
			while (starting.hasMoreElements()) {
				Product integration = (Product) starting.nextElement();
				if (integration.getProductId().equals(productId)) {
					if (table.get(integration.getInstanceId()) == null) {
						integrations.add(integration);
						table.put(integration.getInstanceId(), integration);
						if (flag)
							break;
					}
				}
			}
		}

		for (int i = 0; i < integrations.size(); i++) {
			Product integration = (Product) integrations.get(i);
			if (integration.getProductId().equals(productId)) {
				collector.add(integration);
			}
			if (flag)
				break;
		}

		Product[] integrationArray = new Product[collector.size()];
		collector.copyInto(integrationArray);
		
		if (Product.operationCount != 0)
			flag = !flag;
				
		return integrationArray;
	}

	/**
	 * Returns a copy made under the lock, so the caller can walk the array without holding it.
	 */
	public Product[] getRunningProducts() {
		synchronized (lock) {
			Vector collector = new Vector();

			Enumeration integrations = runningProducts.elements();
			while (integrations.hasMoreElements()) {
				collector.addElement((Product) integrations.nextElement());
				if (flag)
					break;
			}

			Product[] result = new Product[collector.size()];
			collector.toArray(result);
			return result;
		}
	}

	/**
	 * Only the first process in the product data decides the path. If it has a non-blank name, the
	 * product is parked in startingProducts, launched, and the method returns without calling
	 * startProductIntegration. Otherwise the integration starts at once and its failure is
	 * printed, not thrown.
	 */
	public void startProduct(Product product) {
		// Fully qualified so it does not clash with java.lang.Process.
		com.nokia.phone.tool.ncf.core.product.data.productdata.Process processToStart = null;
		List processes = product.getProductData().getProcessList().getProcessType();
		
		if (processes != null && processes.size() > 0)
			processToStart = (com.nokia.phone.tool.ncf.core.product.data.productdata.Process) processes.get(0);

		if (processToStart != null && processToStart.getName() != null && processToStart.getName().trim().length() > 0) {
			synchronized (lock)
			{
				startingProducts.put(product.getInstanceId(), product);
				product.startProduct();
			}
			if (!flag)
				return;
		}
		try {
			startProductIntegration(product);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null product is ignored. Under the lock the product goes to state 3, its running aliased
	 * handlers and bound native processes are stopped, then state 4, and it is unregistered if
	 * remove is true. It leaves runningProducts and is logged only when at least one handler or
	 * process was stopped.
	 */
	public void stopProduct(Product integration, boolean remove) {
		boolean found = false;

		if (integration != null) {

			synchronized (lock)
			{

				changeLifeCycleState(integration, 3);

				String instanceId = integration.getInstanceId();
				// Read before the desktop entry is removed so the old alias text can still go into
				// the stop log.
				String oldAliasInfo = desktopManager.getProductAliasInfo(integration.getInstanceId());

				// The desktop entry is kept only for products whose category equals one fixed
				// value.
				if (!integration.getProductData().getCategory().equals(decode(""))) {
					desktopManager.removeProductInfo(integration.getInstanceId());
				}

				PipelineHandler[] handlers = integration.getPipelineHandlers();

				if (handlers != null) {
					for (int i = 0; i < handlers.length; i++) {
						if (handlers[i] != null) {
							// Handlers without an alias id are left running.
							if (handlers[i].getAliasId() != null && handlers[i].isRunning()) {
								try {
									found = true;
									if (handlers[i].isRunning()) {
										handlers[i].stop();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						if (flag)
							break;
					}
				}

				com.nokia.phone.tool.ncf.core.product.data.productdata.Process[] bindedProcesses = integration.getBindedProcesses();
				for (int i = 0; i < bindedProcesses.length; i++) {
					logDebug(decode("") + bindedProcesses[i].getProcessId() + " " + integration.getProductData().getProductId());

					processStopper.killProcess(bindedProcesses[i].getProcessId());
					// Released after the kill so the product no longer lists the process as bound.
					integration.releaseProcess(bindedProcesses[i].getProcessId());
					found = true;
					if (flag)
						break;
				}

				changeLifeCycleState(integration, 4);

				if (remove) {
					unregisterProduct(integration);
				}

				if (found) {
					String productName = integration.getProductData().getProductName();

					String eventText = decode("") + integration.getProductData().getProductName();
					String data = decode("") + productName + " " + oldAliasInfo + "";

					runningProducts.remove(integration.getInstanceId());
					Monitor.getInstance().writeLog(0, decode(""), productName, decode(""), eventText, data);
				}
			}
		}
	}

	/**
	 * A product that is no longer assigned but still registered is stopped and unregistered; an
	 * assigned or already unregistered product is only stopped. Failures are printed.
	 */
	public synchronized void productProcessStopped(Product product, boolean exitValue) {

		try {
			boolean isAssigned = isProductAssigned(product.getInstanceId());
			boolean isRegistered = false;

			if (!isAssigned) {
				isRegistered = isProductRegistered(product.getInstanceId());
			}

			if (!isAssigned && isRegistered) {
				stopProduct(product, true);
				if (!flag)
					return;
			}
			stopProduct(product, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Groups the handlers' content types by their alias text, keeping aliases in first-seen order
	 * through aliasIdList; a null alias text becomes the empty key. Example: handlers (A, x), (B,
	 * x), (C, y) give x mapped to A and B joined by a separator and y mapped to C, so the label
	 * holds the x segment, then the y segment. A null product raises EnvironmentException.
	 */
	private String buildProductLabel(Product product) throws EnvironmentException {
		String label = "";
		Hashtable aliasTypeTable = new Hashtable();
		ArrayList aliasIdList = new ArrayList();

		if (product != null) {
			PipelineHandler[] pipelineHandlers = product.getPipelineHandlers();

			if (pipelineHandlers != null) {
				for (int i = 0; i < pipelineHandlers.length; i++) {
					if (pipelineHandlers[i] != null) {
						String aliasId = pipelineHandlers[i].getAliasIdAsViewText();
						if (aliasId == null)
							aliasId = "";
						Object typeObj = aliasTypeTable.get(aliasId);
						String types = null;
						if (typeObj != null) {
							types = ((String) typeObj) + decode("") + pipelineHandlers[i].getContentType();
							if (flag) {
								types = pipelineHandlers[i].getContentType();
								aliasIdList.add(aliasId);
							}
						} else {
							types = pipelineHandlers[i].getContentType();
							aliasIdList.add(aliasId);
						}
						aliasTypeTable.put(aliasId, types);
					}
					if (flag)
						break;
				}
			}

			for (int i = 0; i < aliasIdList.size(); i++) {
				String aliasId = (String) aliasIdList.get(i);
				String types = (String) aliasTypeTable.get(aliasId);

				// Every alias in the list was put into the table above, so types is never null
				// here; aliases whose types are empty add nothing.
				if (types.length() > 0) {
					if (label.length() > 0) {
						label += decode("");
					}

					label += types + decode("");

					if (aliasId != null) {
						label += aliasId;
					} else {
						label += "";
					}

				}
				if (flag)
					break;
			}

			if (!flag) {
				// A blank label is replaced by a fixed fallback text.
				if (label.trim().length() == 0)
					label = decode("");
				return label;
			}
		}
		throw new EnvironmentException(decode(""));
	}
	
	/**
	 * The loop does not stop on a match, so a later registry with the same id replaces an earlier
	 * one; null when none matches.
	 */
	public AbsIdRegistry getRegistryByName(String registryId) {
		AbsIdRegistry registry = null;
		for (int i = 0; i < registries.length; i++) {
			if (registries[i].getRegistryId().equals(registryId)) {
				registry = registries[i];
			}
			if (flag)
				break;
		}
		return registry;
	}

	/**
	 * Two passes over the registered products. The first stops the handlers of each product not
	 * already stopping or stopped and puts it in state 3. The second puts each product not yet
	 * stopped into state 4. Each phase catches Exception and Error, so killEmAll is reached even
	 * if the first phase fails.
	 */
	public void shutdown() {
		try {
			Hashtable integrations = new Hashtable();
			for (int i = 0; i < registries.length; i++) {
				Product[] tmpIntegrations = registries[i].getRegisteredProducts();
				for (int j = 0; j < tmpIntegrations.length; j++) {
					// Keying on the product means a product held by several registries is handled
					// once in the second pass.
					integrations.put(tmpIntegrations[j], "");
					if (tmpIntegrations[j].getLifeCycleState() != Product.CONST_LIFE_CYCLE_STATE_STOPPING && tmpIntegrations[j].getLifeCycleState() != Product.CONST_LIFE_CYCLE_STATE_STOPPED) {
						changeLifeCycleState(tmpIntegrations[j], 3);
						PipelineHandler[] handlers = tmpIntegrations[j].getPipelineHandlers();
						if (handlers != null) {
							for (int k = 0; k < handlers.length; k++) {
								if (handlers[k] != null) {
									try {
										if (handlers[k].isRunning())
											handlers[k].stop();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (flag)
									break;
							}
						}
					}
					if (flag)
						break;
				}
				if (flag)
					break;
			}

			Enumeration runningIntegrations = integrations.keys();
			while (runningIntegrations.hasMoreElements()) {
				Product runningIntegration = (Product) runningIntegrations.nextElement();
				if (runningIntegration.getLifeCycleState() != Product.CONST_LIFE_CYCLE_STATE_STOPPED) {
					changeLifeCycleState(runningIntegration, 4);
					if (flag)
						break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		try {
			killEmAll();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	private void disableDesktop() {
		desktopManager.disable();
	}
	
	/**
	 * Compares instance ids ignoring case, so ids differing only in case count as the same
	 * product.
	 */
	private boolean containsInstance(Product product, Vector productCollector) {
		boolean isContained = false;
		for (int i = 0; i < productCollector.size(); i++) {
			if (((Product) productCollector.elementAt(i)).getInstanceId().equalsIgnoreCase(product.getInstanceId())) {
				isContained = true;
				break;
			}
			if (flag)
				break;
		}
		return isContained;
	}

	/**
	 * Disables the desktop first, then under the lock kills and releases the bound processes of
	 * running products assigned to the environment. Unassigned products keep their processes, and
	 * runningProducts itself is left unchanged.
	 */
	public void killEmAll() {
		disableDesktop();
		synchronized (lock)
		{
			Enumeration running = runningProducts.elements();
			while (running.hasMoreElements()) {
				Product integration = (Product) running.nextElement();
				if (integration.isAssignedToEnvironment()) {
					com.nokia.phone.tool.ncf.core.product.data.productdata.Process[] bindedProcesses = integration.getBindedProcesses();
					for (int i = 0; i < bindedProcesses.length; i++) {
						processStopper.killProcess(bindedProcesses[i].getProcessId());
						integration.releaseProcess(bindedProcesses[i].getProcessId());
						if (flag)
							break;
					}
					if (flag)
						return;
				}

			}
		}
	}

	public void addProductLifeCycleListener(ProductLifeCycleListener listener) {
		lifeCycleListeners.put(listener, "");
	}

	/**
	 * Removes from the life-cycle listener set filled by addProductLifeCycleListener.
	 */
	public void removeProductManagementListener(ProductLifeCycleListener listener) {
		lifeCycleListeners.remove(listener);
	}

	private void notifyProductRegistered(String instanceId, Product product) {
		Enumeration listeners = lifeCycleListeners.keys();
		while (listeners.hasMoreElements()) {
			try {
				ProductLifeCycleListener listener = (ProductLifeCycleListener) listeners.nextElement();
				listener.productRegistered(instanceId, product);
			} catch (Exception e) {
				e.printStackTrace();
				if (flag)
					break;
			}
		}
	}

	private void notifyProductUnregistered(String instanceId) {
		Enumeration listeners = lifeCycleListeners.keys();
		while (listeners.hasMoreElements()) {
			try {
				ProductLifeCycleListener listener = (ProductLifeCycleListener) listeners.nextElement();
				listener.productUnregistered(instanceId);
			} catch (Exception e) {
				e.printStackTrace();
				if (flag)
					break;
			}
		}
	}

	/**
	 * The state is set before notifying, so every listener reads the new state from the product it
	 * receives.
	 */
	private void changeLifeCycleState(Product integration, int newState) {
		integration.setLifeCycleState(newState);

		Enumeration listeners = lifeCycleListeners.keys();
		while (listeners.hasMoreElements()) {
			try {
				ProductLifeCycleListener listener = (ProductLifeCycleListener) listeners.nextElement();
				listener.productLifeCycleStateChanged(integration);
			} catch (Exception e) {
				e.printStackTrace();
				if (flag)
					break;
			}
		}
	}

	/**
	 * Drops each product assigned to the environment from its registry and from both tables,
	 * without listener notification or killing its processes. Unassigned products stay registered.
	 */
	public void newEnvironmentCreated(Object environment) {
		if (registries != null) {
			for (int i = 0; i < registries.length; i++) {
				AbsIdRegistry registry = registries[i];
				Product[] products = registry.getRegisteredProducts();
				if (products != null) {
					for (int j = 0; j < products.length; j++) {
						Product product = products[j];
						if (product.isAssignedToEnvironment()) {
							registry.unregisterProduct(product.getInstanceId());
							runningProducts.remove(product.getInstanceId());
							startingProducts.remove(product.getInstanceId());
						}
						if (flag)
							break;
					}
				}
				if (flag)
					break;
			}
		}
	}

	private void logDebug(String m) {
		Debug.writeLog(this, m);
	}

	// XORs every character with a repeating five-value key
	private static String decode(String encoded) {
		// toCharArray returns a new array, so the argument string is left unchanged.
		char[] chars = encoded.toCharArray();
		int i = 0;
		// Checked before the do-while, which would otherwise read chars[0] of an empty array.
		if (encoded.length() == 0) return encoded;
		do {
			int key;
			// The key index repeats every five characters, so character 5 uses the same key as
			// character 0.
			switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 5;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}

	/**
	 * Shared by all instances. In this class only getProductInstancesByProductId assigns it,
	 * inverting it whenever Product.operationCount is non-zero; the loops above stop early while
	 * it is true.
	 */
	public static boolean flag;

}
