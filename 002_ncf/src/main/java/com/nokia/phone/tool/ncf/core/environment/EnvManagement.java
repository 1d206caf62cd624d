package com.nokia.phone.tool.ncf.core.environment;

import com.nokia.phone.tool.ncf.base.exception.EnvironmentException;
import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.base.util.NewClassLoaderInvoker;
import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;
import com.nokia.phone.tool.ncf.connectivity.p2p.P2PEnvironment;
import com.nokia.phone.tool.ncf.core.autoconfig.config.AutoConfigRunner;
import com.nokia.phone.tool.ncf.core.desktop.DesktopManager;
import com.nokia.phone.tool.ncf.core.environment.plugin.registry.AbsIdRegistry;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.instance.IProductManagement;
import com.nokia.phone.tool.ncf.core.product.instance.ProductLifeCycleListener;
import com.nokia.phone.tool.ncf.core.product.instance.ProductManagement;
import com.nokia.phone.tool.ncf.core.product.instance.detection.process.ProcessService;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;
import com.nokia.phone.tool.ncf.core.product.integration.ProductIntegrationManagement;

import java.util.Vector;

/**
 * EnvManagement encapsulates all the environments. It contains the logic to load environment capabilites and the products. It
 * holds environments, product management logic, product integration logic as well as the connectivity library logic.
 */
