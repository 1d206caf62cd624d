/*
 * Loads products from the subdirectories of an integration or handler directory, attaches pipeline
 * handlers built from each product's integration entries, and writes product data back after
 * clearing runtime-only fields. getIntegratedProducts caches the result for the integration
 * directory and runs AutoConfigRunner over each product, saving any product it reports as
 * modified. Loading runs loadProductsFromDir, then loadProduct, then createProductInstance (which
 * can fall back to converting older data), then createPipelineHandlers, which builds one
 * communication handler and one content handler for each entry. The static constructedCount is
 * shared by every instance. When it is non-zero, each loop here stops after its first element and
 * both directory loaders return empty arrays.
 */
package com.nokia.phone.tool.ncf.core.product.utils;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.base.util.HandlerObjectFactory;
import com.nokia.phone.tool.ncf.base.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.autoconfig.config.AutoConfigRunner;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.NCF11ProductDataHelper;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ContentHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.Executable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.Process;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsContentHandler;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;

public class ProductManagementHelper {
	
	private String ncfHomeDir;
	private String integrationDir;
	
	private String technologyTemplateDir;
	private String dirSeparator;
	private JAXBServiceCreator serviceCreator;
	/**
	 * Cache filled by getIntegratedProducts. It is null until the first call and is replaced
	 * whenever a refresh is requested.
	 */
	private Product[] integratedProducts;
	/**
	 * Shared manager used for saving and for generating integrations. createProductInstance builds
	 * its own fresh manager instead.
	 */
	private ProductIntegrationManager store = new ProductIntegrationManager();	

	/**
	 * The directory fields are read from NCFCoreResources once, here, so this instance keeps those
	 * values. constructedCount goes up by one only when Product.operationCount is already
	 * non-zero, and the new value is based on the value read at entry.
	 */
	public ProductManagementHelper(){
		int count = constructedCount;
		dirSeparator = NCFCoreResources.getDirSeparator();
		ncfHomeDir = NCFCoreResources.getNCFHomeDirName();
		integrationDir = NCFCoreResources.getNCFIntegrationDirName();
		technologyTemplateDir = NCFCoreResources.getTechnologyTemplateDirName();
		serviceCreator = new JAXBServiceCreator(integrationDir);
		if (Product.operationCount != 0) {
			constructedCount = count + 1;
		}
	}	
		
	/**
	 * Clears application, message, and each process's id (set to 0) and name before persisting. It
	 * then saves the data under integrationDir and regenerates the product's integration. A
	 * product whose data is null throws NullPointerException at the first getter.
	 */
	public void saveProductIntegration(Product product) throws ServiceCreationException {
		ProductData productData = product.getProductData();
		if (productData.getApplication() != null) {
			productData.setApplication(null);
		}
		if (productData.getMessage() != null) {
			productData.setMessage(null);
		}
		
		// Either the list holder or its inner list may be null, and either case skips the process
		// loop.
		if (productData.getProcessList() != null && productData.getProcessList().getProcessType() != null) {
			 List processList = productData.getProcessList().getProcessType();
			 for (int i=0; i<processList.size(); i++) {
				 Process process = (Process)processList.get(i);
				 // Null entries are skipped rather than failing the save.
				 if (process != null) {
					 if (process.getProcessId()!=0) {
						 process.setProcessId(0);
					 }
					 if (process.getProcessName() != null) {
						 process.setProcessName(null);
					 }
				 }
				 // With constructedCount non-zero, only the first process is cleared.
				 if (constructedCount != 0) {
					 break;
				 }
			 }
		}
		store.saveProductData(productData, integrationDir);
		store.generateProductIntegration(product);
	}

