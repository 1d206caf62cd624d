/*
 * Runs one messaging environment in the admin tool: it binds the shared menu actions to itself and
 * keeps a product model and a graph display pane in step as products are added, connected, removed
 * and change state, and it starts or stops products through the UI control. Saving writes, for
 * each product in model order, a marshalled ProductData document followed by a ProductInfo
 * document into a single file, and copies the referenced application and message files into a
 * directory beside it. Loading cuts that file back into chunks, unmarshals each pair through one
 * temporary file, registers each product again, and then rebuilds cells and connections in two
 * passes. Starting runs one ProductStarter thread per product group and keeps the starters in
 * workerThreads so that shutdown can cancel them.
 */
package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.admin.IEnvironmentUIControl;
import com.nokia.phone.tool.ncf.admin.environment.IPluggableEnvControl;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.productinfo.ProductInfoHelper;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.productinfo.generated.ProductInfo;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.productinfo.generated.TargetProducts;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.productinfo.generated.impl.TargetProductsImpl;
import com.nokia.phone.tool.ncf.admin.util.graph.CellList;
import com.nokia.phone.tool.ncf.admin.util.graph.ConnectionListener;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.actions.EnvironmentAction;
import com.nokia.phone.tool.ncf.admin.util.actions.EnvironmentFileAction;
import com.nokia.phone.tool.ncf.admin.util.actions.StartStopEnvironmentAction;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.base.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.environment.EnvironmentAdminCreationListener;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.Executable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.JavaExecutable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.core.product.instance.IProductManagement;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;
import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.jgraph.event.GraphSelectionEvent;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultPort;

/**
 * Acts as the environment plug-in, the listener for new connections and the listener for graph
 * selection, so the display pane reports user edits back to this one object.
 */