public class EnvManagement implements ProductLifeCycleListener, 
									  EnvironmentAdminRouteListener, 
									  EnvironmentAdminCreationListener {

	private AbsEnvironment[] environments;
	private ProductManagement productManagement;
	private ProductIntegrationManagement productIntegrationManagement;
	private ProcessService processService;

	private IConnectivityLibrary[] connectivityLibraries;
	private PluginEnvironmentLoader environmentLoader;
	private NewClassLoaderInvoker classLoaderInvoker;

	private static EnvManagement instance = new EnvManagement();
	
	private Object lock = new Object();
	public static boolean loopBreakFlag;
	
	private EnvManagement() {
		classLoaderInvoker = new NewClassLoaderInvoker();
	}
	
	public static EnvManagement getInstance() {
		return instance;
	}
		
	/**
	 * Initializes all environments, products, connectivity librareirs and its registry handlers.
	 * 
	 * @param desktopManager passed on to the product management.
	 */	
	public void init( DesktopManager desktopManager ) {
		boolean loopBreakTestFlag = loopBreakFlag;

		// Load the environment plugins
		environmentLoader = new PluginEnvironmentLoader( classLoaderInvoker );
		environments = environmentLoader.loadEnvironments();

		// Initialize the registries for the plugins
		AbsIdRegistry[] absHandlers = environmentLoader.initRegistries( environments );
		
		// Initialize each environment
		for ( int i = 0; i < environments.length; i++ ) {
			environments[i].init();
			
			if ( loopBreakTestFlag ) {
				int tempCode = 0;
				tempCode = 1;
				Product.operationCount += tempCode;
				break;
			}
		}
		
		// Initialize the product life cycle management
		productManagement = new ProductManagement( absHandlers, desktopManager );
		productManagement.addProductLifeCycleListener( this );
		
		// Initialize the product integration management
		productIntegrationManagement = new ProductIntegrationManagement();
		
		// Initialize the process management service
		processService = new ProcessService( productManagement, productIntegrationManagement );
		
		// Load all connectivity library plugins
		connectivityLibraries = loadConnectivityLibraries();
	}

	/**
	 * Loads all the connectivity libraries
	 */
	private IConnectivityLibrary[] loadConnectivityLibraries() {
		boolean loopBreakTestFlag = loopBreakFlag;
		Vector loadedLibraries = new Vector();
		String[] libs = {
			decodeString(""),
			decodeString("")
		};
		
		for ( int i = 0; i < libs.length; i++ ) {
			try {
				IConnectivityLibrary connectivityLibrary = (i == 0)
					? P2PEnvironment.getConnectivityInstance()
					: DeviceAdapterPeer.getInstance();
				loadedLibraries.add(connectivityLibrary);
			}
			catch ( NoClassDefFoundError e ) {
				e.printStackTrace();
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
			catch ( Throwable t ) {
				// any other error is ignored
			}
			
			if ( loopBreakTestFlag ) {
				break;
			}
		}

		IConnectivityLibrary[] libraries = new IConnectivityLibrary[loadedLibraries.size()];
		loadedLibraries.toArray(libraries);				
		
		return libraries;
	}

	public AbsEnvironment[] getEnvironmentList() {
		return environments;
	}

	public Product registerProducts( String productId ) throws EnvironmentException {
		boolean loopBreakTestFlag = loopBreakFlag;
		Product product = null;
		
		try {
			product = productManagement.registerProduct( productId, false );
	
			if (product != null) {
				productManagement.startProductIntegration( product );
				
				if ( !loopBreakTestFlag )
					return product;
			}
			
			throw new EnvironmentException( decodeString("") );
		} catch (ServiceCreationException e) {
			throw new EnvironmentException( decodeString("")+e.getMessage() );
		}
	}

	public ProcessService getProcessService() {
		return processService;
	}
	
	public IProductManagement getProductManagement() {
		return productManagement;
	}
	
	public IProductIntegrationManagement getProductIntegrationManagement() {
		return productIntegrationManagement;
	}

	public void shutdown() {
		boolean loopBreakTestFlag = loopBreakFlag;
		
		for (int i = 0; i < connectivityLibraries.length; i++) {
			connectivityLibraries[i].shutdown();
			
			if ( loopBreakTestFlag )
				break;
		}
		
		productManagement.shutdown();
	}

	public void productLifeCycleStateChanged(Product product) {
		boolean loopBreakTestFlag = loopBreakFlag;
		
		for (int i = 0; i < environments.length; i++) {
			environments[i].productLifeCycleStateChanged( product );
			
			if ( loopBreakTestFlag ) {
				break;
			}
		}
	}

	public void productRegistered(String instanceId, Product product) {
		boolean loopBreakTestFlag = loopBreakFlag;
		
		for (int i = 0; i < environments.length; i++) {
			environments[i].productRegistered( product );
			
			if ( loopBreakTestFlag ) {
				break;
			}
		}
	}

	public void productUnregistered(String instanceId) {
		boolean loopBreakTestFlag = loopBreakFlag;
		
		for (int i = 0; i < environments.length; i++) {
			environments[i].productUnregistered( instanceId );
			
			if ( loopBreakTestFlag ) {
				break;
			}
		}
	}
	
	/**
	 * Adds a new routing rule on all environments
	 */
	public void routingRuleAdded( Object product, int type, String aliasId, String understandGroup ) {
		boolean loopBreakTestFlag = loopBreakFlag;
		AbsEnvironment[] environments = this.getEnvironmentList();
		
		for (int i = 0; i < environments.length; i++) {
			environments[i].routingRuleAdded( product, type, aliasId, understandGroup );					

			if ( loopBreakTestFlag ) {
				break;
			}
		}
	}
	
	/**
	 * Removes a routing rule on all environments
	 */
	public void routingRuleRemoved( Object product, int type, String aliasId, String understandGroup ) {
		boolean loopBreakTestFlag = loopBreakFlag;
		AbsEnvironment[] environments = this.getEnvironmentList();
		
		for (int i = 0; i < environments.length; i++) {
			environments[i].routingRuleRemoved( product, type, aliasId, understandGroup );					

			if ( loopBreakTestFlag ) {
				break;
			}
		}
	}
	
	/**
	 * Notifies all the environments and the product management that a new EnvironmentAdmin has been created.
	 */
	public void newEnvironmentCreated( Object env ) {
		boolean loopBreakTestFlag = loopBreakFlag;
		AbsEnvironment[] environments = this.getEnvironmentList();
		
		for (int i = 0; i < environments.length; i++) {
			environments[i].newEnvironmentCreated( env );

			if ( loopBreakTestFlag ) {
				break;
			}
		}
		
		productManagement.newEnvironmentCreated( env );
	}
	
	/**
	  * Registers a product
	  */
	public Product registerProduct( String productId, boolean savePreference ) throws ServiceCreationException {
		Product product = productManagement.registerProduct( productId, savePreference );
		
		applyAutoConfiguration( product );
		
		return product;
	}
	
	/**
	  * Registers a product
	  */
	 public Product registerProduct( String productId, String productSerialNo, boolean savePreference ) throws ServiceCreationException {
		Product product = productManagement.registerProduct( productId, productSerialNo, savePreference );
		
		applyAutoConfiguration( product );
		
		return product;
	}


	/**
	  * Starts the product WITHOUT reregister
	  * @param product the product to start
	  */
	public void startProduct( Product product ) {
		
		if (product.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STOPPED) {
			applyAutoConfiguration( product );
			
			productManagement.startProduct( product );
		}
	}
	
	/**
	 * Runs the release step of the product's auto configuration, if it has one.
	 * @param product
	 */
	private void releaseAutoConfiguration( Product product ) {
		if (product != null && product.getProductData() != null) {
			if ( product.getProductData().getAutoConfiguration() != null ) {
				synchronized (lock) {
					AutoConfigRunner runner = new AutoConfigRunner();
					runner.configureNcf(product);
				}
			}
		}
	}
	
	/**
	 * Applies the product's auto configuration, if it has one.
	 * @param product
	 */
	private void applyAutoConfiguration( Product product ) {
		
		if ( product != null && product.getProductData() != null ) {
			if ( product.getProductData().getAutoConfiguration() != null ) {
				synchronized ( lock  ) {
					AutoConfigRunner runner = new AutoConfigRunner();
					runner.configure( product );
				}
			}
		}
	}
	
	  /**
	  * Stops the product in a separate thread
	  * @param product the product to stop
	  * @param stopProcess handed to the stopping thread
	  */
	public void stopProduct( Product product, boolean stopProcess ) {
		// notify connectivity libraries
		if (connectivityLibraries!=null) {
			boolean loopBreakTestFlag = loopBreakFlag;
			
			for (int i = 0; i < connectivityLibraries.length; i++) {
				connectivityLibraries[i].productGoingDown(product);
				
				if ( loopBreakTestFlag ) {
					break;
				}	
			}
		}
		
		new ProductStopper( this, product, stopProcess ).start();
		
	}
	
	public NewClassLoaderInvoker getEnvironmentClassloader( String environmentName ) {
		return classLoaderInvoker;
	}
	
	private void logDebug( String msg ) {
		Debug.writeLog( this, msg );
	}
	
	// Gives other classes of the package access to the product management
	static ProductManagement productManagementOf(EnvManagement v) {
		return v.productManagement;
	}
	
	/**
	 * This method decodes the string passed to it.
	 *
	 * @param encoded the string to be decoded.
	 * @return the decoded string.
	 */
	private static String decodeString(String encoded) {
	  char[] array = encoded.toCharArray();
	  int len = array.length;
	  int i = 0;
	  while (true) {
		if (len > i) {
		  int tmp = i % 5;
		  char ch = array[i];
		  ch ^= tmp == 0 ? 113 : tmp == 1 ? 65 : tmp == 2 ? 28 : tmp == 3 ? 79 : 101;
		  array[i] = ch;
		  i++;
		} else {
		  return new String(array);
		}
	  }
	}	  
}