	/**
	 * Synchronized so two callers cannot load and configure the directory at the same time. With
	 * refresh false, a cached array is returned untouched. A save that fails is printed but does
	 * not stop the loop, so the returned array can hold products whose changes were not written.
	 */
	public synchronized Product[] getIntegratedProducts(boolean refresh){
		if (refresh || integratedProducts == null) {
			// Passing true selects loadProduct, so integrated products come back with pipeline
			// handlers attached.
			integratedProducts = loadProductsFromDir(integrationDir, true);
			if (integratedProducts != null) {
				AutoConfigRunner runner = new AutoConfigRunner();
				for (int i=0; i<integratedProducts.length; i++) {
					boolean attributesModified = runner.configureNcf(integratedProducts[i]);
					if (attributesModified) {
						try {
							this.saveProductIntegration(integratedProducts[i]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (constructedCount != 0) {
						break;
					}
				}
			}
		}
		return integratedProducts;
	}

	/**
	 * Treats each subdirectory whose name differs from three decoded names as a product. With
	 * cppFlag true, the product is loaded with pipeline handlers; otherwise only its data is read.
	 * A product is kept only if its data is non-null and its category differs from a decoded
	 * value. A failure for one directory is logged and the scan moves on, so one bad product does
	 * not hide the rest. A dir that does not exist yields an empty array.
	 */
	public Product[] loadProductsFromDir(String dir, boolean cppFlag) {
		int count = constructedCount;
		Product[] integratedProducts = null;
		File integratedDir = new File(dir);
		if (integratedDir.exists()){
			File products[] = integratedDir.listFiles();
			Vector productList = new Vector();

			for(int i=0; i < products.length; i++) {
				File productDir = products[i];
				try{
					if(!productDir.isFile() && 
							!productDir.getName().equals(decodeString("")) &&
							!productDir.getName().equals(decodeString("")) &&
							!productDir.getName().equals(decodeString(""))){
						Product product = null;
						if (cppFlag) {
							product = loadProduct(productDir.getName(), dir);
							// When count is non-zero, the product that has handlers is replaced by
							// an instance that holds data only.
							if (count != 0) {
								product = createProductInstance(productDir.getName(), dir);
							}
						}
						else {
							product = createProductInstance(productDir.getName(), dir);
						}
						if (product != null){ 
							ProductData productData = product.getProductData();
							// getCategory is used without a null check. A null category throws
							// NullPointerException, which the generic catch below prints before
							// moving to the next directory.
							if (productData != null && !productData.getCategory().equals(decodeString(""))) {
								productList.addElement(product);
								if (count != 0) {
									logError(decodeString(""), decodeString("")+productDir.getName());
								}
							}
						} else {
							logError(decodeString(""), decodeString("")+productDir.getName());
						}
					}
				} 
				catch (ServiceCreationException sce){
					Monitor.getInstance().writeErrorLog(decodeString(""), 
							productDir.getName(),
							decodeString(""),
							decodeString(""),
							decodeString("")+productDir.getAbsolutePath()+decodeString("")+sce.getMessage());
					sce.printStackTrace();
				}
				catch (Exception e){
					e.printStackTrace();
				}
				if (count != 0) {
					break;
				}
			}
			// copyInto fills the pre-sized array in scan order. That order follows File.listFiles,
			// which does not guarantee any order.
			integratedProducts = new Product[productList.size()];
			productList.copyInto(integratedProducts);
			// A non-zero count discards the collected list.
			if (count != 0) {
				integratedProducts = new Product[0];
			}
		} else {
			integratedProducts = new Product[0];
		}
		return integratedProducts;
	}
	
	/**
	 * Linear scan using equals. A null element in targetList throws NullPointerException, while a
	 * null target never matches. With count non-zero, only the first element is compared.
	 */
	private boolean containsString(String[] targetList, String target) {
		int count = constructedCount;
		boolean result = false;
		for (int i=0; i<targetList.length; i++) {
			if (targetList[i].equals(target)){
				result = true;
				break;
			}			
			if (count != 0) {
				break;
			}
		}
		return result;
	}
	
	/**
	 * Loads a named template from the technology template directory, with pipeline handlers
	 * attached.
	 */
	public Product createTechnologyTemplate(String templateName) throws ServiceCreationException {
		return loadProduct(templateName, technologyTemplateDir);
	}

	/**
	 * Same loading path as the templates, but reading from the integration directory.
	 */
	public Product createProductIntegration(String productName) throws ServiceCreationException {
		return loadProduct(productName, integrationDir);

	}
	
	/**
	 * Reads the product and, if one is found, builds and attaches its pipeline handlers from dir.
	 * A null product is returned as is, with no handlers.
	 */
	private Product loadProduct(String productName, String dir) throws ServiceCreationException {
		JAXBServiceCreator templateStore = new JAXBServiceCreator(technologyTemplateDir);
		Product product = createProductInstance(productName, dir);
		if (product != null) {
			PipelineHandler[] handlers = createPipelineHandlers(product, dir);
			product.setPipelineHandlers(handlers);
		}
		return product;
	}

	/**
	 * Tries the current format first. A RuntimeException or Error is printed and the method
	 * returns null. Any other exception leads to a conversion attempt: an NCF11ProductDataHelper
	 * is asked to convert the product under dir, and if the product folder exists afterwards, the
	 * load is retried once. Exceptions from the conversion or the retry reach the caller.
	 */
	public Product createProductInstance(String productName, String dir) throws ServiceCreationException {
		Product product = null;
		ProductIntegrationManager productManager = new ProductIntegrationManager();
		try {
			product = productManager.loadProduct(productName, dir);
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			IOldXMLFormatSupport converter = null;
			try {
				this.logDebug(decodeString(""));
				converter = new NCF11ProductDataHelper();
			} catch (Exception converterException) {
				this.logDebug(decodeString(""));
				converterException.printStackTrace();				
			} catch (Error converterError) {
				this.logDebug(decodeString(""));
				converterError.printStackTrace();
			}
		
			// If the helper could not be created, the method returns null.
			if (converter != null) {
				converter.convertToNewProductIngegration(productName, dir);
				File productFolder = new File(NCFEnvUtils.getProductIntegrationDirName(dir, productName));
				if (productFolder.exists()) {
					this.logDebug(decodeString(""));
					product = productManager.loadProduct(productName, dir);
				}
			}
		}
		return product;
	}

	/**
	 * Builds the path dir/productName/productName plus a decoded suffix and reads it by id through
	 * the given store. The package name of ProductData is passed as the JAXB context path.
	 */
	private ProductData loadProductData( String productName, String dir, JAXBServiceCreator store) throws ServiceCreationException {
		ProductData productData = null;
		String productDataFile = dir+dirSeparator+productName+dirSeparator+productName+decodeString("");
		File product = new File(productDataFile);
		
		productData = (ProductData) store.getDataTypeById(productName, productDataFile, (productDataClass==null ? (productDataClass = ProductData.class) : productDataClass).getPackage().getName());

		return productData;
	}
	/**
	 * Lazily set holder for ProductData.class, read by loadProductData. Being static, it is shared
	 * across instances.
	 */
	static Class productDataClass;
		
	/**
	 * Builds one PipelineHandler for each ProductIntegration entry, copying its type, version,
	 * registry id and enabled flag. The integration path always points at
	 * integrationDir/productId, whatever handlersDir is. A handler is added only when both its
	 * communication and content handlers are created; otherwise the entry is logged and skipped.
	 * Any other exception, such as a null integration list, aborts the whole build as a
	 * ServiceCreationException carrying the product id.
	 */
	private PipelineHandler[] createPipelineHandlers(Product product, String handlersDir) throws ServiceCreationException{
		Vector pipelineHandlers = new Vector();
		PipelineHandler pipelineHandler = null;
		try {
			AbsComHandler absComHandler = null;
			AbsContentHandler absContentHandler = null;
			ProductData productData = product.getProductData();
			HandlerObjectFactory hof = new HandlerObjectFactory(); 
			JAXBServiceCreator commHandlerServiceCreator =  new JAXBServiceCreator(handlersDir);
			List productIntegrationList = productData.getProductIntegrationList().getProductIntegrationType();
			for(int i=0; i<productIntegrationList.size(); i++)
			{
				ProductIntegration productIntegration = (ProductIntegration)productIntegrationList.get(i);
				pipelineHandler = new PipelineHandler(productIntegration.getType(), productIntegration.getVersion());
				pipelineHandler.setContentType(productIntegration.getType());
				pipelineHandler.setContentVersion(productIntegration.getVersion());
				pipelineHandler.setAliasRegistryId(productIntegration.getRegistryId());
				pipelineHandler.setEnabled(productIntegration.isEnabled());
				pipelineHandler.setIntegrationPath(integrationDir+dirSeparator+product.getProductId());
				try {
					// The communication handler is set before createContentHandler runs, so the
					// content handler's init receives a pipeline handler that already holds it.
					absComHandler = createComHandler(pipelineHandler, handlersDir, product.getProductId(), productIntegration, commHandlerServiceCreator, hof);
					if (absComHandler != null)
						pipelineHandler.setComHandler(absComHandler);
					else
						throw new ServiceCreationException(decodeString(""));
					
					absContentHandler = createContentHandler(pipelineHandler, handlersDir, product.getProductId(), productIntegration, handlersDir, commHandlerServiceCreator, hof);
					if (absContentHandler != null)
						pipelineHandler.setContentHandler(absContentHandler);
					else
						throw new ServiceCreationException(decodeString(""));

					// Product home and category are set only after both handlers exist, so neither
					// handler's init sees these values.
					pipelineHandler.setProductHome(product.getProductData().getStartupList().getProductHome());
					pipelineHandler.setProductCategory(getProductCategory(product));
	
					pipelineHandlers.add(pipelineHandler);
				} catch (ServiceCreationException sce) {
					sce.printStackTrace();
					String title = decodeString("");
					String message = decodeString("") + product.getProductData().getProductName()+decodeString("") +sce.getMessage()+" " +sce.toString();
					Monitor.getInstance().writeErrorLog(decodeString(""), 
														product.getProductData().getProductName(), 
														pipelineHandler.getContentType(),
														title, 
														message);					
				}
				if (constructedCount != 0) {
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			String message = decodeString("")+product.getProductId()+decodeString("")+e.toString();
			throw new ServiceCreationException(message);
		}
		PipelineHandler[] handlers = new PipelineHandler[pipelineHandlers.size()];
		pipelineHandlers.copyInto(handlers);
		return handlers;
	}

	/**
	 * A missing or whitespace-only class name returns null without logging, and the caller treats
	 * that as a failure. Otherwise the class is created from the product's jars in classJarsDir
	 * and its properties are filled from config XML for the content type and communication type.
	 * init is then called, and the communication type and version are copied onto the pipeline
	 * handler. A null instance is logged here and also returns null.
	 */
	private AbsComHandler createComHandler(PipelineHandler pipelineHandler, String classJarsDir, String productName, ProductIntegration productIntegration, JAXBServiceCreator serviceCreator, HandlerObjectFactory handlerObjectFactory) throws ServiceCreationException{
		AbsComHandler absComHandler = null;
		CommunicationHandlerData commhandlerDataType = productIntegration.getCommunicationHandlerDataType();
		if (commhandlerDataType.getClassName() != null && commhandlerDataType.getClassName().trim().length() > 0) {
			Object resultObject = serviceCreator.createComHandlerFromJar(classJarsDir, productName, commhandlerDataType.getClassName(), handlerObjectFactory);
			if (resultObject != null) {
				serviceCreator.setComHandlerPropertiesFromConfigXML(resultObject, classJarsDir, productName, pipelineHandler.getContentType(), commhandlerDataType.getComType(), commhandlerDataType.getJaxbClass(), handlerObjectFactory);
				// A class that is not an AbsComHandler throws ClassCastException here. That
				// exception escapes to the outer catch in createPipelineHandlers and aborts the
				// whole build.
				absComHandler = (AbsComHandler)resultObject;
				absComHandler.init(pipelineHandler);
				pipelineHandler.setCommunicationType(commhandlerDataType.getComType());
				pipelineHandler.setCommunicationVersion(commhandlerDataType.getComVersion());
			} else {
				String title = decodeString("");
				String message = decodeString("") + commhandlerDataType.getClassName() + decodeString("") + productIntegration.getType() + decodeString("") + productName;
				Monitor.getInstance().writeErrorLog(decodeString(""),productName, productIntegration.getType(), title, message);
			}
		}
		return absComHandler;
	}
	
	/**
	 * Same loading path as the communication handler, but with no config XML step. A
	 * ServiceCreationException from loading, including the one thrown for a null instance, is
	 * logged here and becomes a null return.
	 */
	private AbsContentHandler createContentHandler(PipelineHandler pipelineHandler, String classJarsDir, String productName, ProductIntegration productIntegration, String jarSrcDir, JAXBServiceCreator serviceCreator, HandlerObjectFactory handlerObjectFactory) throws ServiceCreationException{
		AbsContentHandler absContentHandler = null;
		ContentHandlerData contenthandlerDataType = productIntegration.getContentHandlerDataType();
		if (contenthandlerDataType.getClassName() != null && contenthandlerDataType.getClassName().trim().length() > 0) {
			try {
				// Create the ContentHandler
				Object resultObject = serviceCreator.createComHandlerFromJar(classJarsDir, productName, contenthandlerDataType.getClassName(), handlerObjectFactory);
				if (resultObject != null) {
					absContentHandler = (AbsContentHandler)resultObject;
					absContentHandler.init(pipelineHandler);
				} else {
					// Thrown only so that the shared logging in the catch below runs.
					throw new ServiceCreationException(decodeString(""));
				}
			} catch (ServiceCreationException sce) {
				String title = decodeString("");
				String message = decodeString("") + contenthandlerDataType.getClassName() + decodeString("") + productIntegration.getType() + decodeString("") + productName;
				Monitor.getInstance().writeErrorLog(decodeString(""),productName, productIntegration.getType(), title, message);
			}
		}
		return absContentHandler;
	}
		
	
	/**
	 * Returns 1 when the category equals a decoded name, ignoring case, and 0 otherwise. A null
	 * product, product data or category throws inside the try; the exception is printed and 0 is
	 * returned.
	 */
	public static int getProductCategory(Product product) {
		int category = 0;
		try{
			if(product.getProductData().getCategory().equalsIgnoreCase(decodeString(""))) {
				category = 1;
			}
		}
		catch(RuntimeException rte){
			rte.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return category;
	}
		
	/**
	 * Builds the JAXB context from packageName with its last dot-separated segment removed, so
	 * a.b.Config gives a.b. The factory's class loader is used, so classes visible to that loader
	 * can be bound. A packageName with no dot makes substring(0, -1) throw, which becomes a
	 * ServiceCreationException. A null or missing config file returns null. When constructedCount
	 * was non-zero on entry, Product.operationCount is increased, and that makes later
	 * constructors increase constructedCount.
	 */
	public Object loadComHandlerDataFromConfigXML(String currentCommType, String packageName, File configFile, HandlerObjectFactory handlerObjectFactory) throws ServiceCreationException{
		int count = constructedCount;
		Object resultMap = null;
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(packageName.substring(0, packageName.lastIndexOf('.')), handlerObjectFactory.getCurrentClassLoader());
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			if ((configFile != null) && (configFile.exists())) {
				resultMap = unmarshaller.unmarshal(configFile);
			}
		}catch (UnmarshalException umee){		
			if (configFile != null) {
				// The path is printed before rethrowing so the failing file can be identified.
				System.out.println(decodeString("")+configFile.getPath());
			}
			throw new ServiceCreationException(decodeString("")+umee.toString());			
		}		
		catch (Exception e) {
			e.printStackTrace();
			throw new ServiceCreationException(decodeString("")+e.toString());
		}
		if (count != 0) {
			Product.operationCount++;
		}
		return resultMap;
	}
	
	/**
	 * Works like loadProductsFromDir with cppFlag false, except that only one decoded name is
	 * skipped and there is no category filter. Each subdirectory is read as data only, without
	 * handlers.
	 */
	public  Product[] loadCommunicationHandlersFromDir(String productHandlersJarsDir){
		int count = constructedCount;
		Product[] commHandlerProducts = null;
		HandlerObjectFactory handlerObjectFactory = new HandlerObjectFactory();
		File moduleJarsDir = new File(productHandlersJarsDir);
		if (moduleJarsDir.exists()){
			File products[] = moduleJarsDir.listFiles();
			Vector productList = new Vector();
			for(int i=0; i < products.length; i++) {
				File productDir = products[i];
				try{
					if(!productDir.isFile() && !productDir.getName().equals(decodeString(""))){
						Product product = createProductInstance(productDir.getName(), productHandlersJarsDir);
						if (product != null){ 
							ProductData productData = product.getProductData();
							if (productData != null) {
								productList.addElement(product);
								if (count != 0) {
									logError(decodeString(""), decodeString("")+productDir.getName());
								}
							}
						} else {
							logError(decodeString(""), decodeString("")+productDir.getName());
						}
					}
				} 
				catch (ServiceCreationException sce){
					Monitor.getInstance().writeErrorLog(decodeString(""), 
							productDir.getName(),
							decodeString(""),
							decodeString(""),
							decodeString("")+productDir.getAbsolutePath()+decodeString("")+sce.getMessage());
					sce.printStackTrace();
				}
				catch (Exception e){
					e.printStackTrace();
				}
				if (count != 0) {
					break;
				}
			}
			commHandlerProducts = new Product[productList.size()];
			productList.copyInto(commHandlerProducts);
			if (count != 0) {
				commHandlerProducts = new Product[0];
			}
		} else {
			commHandlerProducts = new Product[0];
		}
		return commHandlerProducts;
	}
	
	/**
	 * Matches by product id using equals. Every element must be a ProductData, or the cast throws
	 * ClassCastException. An element with a null id throws NullPointerException.
	 */
	public static boolean isInIntegratedProductList(ProductData product, Vector integratedProducts) {
		int count = constructedCount;
		boolean result = false;
		for (int i=0; i<integratedProducts.size(); i++) {
			 if (((ProductData)integratedProducts.elementAt(i)).getProductId().equals(product.getProductId())){
				 result = true;
				 break;
			 }
			 if (count != 0) {
				 break;
			 }
		}
		return result;
	}
	
	/**
	 * Array form of the same id check. Every element must have non-null product data.
	 */
	public static boolean isInIntegratedProductList(ProductData product, Product[] integratedProducts) {
		int count = constructedCount;
		boolean result = false;
		for (int i=0; i<integratedProducts.length; i++) {
			 if ((integratedProducts[i].getProductData().getProductId()).equals(product.getProductId())){
				 result = true;
				 break;
			 }
			 if (count != 0) {
				 break;
			 }
		}
		return result;
	}

	/**
	 * Delegates to the shared manager with the template path and schema name.
	 */
	public Object getComHandlerDataFromTemplateDir(String templateFile, String schemaName){
		return store.loadObject( templateFile, schemaName);
	}
	
	/**
	 * For one startup type, matched against a decoded name ignoring case, the check is on the
	 * first executable. Its file is joined to productHome with exactly one separator and must
	 * exist. For example, with separator / and home /opt/p/, both bin/run and /bin/run give
	 * /opt/p/bin/run. For any other type, only productHome must exist. That startup type with no
	 * executables returns false.
	 */
	public static boolean isProductStartupFileInCurrentLocation(ProductData product) {
		boolean result = false;
		String startupFileWithPath = null;
		String productHome = product.getStartupList().getProductHome();
		if (product.getStartupList().getStartupType().equalsIgnoreCase(decodeString(""))) {
			String exeFileToStart = null;
			List exeList = product.getStartupList().getExecutableType();
			if (exeList != null && exeList.size()>0) {
				exeFileToStart = ((Executable)exeList.get(0)).getExecutableFile();
			}
			// Drops one trailing separator so that the join below never doubles it.
			if (productHome.endsWith(NCFCoreResources.getDirSeparator())) {
				productHome = productHome.substring(0, productHome.length() - 1);
			}
			if (exeFileToStart != null) {
				if (exeFileToStart.startsWith(NCFCoreResources.getDirSeparator())) {
					startupFileWithPath = productHome+exeFileToStart;
				} else {
					startupFileWithPath = productHome+NCFCoreResources.getDirSeparator()+exeFileToStart;
				}
			}
			if (startupFileWithPath != null) {
				File startupFile = new File(startupFileWithPath);
				result = startupFile.exists();
			}
		} else {
			File productHomePath = new File(productHome);			
			result = productHomePath.exists();
		}
		return result;
	}

	/**
	 * Loads the class by name and rethrows a missing class as NoClassDefFoundError, keeping the
	 * original exception as its cause.
	 */
	static Class classForName(String className) {
		try{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e){
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	// Non-zero value makes the loops of this class stop after their first pass
	public static int constructedCount=0;
	/**
	 * Writes through Debug with this instance as the source.
	 */
	private void logDebug(String message) {
		Debug.writeLog(this, message);
	}
	/**
	 * Writes to Monitor's error log with an empty second argument and decoded values for the first
	 * and third arguments.
	 */
	private static void logError(String title, String message){
		Monitor.getInstance().writeErrorLog(decodeString(""), "", decodeString(""), title, message);
	}

	// Decodes an XOR-obfuscated string constant
	private static String decodeString(String input) {
		// The flag b alternates between a bounds check and a transform step, so each character is
		// changed exactly once. A one-character input starts in the transform step: position 0 is
		// changed, i becomes 1, b turns true, and the next check returns. Running the routine
		// twice on the same text gives the text back, because XOR with the same key undoes itself.
		char[] buffer = input.toCharArray();
		int length = buffer.length;
		
		boolean b = (length > 1) ? true : false;
		int i = 0;

		if (input.length() == 0) return input;
		while (true) {
			if (b) {
				if (i < length) {
					b = false;
				} else {
					return new String(buffer);
				}
			} else {
				// The key repeats every five characters, so position 5 uses the same key as
				// position 0.
				switch (i%5) {
					case 0: buffer[i] = (char)(buffer[i] ^ 22); break;
					case 1: buffer[i] = (char)(buffer[i] ^ 3); break;
					case 2: buffer[i] = (char)(buffer[i] ^ 14); break;
					case 3: buffer[i] = (char)(buffer[i] ^ 109); break;
					default: buffer[i] = (char)(buffer[i] ^ 66); break;
				}
				i++;
				b = (length != 0) ? true : false;
			}
		}
	}
}