public class MessagingEnvControl implements IPluggableEnvControl, 
													ConnectionListener, GraphSelectionListener {

	private IProductManagement productManagement;
	/**
	 * The three directory names below are read once from NCFCoreResources in the constructor; of
	 * them, only integrationDirName is passed on, to the service creator.
	 */
	private String NCFHomeDir;
	private String integrationDirName;
	private String technologyTemplateDir;
	private JAXBServiceCreator serviceCreator;
	
	/**
	 * Graph view of the environment; it supplies the current selection and the cells that users
	 * delete, connect and move.
	 */
	private EnvironmentDisplayPane displayPane;

	/**
	 * Holds the products and their cells; saving, starting and shutdown read their product list
	 * from here, not from the pane.
	 */
	private ProductModel productModel;

	/**
	 * The ProductStarter runnables from the last start; startEnvironment and shutdownEnvironment
	 * both synchronize on this vector before they change it.
	 */
	private Vector workerThreads;	
	
	private IEnvironmentUIControl uiControl;
	private String routingSchemaFileName;
	
	/**
	 * Used as a set: each listener is a key and the value is only a placeholder, so adding a
	 * listener twice leaves one entry.
	 */
	private Hashtable creationListeners;
	private String title;
	/**
	 * One CellList built with this control as its callback and shared by the product model and the
	 * display pane, so both report to the same handler.
	 */
	private CellList eventHandler;
	
	private static final int shortDelayMillis = 2000;
	private static final int longDelayMillis = 30000;
	
	/**
	 * Order matters here: eventHandler must exist before the model and the pane that take it, and
	 * dirSeparator must be set before any path is built. Actions from the shared ActionModel are
	 * bound to this control; cut, copy, paste, properties and active-in-environment start disabled
	 * until valueChanged enables them for a selection.
	 */
	public MessagingEnvControl(String title, IProductManagement productManagement,
											IProductIntegrationManagement integrationManagement,
											IEnvironmentUIControl uiControl) {

		this.title = title;
		
		ActionModel actionModel = ActionModel.getInstance();
		
		this.productManagement = productManagement;
		this.uiControl = uiControl;
		this.routingSchemaFileName= NCFCoreResources.getDefaultRoutingSchemaFileName();
		
		workerThreads = new Vector();
		
		creationListeners = new Hashtable();
		// The field is declared near the end of the class; it separates path parts when file paths
		// are rebased on load and when files are copied on save.
		dirSeparator = NCFCoreResources.getDirSeparator();
		NCFHomeDir = NCFCoreResources.getNCFHomeDirName();
		integrationDirName = NCFCoreResources.getNCFIntegrationDirName();
		technologyTemplateDir = NCFCoreResources.getTechnologyTemplateDirName();
		
		// The service creator is built on the integration directory name read just above.
		serviceCreator = new JAXBServiceCreator(integrationDirName);		
		
		// The CellList is created first because DefaultProductModel and EnvironmentDisplayPane
		// both take it as an argument.
		eventHandler = new CellList( this );
		productModel = new DefaultProductModel(eventHandler);
		
		displayPane = new EnvironmentDisplayPane(this.title, eventHandler);

		// Without these two registrations, connectionCreated, connectionRemoved and valueChanged
		// would never be called from the pane.
		displayPane.addConnectionListener(this);
		
		displayPane.addSelectionListener(this);	
				
		// The close-environment action becomes a creation listener, so notifyEnvironmentCreated
		// calls it after it has told uiControl.
		addCreationListener((EnvironmentFileAction)actionModel.getAction(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT));
		
		((StartStopEnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES)).setEnabled(false);
		// Stays disabled until valueChanged sees a selected product node.
		actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ACTIVE_IN_ENVIRONMENT).setEnabled(false);
		
		((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_DELETE)).setMessagingControl(this);
		((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE)).setMessagingControl(this);
		((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP)).setMessagingControl(this);
		((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_TWO_WAY)).setMessagingControl(this);
		((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_ONE_WAY)).setMessagingControl(this);
		
		// Cut, copy and paste are bound to this control but start disabled; valueChanged enables
		// cut and copy when a product node is selected.
		EnvironmentAction ca = (EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_CUT);
		ca.setMessagingControl(this);
		ca.setEnabled(false);
		
		EnvironmentAction copyAction = (EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_COPY);
		copyAction.setMessagingControl(this);
		copyAction.setEnabled(false);
		
		EnvironmentAction paste = (EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PASTE);
		paste.setMessagingControl(this);
		paste.setEnabled(false);

	}	
	
	/**
	 * Returns the graph pane so the caller can embed it in the UI.
	 */
	public Component getDisplayable() {
		return displayPane;
	}	

	public void ncfShuttingDown() {
	}
	
	/**
	* Starts the products of the environment, one worker thread per product group
	*/
	public boolean startEnvironment() throws Exception {
		boolean success = true;
		
		try {
			// The starting set comes from the product model, so cells that are only in the pane
			// are not started.
			Product[] products = productModel.getProducts();
			ProductGrouper pg = new ProductGrouper();
			// groupProducts returns a Vector of Vectors; each inner vector becomes the work of one
			// ProductStarter.
			Vector prodGroups = pg.groupProducts(products);
			Enumeration enumeration = prodGroups.elements();
			
			// The lock keeps shutdownEnvironment from draining the list while it is being
			// refilled; clear drops only the references to the previous starters.
			synchronized(workerThreads) {				
				workerThreads.clear();
				while (enumeration.hasMoreElements()) {
					Vector elements = (Vector)enumeration.nextElement();
					ProductStarter starter = new ProductStarter(this, elements);
					workerThreads.add(starter);
					// Each thread starts at once and the method returns without waiting for any
					// product to come up.
					Thread thread = new Thread(starter);
					thread.start();
				}
			}
		} catch (Exception e) {
			// The exception is printed and thrown again; threads that were already started keep
			// running.
			e.printStackTrace();
			throw e;
		}
		return success;
	}
	
	/**
	 * Resets first (stop and unregister all products, clear model and pane) and only then
	 * notifies, so listeners see an empty environment.
	 */
	public void newEnvironment() {
		// new environment created event	
		newEnvironmentCreated(this);
		notifyEnvironmentCreated();
	}
	
	/**
	 * The descriptor is read as a pair: index 0 is either a product type or a decoded marker, and
	 * index 1 is either a dropped file name or an instance id. The marker case attaches a file to
	 * the selected products; the other case registers and places a new product at (x, y).
	 */
	public void addProduct(Object[] productDescriptor, int x, int y) {
		if (productDescriptor != null) {
			// Dropped-file branch: the file is applied to each selected product on its own, and
			// the method returns without placing anything.
			if (((String) productDescriptor[0]).equals(decodeString(""))) {
				// a file was dropped onto the selected products
				Product[] selectedProducts = displayPane.getSelectedProducts();
				for (int i = 0; i < selectedProducts.length; ++i) {
					Product product = selectedProducts[i];
					if (product != null) {
						String fileName = (String) productDescriptor[1];
						// The extension is whatever follows the index found here; it is used only
						// to match pipeline content types and in warning text.
						int extensionIndex = fileName.indexOf("");
						if (extensionIndex >= 0) {
							String extension = fileName.substring(extensionIndex + 1);
							// Application files are checked before message files; a name that
							// matches neither kind is ignored without any message.
							if (NCFEnvUtils.isSupportedApplicationFileName(fileName)) {
								List executableTypeList = product.getProductData().getStartupList().getExecutableType();
								Executable exec = null;
								// Only the first executable gets the file as its startup
								// parameters; when the list is empty, exec stays null and the else
								// branch logs a warning.
								if (executableTypeList != null && executableTypeList.size() > 0) {
									exec = (Executable) executableTypeList.get(0);
									exec.setStartupParameters(fileName);
								}
								// The application is recorded only if the first executable now has
								// non-empty startup parameters.
								if (exec != null && !exec.getStartupParameters().equals("")) {
									product.getProductData().setApplication(fileName);
									// A file with this suffix is still accepted; the branch only
									// adds a warning to the log.
									if (fileName.toLowerCase().endsWith(decodeString(""))) {
										Monitor.getInstance().writeWarningLog(decodeString(""), "", decodeString(""), 
											decodeString(""), 
											decodeString(""));
									}
								} else {
									Monitor.getInstance().writeWarningLog(decodeString(""), product.getProductId(), 
										decodeString(""), 
										decodeString(""), 
										product.getProductData().getProductName() + decodeString("") + extension + "");
								}
							} else if (NCFEnvUtils.isSupportedMessageFileName(fileName)) {
								// A message file is accepted only when one of the product's
								// pipeline handlers has a content type equal to the extension,
								// ignoring case.
								if (isContentTypeSupported(extension, product.getPipelineHandlers())) {
									product.getProductData().setMessage(fileName);
								} else {
									String productId = product.getProductData().getProductId();
									Monitor.getInstance().writeWarningLog(decodeString(""), productId, decodeString(""), 
										decodeString(""), 
										product.getProductData().getProductName() + decodeString("") + extension + decodeString(""));
								}
							}
						}
					} else {
						JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(), decodeString(""), 
								decodeString(""), JOptionPane.ERROR_MESSAGE);
					}
				}
				return;
			}
			// Set before the try so that the error log has an id value even if the cast on the
			// next lines fails.
			String instanceId = "";
			try {
				String type = (String) productDescriptor[0];			
				instanceId = (String) productDescriptor[1];			
				// Registration happens before placement; placeProduct can still refuse a second
				// instance of a product that is already in the model.
				Product product = uiControl.registerProduct(type, true);
				placeProduct(product, x, y);
			} catch (Exception e) {
				// A failed registration or placement is logged and not thrown again, so the drop
				// simply has no effect.
				Monitor.getInstance().writeErrorLog(decodeString(""), 
					instanceId, decodeString(""), 
					decodeString(""), 
						decodeString("") + instanceId + 
						decodeString("") + e.getMessage());  				
			}
		}
	}
	
	/**
	 * Pane and model are updated for every product, but the execute and stop actions are only
	 * changed when the changed product is the selected one: states 1 and 2 enable stop, and any
	 * other state enables execute.
	 */
	public void productLifeCycleStateChanged(Product product) {
		displayPane.updateProduct(product);
		productModel.updateProduct(product);
		if (product.equals(displayPane.getSelectedProduct())) {
			ActionModel actionModel = ActionModel.getInstance();
			int mode = product.getLifeCycleState();
			if(mode == 2 ||
				mode == 1  ) {
				actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE).setEnabled(false);
				actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP).setEnabled(true);
			} else {	
				actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE).setEnabled(true);
				actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP).setEnabled(false);	
			}
		}

	}

	/**
	 * Same refresh as a life-cycle change, but the action states are left alone.
	 */
	public void productPropertiesChanged(Product product) {
		displayPane.updateProduct(product);
		productModel.updateProduct(product);
	}
	
	/**
	 * Only repaints the pane; none of the alias arguments are used here.
	 */
	public void aliasIdChanged(String oldAliasId, String newAliasId, String productId, String instanceId) {
		displayPane.refresh();
	}

	/////////////////////////////////////////////////
	//
	// Listener implementations 
	//
	/////////////////////////////////////////////////

	/**
	* Adds a connection between 2 products as selected in the environment editor
	*/
	public void connectionCreated(Product source, Product destination, int type) {
		// The model records the connection before uiControl is told about the new routing rule,
		// using the two instance ids.
		productModel.addConnection(source, destination, type);
		uiControl.routingRuleAdded(this, type, source.getInstanceId(), 
													destination.getInstanceId());
	}



	/**
	 * Only uiControl is informed; the product's targets are removed separately by removeConnection
	 * when an edge is deleted through removeSelectedComponents.
	 */
	public void connectionRemoved(Product source, Product destination, int type) {
			// remove routing rules
		uiControl.routingRuleRemoved(this, type, source.getInstanceId(), 
													destination.getInstanceId());
	}

	/////////////////////////////////////////////////
	//
	// implementation specific option and state routines
	//
	/////////////////////////////////////////////////

	/**
	* Returns the product selected in the display - returns null if none selected
	*/
	public Product getSelectedProduct() {
		return displayPane.getSelectedProduct();
	}

	/**
	* Returns an array of the products loaded into this environment
	*/
	public Product[] getEnvironmentProducts() {
		// Reads from the display pane, while saving and starting read from productModel.
		return displayPane.getProducts();
	}

	/////////////////////////////////////////////////
	//
	// load state routines
	//
	/////////////////////////////////////////////////

	public void openEnvironment(File file) throws IOException {
		// Two passes: all cells are inserted first so that every target cell already exists when
		// the connections are drawn in the second pass.
		try {
			displayPane.reset();
			Product[] products = loadProducts(file.getAbsolutePath());
			if (products != null) {
				// insert products
				for (int i = 0; i < products.length; ++i) {
					// insertProductCell ignores null entries, so a gap in the array leaves no
					// cell.
					insertProductCell( products[i] );	
				}
				// add connections
				for (int i = 0; i < products.length; ++i) {
					Product product = products[i];
					if (product != null) { 
						// Targets are keyed by target instance id, and each key maps to the
						// connection type.
						Hashtable targetHash = product.getTargets();
						EnvironmentNode sourceCell = productModel.findCell(product.getInstanceId());
						if (sourceCell != null) {
							Enumeration enumeration = targetHash.keys();	
							while (enumeration.hasMoreElements()) {
								String targetInstanceId = (String)enumeration.nextElement();
								// Blank target ids are skipped and draw no edge.
								if (targetInstanceId != null && targetInstanceId.trim().length() > 0) {
									int connectionType = product.getTargetConnectionType(targetInstanceId);
									// Only connection types 1, 2 and 3 are drawn; a target with
									// any other type stays on the product but gets no edge.
									if (connectionType == 1 ||
										connectionType == 2 ||
										connectionType == 3) {
										EnvironmentNode targetCell = productModel.findCell(targetInstanceId);
										displayPane.connect(sourceCell, targetCell, connectionType);
									} 
								}
							}
						}
					}
				}
				// now update/refresh
				displayPane.refresh();
			}
		} catch (Exception e) {
			// Any failure becomes an IOException that carries the message, or the exception's
			// toString when the message is null.
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				errorMessage = e.getMessage();
			} else {
				errorMessage = e.toString();
			}
			throw new IOException(errorMessage);
		}
	}
	
	// XOR-decodes the obfuscated string constants with a five-value repeating key
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; ++index) {
			int key;
			// The key for each position is picked by index mod 5, so positions 0, 5 and 10 share
			// one key.
			switch (index % 5) {
				case 0:
					key = 100;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 111;
					break;
			}
			// XOR undoes itself, so passing the output through this method again returns the
			// input.
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars);
	}

	/**
	 * Returns the products that were registered, in file order, as an array built from
	 * productVector; the array is never null. Each loop pass reads one ProductData chunk and then
	 * one ProductInfo chunk. Names of products that could not be registered, or whose home is
	 * invalid, are collected and shown together in one error dialog at the end.
	 */
	private Product[] loadProducts(String filePath) {
		File file = new File(filePath);
		// One temporary file is reused for every chunk and overwritten each time
		// extractProductChunk writes to it.
		File unmarshalledTempFile = new File(decodeString(""));
		
		Product product = null;
		
		ProductData productData = null;
		ProductInfo productInfo = null;
		
		Unmarshaller pi;

		int offset = 0;
		int newOffset = 0;
		
		Vector failureVector = null;
		Vector homeVector = null;
		
		Vector productVector = new Vector(5);
		
		Product[] returnList = new Product[0];
		
		try {
			// The whole file is read with one read call into a buffer of its length, and turned
			// into a string with the platform default charset.
			byte[] charBuffer = new byte[(int)file.length()];
			FileInputStream input = new FileInputStream(file);
			
			input.read(charBuffer);
			
			String dataString = new String(charBuffer);
			
			input.close();
			
			try{
				// The loop ends when extractProductChunk finds no further opening marker and
				// returns -1.
				while ((newOffset = extractProductChunk(dataString, offset, unmarshalledTempFile)) != -1) {
					// The class is cached in the static productDataClass on first use; a new
					// context and unmarshaller are still built from its package name on every
					// pass.
					Unmarshaller pd = JAXBContext.newInstance(
												(productDataClass==null?(productDataClass=ProductData.class):productDataClass).
												getPackage().getName()).createUnmarshaller();
					productData = (ProductData) pd.unmarshal(new FileInputStream(unmarshalledTempFile));
				
					pi = JAXBContext.newInstance(
												(productInfoReadClass==null?(productInfoReadClass=ProductInfo.class):productInfoReadClass).
												getPackage().getName()).createUnmarshaller();
					
					// The second chunk is searched from the end of the first, and offset moves to
					// the end of this ProductInfo chunk so that the next pass starts at the next
					// pair.
					newOffset = extractProductChunk(dataString, newOffset, unmarshalledTempFile);
					offset = newOffset;			
					productInfo = (ProductInfo) pi.unmarshal(new FileInputStream(unmarshalledTempFile));
					
					try {
						// The product is registered again by its saved product id and instance id;
						// any exception counts as a failed registration.
						product = uiControl.registerProduct(
														productData
														.getProductId(), 
														productInfo.getInstanceId(), 
														true);
					} catch (Exception e) {
						product = null;
					}	

					//	if the product fails to be created	
					if (product == null) {					
						// Because offset has already moved past this pair, continue skips only
						// this product and the next pair is still read.
						if (failureVector == null) {
							failureVector = new Vector(5);
						}
						failureVector.add(productData.getProductName());
						continue;
					}
					
					// An invalid home is only recorded for the dialog; the product is still
					// loaded.
					if (!isProductHomeValid(product)) {
						if (homeVector == null) {
							homeVector = new Vector(5);
						}
						homeVector.add(productData.getProductName());
					}
					
					// Copies the three environment flags from the saved data onto the data of the
					// newly registered product.
					if (product.getProductData() != null) {
						product.getProductData().setShutdownOnEnvironment(productData.isShutdownOnEnvironment());
						product.getProductData().setActiveInEnvironment(productData.isActiveInEnvironment());
						product.getProductData().setStartupOnEnvironment(productData.isStartupOnEnvironment());
						
					}
					
					// Saved integration entries are matched to the product's pipeline handlers by
					// type and content type, ignoring case, and each match restores that handler's
					// enabled flag.
					if (product.getProductData() != null && product.getPipelineHandlers() != null) {
						// copy the saved enabled flags onto the product's pipeline handlers
						
						PipelineHandler[] productPipelineHandlers = product.getPipelineHandlers();
						
						
						if (productData.getProductIntegrationList()  != null &&
							       productData.getProductIntegrationList().getProductIntegrationType() != null ) {
							List productDataList = productData.getProductIntegrationList().getProductIntegrationType();
							
							for (int j = 0; j < productDataList.size(); ++j) {
								ProductIntegration productIntegrationType = (ProductIntegration) productDataList.get(j);

								for(int i = 0; i < productPipelineHandlers.length; ++i) {
									if (productIntegrationType.getType()  != null &&
											productPipelineHandlers[i]  != null &&
											productPipelineHandlers[i].getContentType()  != null &&
											productIntegrationType.getType().equalsIgnoreCase(productPipelineHandlers[i].getContentType()) ) {
										productPipelineHandlers[i].setEnabled(productIntegrationType.isEnabled());
									} // if
								} // for
							} // for
						} // if
						
						product.getProductData().setShutdownOnEnvironment(productData.isShutdownOnEnvironment());
						product.getProductData().setActiveInEnvironment(productData.isActiveInEnvironment());
						product.getProductData().setStartupOnEnvironment(productData.isStartupOnEnvironment());

					}
						
					try {
						// The saved application path is moved into a directory beside the
						// environment file: the environment directory, then a decoded subdirectory
						// name, then the saved name from its last dirSeparator on, separator
						// included.
						if (productData.getApplication() != null &&  ! productData.getApplication().trim().equals("")) {
							String applicationName = productData.getApplication();
							String envFilePath = filePath;
							String envDirectory = envFilePath.substring(0, envFilePath.lastIndexOf(""));
							String otherFilesDirectory = envDirectory + decodeString("");
							
							// setup path in the environment
							
							String newAppPath = otherFilesDirectory 
									+ applicationName.substring(applicationName.lastIndexOf(dirSeparator), applicationName.length());		
							product.getProductData().setApplication(newAppPath);
							
							// The first executable's startup parameters are pointed at the moved
							// path, as addProduct does for a dropped application.
							List executableTypeList = product.getProductData().getStartupList().getExecutableType();
							
							if (executableTypeList != null && executableTypeList.size() > 0) {  
								Executable exec = (Executable)executableTypeList.get(0);
								exec.setStartupParameters(newAppPath);
							} 	 					
						}					
					} catch (Exception e) {
						// A failure here is logged and printed; the product is still loaded with
						// whatever path was set before the failure.
						writeLog(decodeString(""));
						e.printStackTrace();
					}	
						
					try {
						// The message path is moved in the same way as the application path, but
						// no executable is changed.
						if (productData.getMessage() != null &&  !productData.getMessage().trim().equals("")) {
							String messageFileName = productData.getMessage();
							String envFilePath = filePath;
							String envDirectory = envFilePath.substring(0, envFilePath.lastIndexOf(""));
							String otherFilesDirectory = envDirectory + decodeString("");					
							String newAppPath = otherFilesDirectory 
									+ messageFileName.substring(messageFileName.lastIndexOf(dirSeparator), messageFileName.length());		
							product.getProductData().setMessage(newAppPath);
						}					
					} catch (Exception e) {
						writeLog(decodeString(""));
						e.printStackTrace();
					}	
						
					// Restores the saved targets; openEnvironment later reads them back through
					// getTargets to draw the edges.
					List productInfoList = productInfo.getTargetProduct();
					for (int j = 0; j < productInfoList.size(); ++j) {		
						TargetProducts targetProduct1 = (TargetProducts)productInfoList.get(j);
						product.addTarget(targetProduct1.getInstanceId(), targetProduct1.getConnectionType());
					}
					
					// Stores this environment's saved per-product info under the title;
					// insertProductCell later reads the cell position back with the same title.
					ProductInfoHelper.populateProductInfo(this.getTitle(), product, productInfo);
					
					productVector.add(product);
					
				}
			} catch (JAXBException jaxbE) {
				// A JAXB error ends the loop, but the products collected so far are still reported
				// and returned.
				Monitor.getInstance().writeErrorLog(decodeString(""), 
					"", decodeString(""), 
					decodeString(""), 
						decodeString("") + filePath + decodeString("") + jaxbE.getMessage());  				
			}

		} catch (Exception e) {
			// Other errors, such as a failed read, are logged the same way; the method still
			// returns what was collected.
			Monitor.getInstance().writeErrorLog(decodeString(""), 
				"", decodeString(""), 
				decodeString(""), 
					decodeString("") + filePath + decodeString("") + e.getMessage());  				
		}

		String titleStr = null;
		String mainStr = null;

		// The title depends on whether any product loaded at all; failed names are listed one per
		// line.
		if (failureVector != null) {
			titleStr = decodeString("");
			if (productVector.size() > 0) {
				titleStr = decodeString("");
			}
			String tmpStr = decodeString("");
			for (int i = 0; i < failureVector.size(); ++i) {
				tmpStr += (String)failureVector.elementAt(i) + "\n";
			}
			mainStr = tmpStr + "\n";
		}
		
		// When home problems exist, their title replaces the failure title, and their names are
		// added after the failure list.
		if (homeVector != null) {
				
			if (productVector.size() > 0) {
				titleStr = decodeString("");
			} else {
				titleStr = decodeString("");
			}
			
			if (mainStr == null) mainStr = "";
			
			String tmpStr = mainStr + decodeString("") + decodeString("") + decodeString("");
			for (int i = 0; i < homeVector.size(); ++i) {
				tmpStr += (String)homeVector.elementAt(i) + "\n";
			}
			mainStr = tmpStr + "\n";
		}
		
		// The dialog appears only if at least one product failed to register or has an invalid
		// home.
		if (titleStr != null) {
			JOptionPane.showMessageDialog( NCFCoreResources.getApplicationFrame(), mainStr, titleStr, JOptionPane.ERROR_MESSAGE);
		}
		
		returnList = new Product[productVector.size()];
		productVector.copyInto(returnList);
		return returnList;
	}	
	
  
	/**
	 * An empty home counts as valid only when the product has nothing to launch. Any other home is
	 * valid when that path exists. A null home makes the File constructor throw
	 * NullPointerException, which is caught here, so the result is false.
	 */
	private boolean isProductHomeValid(Product p) {
		boolean homeIsVaild = false;
		String productHome = p.getProductData().getStartupList().getProductHome();
		if (productHome != null && productHome.length() == 0) {
			if (hasNoLaunchTarget(p)) {
				return true;
			} else {
				return false;
			}
		}
		
		try {
			File file = new File(productHome);
			homeIsVaild = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeIsVaild;
	}
	
	/**
	 * The first Java executable is checked if there is one; otherwise the first native executable
	 * is checked. A non-empty main class, executable file or startup parameters means there is
	 * something to launch; with neither kind of executable the result is true.
	 */
	private boolean hasNoLaunchTarget(Product p) {
		boolean noLaunchTarget = true;

		p.getProductData().getStartupList().getStartupType();
		
		JavaExecutable jE = p.getFirstJavaExecutable();
		
		if (jE != null) {
			String mainClass = jE.getJavaMainClass();
			
			if (mainClass != null && mainClass.length() > 0)  return false;
			
			String startupParameters = jE.getStartupParameters();
			
			if (startupParameters != null && 
					startupParameters.length() > 0)  return false;
			
		} else {
			Executable jEx = p.getFirstExeExecutable();
			if (jEx != null) {
				String executableFile = jEx.getExecutableFile();
				
				if (executableFile != null && executableFile.length() > 0)  return false;
				
				String startupParameters = jEx.getStartupParameters();
				
				if (startupParameters != null &&
						startupParameters.length() > 0)  return false;
			}
		}
		
		
		return noLaunchTarget;
	}
	
	/**
	 * Finds the opening marker at or after offset and the closing marker after it, and writes the
	 * text from the opening marker to one character before the closing marker into tempFile. It
	 * returns that end index as the next place to search, or -1 when no opening marker remains.
	 */
	private int extractProductChunk(String dataString, int offset, File tempFile) {
		final String prodOpen = decodeString("");
		final String prodClose = decodeString("");
		int offsetNext = offset;
		int prodIndex = dataString.indexOf(prodOpen, offset);
		int prodEndIndex;
		if (prodIndex != -1 ) {
			prodEndIndex = dataString.indexOf(prodClose, prodIndex) - 1; 
			String chunk = dataString.substring(prodIndex, prodEndIndex);
			
			try{
				FileOutputStream tos = new FileOutputStream(tempFile);
				tos.write(chunk.getBytes());
				tos.close(); 
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// The returned position lies just before the closing marker, so the next search for an
			// opening marker starts inside the chunk that was just read.
			offsetNext = prodEndIndex;
		} else {
			offsetNext = -1;
		}
		
		return offsetNext;

	}	

	
	// writes an xml file containing the current state of the environment
	public void saveEnvironment(File file) throws IOException {
		
		// Products are written in model order, each as a ProductData document and then a
		// ProductInfo document into the same stream, which is the pair order loadProducts reads
		// back. Any failure is rethrown as an IOException with the message, or with toString when
		// there is no message.
		Product[] products = productModel.getProducts();		
		
		Product product = null;
		
		FileOutputStream fos = null;
		
		try {
			fos = new FileOutputStream(file);
			
			for (int i = 0; i < products.length; ++i) {
				product = products[i];
			
				writeProductData(product, fos, file);
				writeProductInfo(product, fos);
			}

			fos.close();
			
		} catch (Exception e) {
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				errorMessage = e.getMessage();
			} else {
				errorMessage = e.toString();
			}
			throw new IOException(errorMessage);
		}
	}
	
	/**
	 * Before marshalling, each integration entry takes the enabled flag of the pipeline handler
	 * whose content type matches its type, ignoring case, which is the reverse of the copy done on
	 * load. After the document is written, the application and message files are copied beside the
	 * environment file.
	 */
	private void writeProductData(Product product, FileOutputStream fos, File file) throws IOException {
		Marshaller jaxbMarshaller;

		ProductData pd = product.getProductData();
		try {
			if (product.getProductData() != null && product.getPipelineHandlers() != null ) {
				PipelineHandler[] productPipelineHandlers = product.getPipelineHandlers();
				
				if (pd.getProductIntegrationList()  != null &&
					   pd.getProductIntegrationList().getProductIntegrationType() != null ) {
					List productDataList = pd.getProductIntegrationList().getProductIntegrationType();
					
					for (int j = 0; j < productDataList.size(); ++j) {
						ProductIntegration productIntegrationType = (ProductIntegration) productDataList.get(j);

						for(int i = 0; i < productPipelineHandlers.length; ++i) {
							if (productIntegrationType.getType()  != null &&
									productPipelineHandlers[i]  != null &&
									productPipelineHandlers[i].getContentType()  != null &&
									productIntegrationType.getType().equalsIgnoreCase(productPipelineHandlers[i].getContentType()) ) {
								productIntegrationType.setEnabled(productPipelineHandlers[i].isEnabled());
							} // if
						} // for
					} // for
				} // if
				
				product.getProductData().setShutdownOnEnvironment(pd.isShutdownOnEnvironment());
				product.getProductData().setActiveInEnvironment(pd.isActiveInEnvironment());
				product.getProductData().setStartupOnEnvironment(pd.isStartupOnEnvironment());
			}
			
			// Uses the same lazily filled static class cache as loadProducts.
			JAXBContext jaxbContext = JAXBContext.newInstance((productDataClass==null?(productDataClass=ProductData.class):productDataClass).
												getPackage().getName());
			
			jaxbMarshaller = jaxbContext.createMarshaller();
			// Two marshaller properties are set by decoded names; the second one is given the
			// boolean true.
			jaxbMarshaller.setProperty(decodeString(""),
					decodeString(""));
			jaxbMarshaller.setProperty(decodeString(""),
					new Boolean(true));
			jaxbMarshaller.marshal(pd, fos);			
						
			// A decoded trailer is written after each document, directly into the shared stream.
			fos.write(new String(decodeString("")).getBytes());
			// Copy failures are caught inside these two methods, so they do not stop the save.
			copyApplicationFiles(pd, file);
			copyMessageFile(pd, file);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e.toString());
		}
	}
	
	/**
	 * Copies the message file into a subdirectory beside the environment file, made with mkdir
	 * (one level) if it is missing. The path stored in pd is not changed; loadProducts moves it on
	 * reading.
	 */
	private void copyMessageFile(ProductData pd, File file) {
		try {
			String messageFileName = pd.getMessage(); 

			if (messageFileName != null && messageFileName.trim().length() > 0 ) {
				File envFile = file;
				String envFilePath1 = envFile.getAbsolutePath();
				String envFileDirectory= envFilePath1.substring(0, envFilePath1.lastIndexOf(""));
				String appPath = envFileDirectory + decodeString("");

	// ensure the directory exists
				File appFile = new File(appPath);
				if (!appFile.exists()) {
					appFile.mkdir(); 
				}
		
				File messageFile = new File(messageFileName);
				
				// The copy keeps the source's file name, so loading can rebuild the path from the
				// name part alone.
				NCFEnvUtils.copyFile(messageFile.getAbsolutePath(), (appPath + dirSeparator + messageFile.getName()));
			} // if
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Copies the application file next to the environment file, loads the copy as Properties and
	 * reads a property naming an executable. If that executable path exists as written, the
	 * executable is copied too and the property in the copy is rewritten to the bare file name.
	 * Separately, the value is also resolved against the original application's directory, and
	 * that file is copied if it exists.
	 */
	private void copyApplicationFiles(ProductData pd, File file) {
		try {
			String applicationFileName = pd.getApplication(); 

			if (applicationFileName != null && applicationFileName.trim().length() > 0 ) {
				File envFile = file;
				String envFilePath1 = envFile.getAbsolutePath();
				String envFileDirectory= envFilePath1.substring(0, envFilePath1.lastIndexOf(""));
				String appPath = envFileDirectory + decodeString("");

	// ensure the directory exists
				File appFile = new File(appPath);
				if (!appFile.exists()) {
					appFile.mkdir(); 
				}
		
				File application = new File(applicationFileName);
				
				NCFEnvUtils.copyFile(application.getAbsolutePath(), (appPath + dirSeparator + application.getName()));
				
				File clonedAppFile = new File((appPath + dirSeparator + application.getName()));
				
				FileInputStream clonedApplicationFile = new FileInputStream(clonedAppFile);
				Properties clonedPropertyStore = new Properties();
				// The copy is loaded as a properties file so its executable entry can be read and
				// rewritten without touching the source.
				clonedPropertyStore.load(clonedApplicationFile);
				String executableFile = clonedPropertyStore.getProperty(decodeString(""));
				if (executableFile != null) {
					executableFile = executableFile.trim();
				}
				clonedApplicationFile.close();
				
				if (executableFile != null) { 
					File efile = new File(executableFile);
					if (efile.exists()) {
						NCFEnvUtils.copyFile(executableFile, (appPath + dirSeparator + efile.getName()));
						// Rewriting the property in the copy to the bare name makes the copied
						// application refer to the executable copied beside it.
						FileOutputStream fso = new FileOutputStream(clonedAppFile);
						clonedPropertyStore.setProperty(decodeString(""), efile.getName());
						clonedPropertyStore.store(fso,null);
						fso.close();
					}
					
					applicationFileName = application.getAbsolutePath();
					String envFilePath = applicationFileName;
					String envDir = envFilePath.substring(0, envFilePath.lastIndexOf(dirSeparator));
					// Built from the raw property value; for a value such as a bare name, this
					// finds the executable next to the original application.
					String exeFname = envDir + dirSeparator + executableFile;
					File exefile = new File(exeFname);
					
					if (exefile.exists()) {
						NCFEnvUtils.copyFile(exeFname, (appPath + dirSeparator + exefile.getName()));					
					}
				}				
			} // if
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the per-environment ProductInfo through the helper using the title, sets the instance
	 * id, and adds one TargetProducts for each target whose connection type is not null. If the
	 * product has no target table, the helper's target list is cleared.
	 */
	private void writeProductInfo(Product product, FileOutputStream fos) throws IOException {
		Marshaller jaxbMarshaller;
		ProductInfo pi;
		try {
			
			pi = ProductInfoHelper.create(getTitle(), product);
			
			pi.setInstanceId(product.getInstanceId());
			
			
			Hashtable targetHash = product.getTargets();
			if (targetHash != null) {
				Enumeration keys = targetHash.keys();
				while (keys.hasMoreElements()) {
					Object connectionTypeObject;
					String instanceId = (String)keys.nextElement();
					if ((connectionTypeObject = targetHash.get(instanceId)) != null) {
						Integer connectionType = (Integer)connectionTypeObject;
						TargetProducts tp = new TargetProductsImpl();
						tp.setInstanceId(instanceId);
						tp.setConnectionType(connectionType);
						pi.getTargetProduct().add(tp);
					}						
				}
			} else {
				if (pi.getTargetProduct() != null) {
					pi.getTargetProduct().clear();
				}
			}
			// productInfoClass is a separate cache from productInfoReadClass, which is used on
			// load; both are filled with ProductInfo.class.
			JAXBContext jaxbContext = JAXBContext.newInstance((productInfoClass==null?(productInfoClass=ProductInfo.class):productInfoClass).
												getPackage().getName());
			
			jaxbMarshaller = jaxbContext.createMarshaller();
			jaxbMarshaller.setProperty(decodeString(""),
					decodeString(""));
			jaxbMarshaller.setProperty(decodeString(""),
					new Boolean(true));
			jaxbMarshaller.marshal(pi, fos);
			
			fos.write(new String(decodeString("")).getBytes());
			
			
		} catch (Exception e) {
			e.printStackTrace();
			String errorMessage = e.getMessage();
			if (errorMessage != null) {
				errorMessage = e.getMessage();
			} else {
				errorMessage = e.toString();
			}
			throw new IOException(errorMessage);
		}

		
	}
	
	private void copyInformationProperties(Class serviceClass, Object jaxbObj, BaseServiceInformation pi) {
		try {
			
			if (serviceClass == null) return;
			
			
			Method[] methods = serviceClass.getMethods();
			for (int i = 0; i < methods.length; ++i) {
				Method getMethod, setMethod; 
				
				Method childMethod = methods[i];
				if (childMethod.getName().startsWith(decodeString(""))) {
					getMethod = pi.getClass().getMethod(childMethod.getName(), null);
					Object val = getMethod.invoke(pi, null);
					
					String setMethodName = getMethod.getName().replaceAll(decodeString(""), decodeString(""));
					setMethod = jaxbObj.getClass().getMethod(setMethodName, stringClass!=null?stringClass:(stringClass=String.class));
					setMethod.invoke(jaxbObj, new String[]{(String)val});
					
					
				}
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void marshalObject(Object o, String rootTag, String classPath,  String xsdName, FileOutputStream fos) {
		try {

			JAXBContext jaxbProductIntegrationContext= JAXBContext.newInstance(classPath.substring(0, classPath.lastIndexOf('.')));
			Marshaller marshaller = jaxbProductIntegrationContext.createMarshaller();
								
			rootTag = classPath.substring(classPath.lastIndexOf('.') + 1) + decodeString("");
			marshaller.setProperty(decodeString(""), rootTag);
			marshaller.setProperty(decodeString(""),
																new Boolean(true));
			marshaller.marshal(o, fos);
			fos.write(new String(decodeString("")).getBytes());
			
		} catch (JAXBException jaxbe) {
			jaxbe.printStackTrace();
		} catch(Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * Chooses from the product model either every product or only those flagged to shut down with
	 * the environment.
	 */
	private Product[] getProductsToShutdown(boolean shutdownAllProducts) {
		Vector vector = new Vector();
		Product curProd;
		Product[] products = productModel.getProducts();
		for (int i = 0; i < products.length; ++i) {
			curProd = products[i];
			if (shutdownAllProducts) vector.addElement(curProd);
			else
			if (curProd.getProductData().isShutdownOnEnvironment()) vector.addElement(curProd);
		}	
		products = new Product[vector.size()];
		vector.copyInto(products);		
		return products; 
	}
	
	/**
	 * Stops and unregisters every product in the model, then clears the pane;
	 * newEnvironmentCreated calls it before the model is cleared.
	 */
	private void stopAllProducts() {
		Product[] products = getProductsToShutdown(true);
		for (int i = 0; i < products.length; ++i) {
			uiControl.stopAndUnregisterProduct(products[i]);
		}
		
		displayPane.clear();
	}

	/**
	* Shuts the environment down - cancels pending product starters and stops the
	* running products selected for shutdown
	*/

	public void shutdownEnvironment(boolean shutdownAllProducts) {
		// Pending starters are cancelled first so that no group starts products after the stop
		// pass below; the list is emptied under the same lock that startEnvironment uses.
		synchronized(workerThreads) {
			if (workerThreads != null) {
				while (workerThreads.size() > 0) {
					ProductStarter starter = (ProductStarter)workerThreads.remove(0);
					starter.cancel();
				}
			}
		}

		Product[] products = getProductsToShutdown(shutdownAllProducts);
		for (int i = 0; i < products.length; ++i) {
			Product product = products[i];

			// Only started products are stopped; unlike stopAllProducts, products stay registered
			// and the model is not changed, though the pane is cleared.
			if(product.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STARTED) {
				uiControl.stopProduct(product);
			}
		}
		
		displayPane.clear();
	}
	
	/**
	* Places the product cell at the position recorded for it in this environment
	*/
	public void insertProductCell(Product product) {
			if (product != null) { 
			// The saved cell coordinates are shifted by 75 and 90 before placement; for example, a
			// saved (10, 20) is placed at (85, 110).
			placeProduct(product, ProductInfoHelper.getCellX(getTitle(), product)+75, ProductInfoHelper.getCellY(getTitle(), product)+90);
		}
	}	 
	
	/**
	* Starts the selected component or shutdown a running product
	*/
	public void startProduct() {
		// Works as a toggle: a started product is stopped; a stopped product is started only if it
		// is active in the environment; in any other state nothing happens. Start failures are
		// only printed.
		Product product = displayPane.getSelectedProduct();
		if (product != null) {
			// stop the product if it is running
			if (product.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STARTED) {
				uiControl.stopProduct(product);
				return;
			}
			
			// startProduct...and if it fails, give up.
			try {
				if (product.getLifeCycleState() == Product.CONST_LIFE_CYCLE_STATE_STOPPED) {
					if ( product.getProductData().isActiveInEnvironment() ) {
						uiControl.startProduct(product);
					}
				}	
			} catch (Exception exception) {
				exception.printStackTrace();
			}	
			
		}
	}
	
	/**
	* Removes all selected components in the current display
	*/
	public void removeSelectedComponents() {
		// The selected cells are captured before the selection is cleared, and they are removed
		// from the pane in one call at the end.
		Object[] cellsToDelete = displayPane.getSelectedCells();
		displayPane.clearSelection();
		EnvironmentNode node;
		DefaultPort sourceConnection, targetConnection;
		Product source, target;
		for (int i = 0; i < cellsToDelete.length; ++i) {
			if (cellsToDelete[i] instanceof EnvironmentNode) {
				node = (EnvironmentNode)cellsToDelete[i];
				// A product node is stopped and unregistered before it is taken out of the model.
				uiControl.stopAndUnregisterProduct(node.getProduct());
				productModel.removeProduct(node.getProduct());
			} else if (cellsToDelete[i] instanceof DefaultEdge) {
					DefaultEdge conn = (DefaultEdge) cellsToDelete[i];
					if (conn != null && conn.getSource() != null && conn.getTarget() != null) {
						sourceConnection = (DefaultPort) conn.getSource();
						targetConnection = (DefaultPort) conn.getTarget();
						// The products at each end of an edge are found through the parent node of
						// the port at that end.
						EnvironmentNode sourceProductNode = (EnvironmentNode)sourceConnection.getParent();
						EnvironmentNode targetProductNode = (EnvironmentNode)targetConnection.getParent();
						source = sourceProductNode.getProduct();
						target = targetProductNode.getProduct();
						removeConnection(source, target);
					}
			}
		}
		displayPane.remove(cellsToDelete);
	}
	
	// manual removal of a connection
	private void removeConnection(Product source, Product target) {
		
		// Removes the target only when the model lists it among the source's targets, and stops at
		// the first match.
		if (target == null ||  source == null) return;
		
		Product[] products = productModel.getTargetProducts(source);
		String targetInstanceId = target.getInstanceId();
		for (int i = 0; i < products.length; ++i) {
			if ( products[i].getInstanceId().equals( targetInstanceId ) ) {
					source.removeTarget(targetInstanceId);
					return;
			}
		}
	}

	/**
	* Updates the current connectionMode
	* The connectionMode is used to determine the default connection style between
	* created connections
	*/
	public void setConnectionMode(int connectionMode) {
			displayPane.setConnectionMode(connectionMode);
	}	
	
	/**
	 * Sets the action states from the single selected cell. For a node, active, properties and
	 * execute are enabled, and then states 1 and 2 switch to stop while states 3 and 4 switch to
	 * execute. For an edge, only delete is enabled. With no selection, the product and editing
	 * actions are disabled.
	 */
	public void valueChanged(GraphSelectionEvent e) {
		ActionModel actionModel = ActionModel.getInstance();		
		Object component = displayPane.getSelectedCell();
		if (component != null) {
			if (component instanceof EnvironmentNode)  {
				((EnvironmentAction)actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ACTIVE_IN_ENVIRONMENT)).setProduct(((EnvironmentNode)component).getProduct());
				actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ACTIVE_IN_ENVIRONMENT).setEnabled(true);
				actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES).setEnabled(true);
				actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE).setEnabled(true);	
				
				int mode;
				mode = ((EnvironmentNode)component).getProduct().getLifeCycleState();
				if(mode == 2 ||
					mode == 1) {
					actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE).setEnabled(false);
					actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP).setEnabled(true);	
				} else if(mode == 4 ||
							mode == 3) {
					actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE).setEnabled(true);
					actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP).setEnabled(false);	
				}
				
				actionModel.getAction(CCResourceConstants.MENUITEM_DELETE).setEnabled(true);
				actionModel.getAction(CCResourceConstants.MENUITEM_CUT).setEnabled(true);
				actionModel.getAction(CCResourceConstants.MENUITEM_COPY).setEnabled(true);
			} else { 
				// Any selected cell that is not a product node, such as an edge, disables
				// active-in-environment.
				actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ACTIVE_IN_ENVIRONMENT).setEnabled(false);
			}
			if (component instanceof DefaultEdge)  {
				actionModel.getAction(CCResourceConstants.MENUITEM_DELETE).setEnabled(true);
			}	
		}  else {
			actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES).setEnabled(false);
			actionModel.getAction(CCResourceConstants.MENUITEM_DELETE).setEnabled(false);
			actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE).setEnabled(false);	
			actionModel.getAction(CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP).setEnabled(false);	
			actionModel.getAction(CCResourceConstants.MENUITEM_CUT).setEnabled(false);
			actionModel.getAction(CCResourceConstants.MENUITEM_COPY).setEnabled(false);
		}
	}
	
	/**
	 * Matches the extension against each handler's content type, ignoring case. A null extension,
	 * a null handler array or a null handler throws inside the try, and the catch turns that into
	 * false.
	 */
	public boolean isContentTypeSupported(String fileextension, PipelineHandler[] pipelineHandlers) {
		boolean isSupported = false;
		
		try {
			for (int i = 0; i < pipelineHandlers.length; ++i) {
				if (fileextension.equalsIgnoreCase(pipelineHandlers[i].getContentType())) {
					isSupported = true; 
					break;
				}
			}			
		} catch (Exception e) {
			//Fail silently...
			isSupported = false;
		}
		
		return isSupported;
	}
	
	/////////////////////////////////////////////////
	//
	// Routing rule export listener
	//
	/////////////////////////////////////////////////
	
		
	public void routingRuleAdded(Object source, int routeType, String senderId, String receiverId)  {

	}

	public void routingRuleRemoved(Object source, int routeType, String senderId, String receiverId) {

	}	 

	
	/////////////////////////////////////////////////
	//
	// Creation listener
	//
	/////////////////////////////////////////////////

	// add a listener to make an object aware that a new service environment has been created
	private void addCreationListener(EnvironmentAdminCreationListener listener) {
		// Hashtable rejects null keys, so a null listener throws NullPointerException here.
		creationListeners.put(listener,"");
	}

	// notify all creation listeneres.
	private void notifyEnvironmentCreated() {
		// notify the environment UI control first
		uiControl.newEnvironmentCreated(this);
		// notify remaining objects who may be registered
		Enumeration enumeration = creationListeners.keys();
		// Listeners are called in the Hashtable's enumeration order, not in the order they were
		// added.
		while (enumeration.hasMoreElements()) { ((EnvironmentAdminCreationListener)enumeration.nextElement()).newEnvironmentCreated(this); }
	}
	


	/**
	* Handles reset of GUI sets back to nil-state
	*/		   
	public void newEnvironmentCreated(Object source) {
		// Products are stopped while the model still lists them; only then are the model cleared
		// and the pane reset.
		stopAllProducts();
		productModel.clear();
		displayPane.reset();
	}

	/////////////////////////////////////////////////
	//
	// utility routines
	//
	/////////////////////////////////////////////////

	public void writeLog(String line) {
			// Logs through Debug with this control as the source.
			Debug.writeLog(this, line);
	}	
	
	/////////////////////////////////////////////////
	//
	// Product placement handling
	//
	/////////////////////////////////////////////////
	private void placeProduct(Product product, int x, int y) {
		// A product whose id is already in the model is refused with an error dialog unless it
		// supports multiple instances. The model gets a cell entry only when the pane returns a
		// node.
		EnvironmentNode productParentNode;
		// check to see if the product already is inserted
		if ((productModel.hasProduct(product.getProductId()))) {
			if (product.getProductData().isMultiInstanceSupport()) {
				// allow for multiInstance
			} else {
					JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(), decodeString(""), 
																									decodeString(""), JOptionPane.ERROR_MESSAGE);  

				return;
			}
		}
		
		productParentNode = displayPane.insertProduct(product, x, y);
		if (productParentNode != null) {
			productModel.addCell(product, productParentNode);
		}
	}
	
	/**
	 * The title is also the key under which ProductInfoHelper stores and reads this environment's
	 * per-product info.
	 */
	public String getTitle() {
		return title;
	}
	
	public void updateProductTree() {
		uiControl.updateProductTree();
      
   }

   private String dirSeparator;
	/**
	 * These static class fields start null and are filled the first time the conditional
	 * expressions that read them run.
	 */
	static Class productDataClass;
	static Class productInfoClass;
	static Class stringClass;
	static Class productInfoReadClass;
	static Class loadClass(String className) {
    try { return Class.forName(className); } catch (java.lang.ClassNotFoundException cause) { throw
      (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(cause); }
  }
  /**
   * Static accessor that gives code in the same package the uiControl of a given control.
   */
  static IEnvironmentUIControl getUiControl(MessagingEnvControl control) { 
    return control.uiControl;
  }
}
