/*
 * Reads and writes product-integration XML through JAXB and generates per-handler integration
 * files for a product. saveProductData marshals a ProductData to a file named from a path and
 * product id, and loadProduct reads that file back through serviceCreator and wraps it in a
 * Product. generateProductIntegration matches each pipeline handler against the product's
 * integration entries by communication type and content type. For each match it loads the existing
 * handler XML, or the handler's template, copies the handler's values into that JAXB object by
 * reflection, and marshals it with a loader that can see the product's jar. It then copies
 * template files into the product's integration directory. The static productDataClass and
 * stringClass fields cache Class objects lazily and are shared by every instance.
 */
package com.nokia.phone.tool.ncf.core.product.utils;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.util.HandlerObjectFactory;
import com.nokia.phone.tool.ncf.base.util.JAXBServiceCreator;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Product Integration manager.
 * 
 */
public class ProductIntegrationManager {

    /**
     * Built once per instance from the integration directory name and used by every load path,
     * including loadProductData, which receives it as an argument.
     */
    private JAXBServiceCreator serviceCreator = new JAXBServiceCreator(
            NCFCoreResources.getNCFIntegrationDirName());
    public static int counter = 0;

    /**
     * Saves product data under specified path.
     * 
     * @exception ServiceCreationException
     */
    public void saveProductData(ProductData productData, String filePath) throws ServiceCreationException {
        // Declared outside the try and given an initial value so the FileNotFoundException handler
        // can always append it; if the failure comes before the name is computed, the dialog shows
        // that initial value.
        String xmlFile = "";
        try {
            // The context path is the package of ProductData; the first call in any instance
            // stores the class in the static productDataClass, and later calls reuse it.
            JAXBContext jaxbCtx = JAXBContext.newInstance((productDataClass == null
                    ? (productDataClass = ProductData.class)
                    : productDataClass).getPackage().getName());
            Marshaller marshaller = jaxbCtx.createMarshaller();
            marshaller.setProperty(decode(""), decode(""));
            marshaller.setProperty(decode(""), Boolean.valueOf(true));

            // The same NCFEnvUtils helper builds the name in loadProductData from (jarFile,
            // nsName), so saving with a given path and id and then loading with the same pair
            // reaches the same file.
            xmlFile = NCFEnvUtils.getProductIntegrationXMLName(filePath, productData.getProductId());
            File xml = new File(xmlFile);
            String fileDirName = xml.getParent();
            // Missing parent directories are created first, because opening a FileOutputStream in
            // a directory that does not exist throws FileNotFoundException.
            File directory = new File(fileDirName);
            if(!directory.exists()){
            	directory.mkdirs();
            }

            marshaller.marshal(productData, new FileOutputStream(xml));
        } catch (JAXBException e) {
            e.printStackTrace();
            throw new ServiceCreationException(e.getMessage());
        } catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                    decode("") + xmlFile,
                    decode(""), JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Generates product integration for product project.
     * 
     * @param product
     */
    public void generateProductIntegration(Product product) {
        ProductData productData = product.getProductData();
        PipelineHandler[] pipelineHandlers = product.getPipelineHandlers();

        try {
            // This jar path serves two roles: it is passed to serviceCreator when reading, and
            // marshalToFile uses it as a class path when the file exists.
            String jarFile = NCFEnvUtils.getProductIntegrationJarName(productData
                    .getProductId());

            HandlerObjectFactory handlerObjFactory = product.getHandlerObjFactory();
            // A Product that was not built by loadProduct may carry no factory, so a fresh one is
            // used to resolve JAXB classes.
            if (handlerObjFactory == null) {
                handlerObjFactory = new HandlerObjectFactory();
            }

            if (pipelineHandlers != null) {
                for (int i = 0; i < pipelineHandlers.length; i++) {
                    PipelineHandler pipelineHandler = pipelineHandlers[i];
                    AbsComHandler comHandler = pipelineHandler.getComHandler();
                    // Every handler is checked against every integration entry, so one handler can
                    // match several entries, and each match writes its own file.
                    List productIntegrationList = productData.getProductIntegrationList()
                            .getProductIntegrationType();

                    for (int j = 0; j < productIntegrationList.size(); j++) {
                        ProductIntegration productIntegration = (ProductIntegration) productIntegrationList
                                .get(j);
                        // The match below calls equals on the handler's values, so a null type
                        // from the handler throws NullPointerException; the outer catch prints it,
                        // and the remaining handlers are not processed.
                        CommunicationHandlerData csData = productIntegration
                                .getCommunicationHandlerDataType();

                        // Compare com handler type and content type, to
                        // get the corresponding xml file
                        if (comHandler.getCommunicationType().equals(csData.getComType())
                                && comHandler.getContentType().equals(
                                        productIntegration.getType())) {
                            // The JAXB class is resolved by the name stored in the entry, and its
                            // package becomes the context used to read the handler XML.
                            Class jaxbClass = handlerObjFactory.getObjectClass(csData
                                    .getJaxbClass());
                            String jaxbPackage = jaxbClass.getPackage().getName();
                            // The name depends on the product id, the content type and the
                            // communication type, so each matched pair has its own file.
                            String fileName = NCFEnvUtils.getProductIntegrationComHandlerXMLName(
                                    productData.getProductId(), productIntegration.getType(), csData.getComType());
                            File xmlFile = new File(fileName);

                            Object obj = null;
                            // An existing file is read first; if reading throws, continue skips
                            // this entry entirely, so no template is loaded and the existing file
                            // is not overwritten.
                            if (xmlFile.exists()) {
                                try {
                                    obj = serviceCreator.getDataTypeById(productData
                                            .getProductId(), jarFile, fileName, jaxbPackage);
                                } catch (Exception e) {
                                    // the handler's file stays as it is
                                    e.printStackTrace();
                                    continue;
                                }
                            }

                            // Fall back to the template data of the com handler
                            if (obj == null) {
                                // The template is chosen by communication type alone, and it is
                                // used both when the file is absent and when reading returned
                                // null.
                                String templateFileName = NCFEnvUtils.getTemplateComHandlerXMLName(comHandler.getCommunicationType());
                                obj = serviceCreator.getDataTypeById(productData.getProductId(),
                                            jarFile, templateFileName, jaxbPackage);
                            }

                            // Handler values are copied into the object before it is written. The
                            // write uses the entry's schema name as the JAXB context, not
                            // jaxbPackage.
                            populateFromHandler(jaxbClass, obj, comHandler);
                            marshalToFile(obj, jarFile, fileName, csData
                                    .getSchemaName());
                        }
                    }

                    // Copy the matching comHandler template files to product project
                    String templateDirName = NCFEnvUtils.getTemplateComHandlerDirName(comHandler.getCommunicationType());
                    // Template copying runs for each handler whether or not any entry matched.
                    // Only files whose lower-cased name ends with the decoded suffix are copied.
                    File templateDir = new File(templateDirName);
                    if (templateDir.exists() && templateDir.isDirectory()) {
                        File[] files = templateDir.listFiles();
                        for (int j = 0; j < files.length; j++) {
                            if (files[j].isFile()
                                    && files[j].getName().toLowerCase().endsWith(
                                            decode(""))) {
                                String name = files[j].getName();
                                String targetFile = NCFEnvUtils.getProductIntegrationDirName(product.getProductId())
                                        + NCFCoreResources.getDirSeparator() + name;
                                // Existing targets are never replaced, so files already in the
                                // product project survive a regeneration.
                                if(!new File(targetFile).exists()){
                                    NCFEnvUtils.copyFile(files[j].getCanonicalPath(), targetFile);
                                }
                            }
                        }
                    }
                }
            } else {
                System.out.println(decode(""));
            }
        } catch (Exception e) {
            // Any exception here ends the processing of all remaining handlers, and nothing is
            // reported to the caller beyond the printed trace.
            e.printStackTrace();
        }
    }

    private void marshalToFile(Object obj, String jarFile, String xmlFile, String schemaName) {
        try {
            // The system loader is the default. When the jar exists it is wrapped in a
            // URLClassLoader with the system loader as parent, so classes packaged in the jar
            // become visible to JAXBContext.
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            if (jarFile != null) {
                File file = new File(jarFile);
                if (file.exists()) {
                    loader = URLClassLoader.newInstance(new URL[] { file.toURL() },
                            ClassLoader.getSystemClassLoader());
                }
            }

            JAXBContext jaxbCtx = JAXBContext.newInstance(schemaName, loader);
            Marshaller marshaller = jaxbCtx.createMarshaller();
            // The value is the last dotted segment of schemaName plus a decoded suffix. For
            // example, "a.b.handler" gives "handler" plus the suffix; with no dot, lastIndexOf
            // returns -1, so the whole name is used.
            String propertyValue = schemaName.substring(schemaName.lastIndexOf('.') + 1)
                    + decode("");

            marshaller.setProperty(decode(""), propertyValue);
            marshaller.setProperty(decode(""), Boolean.valueOf(true));
            // Write failures are not rethrown: JAXB errors are printed, a file that cannot be
            // opened shows a dialog, and the calling loop carries on.
            marshaller.marshal(obj, new FileOutputStream(xmlFile));
        } catch (JAXBException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                    decode("") + xmlFile,
                    decode(""), JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Loads a product. Exactly, 1) loads from a product project xml file, 2)
     * create HandlerOjbFactory, 3) create Product.
     * 
     * @param nsName
     *            the name of product project
     * @param jarFile
     *            the path used to locate the product integration xml file
     * @return the Product object
     */
    public Product loadProduct(String nsName, String jarFile) throws ServiceCreationException {
    	// Returns null when no product data is loaded; a ServiceCreationException from the service
    	// creator propagates to the caller.
    	Product product = null;
    	
    	ProductData productData = loadProductData(nsName, jarFile, serviceCreator);
    	if(productData != null){
	        // Each loaded product gets its own new factory; none is shared between products.
	        HandlerObjectFactory factory = new HandlerObjectFactory();
	
	        product = new Product();
	        product.setHandlerObjFactory(factory);
	        product.setProductData(productData);
    	}
    	
        return product;
    }

    /**
     * Copies the comHandler's values into the jaxb object.
     * 
     * @param classObj
     *            class obj of jaxb
     * @param obj
     *            the jaxb object
     * @param comHandler
     *            communicationHandler
     */
    private void populateFromHandler(Class classObj, Object obj, AbsComHandler comHandler) {
        try {
            if (classObj == null)
                return;
            // getMethods returns every public method, including inherited ones. Only names
            // starting with the decoded prefix are considered, and each needs a public no-argument
            // method of the same name on the handler.
            Method[] methods = classObj.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                String name = method.getName();
                if (name.startsWith(decode(""))) {
                    try {
                        // A null parameter array is treated as no parameters, so this finds the
                        // handler's no-argument method with the same name.
                        Method methodHandler = ((Object) comHandler).getClass().getMethod(name, null);
                        Object value = methodHandler.invoke(comHandler, null);
                        // replaceAll treats its first argument as a regular expression and
                        // replaces every occurrence in the name, not just the leading one.
                        String targetMethodName = methodHandler.getName().replaceAll(decode(""),
                                decode(""));

                        Method methodJaxbObj = obj.getClass().getMethod(targetMethodName,
                                new Class[] { stringClass == null ? (stringClass = String.class) : stringClass });
                        // The value is cast to String and passed to a one-String-argument method.
                        // A non-String value throws ClassCastException, which escapes the inner
                        // catch and stops the copy of all remaining properties.
                        methodJaxbObj.invoke(obj, new String[] { (String) value });
                    } catch (NoSuchMethodException e) {
                        // a property the handler or the jaxb object lacks: the others are still copied
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Uses the service-creator overload without a jar; the name comes from (jarFile, nsName), and
     * the result is cast to ProductData.
     */
    private ProductData loadProductData(String nsName, String jarFile, JAXBServiceCreator serviceCreator) throws ServiceCreationException {
        ProductData productData = null;

        String xmlName = NCFEnvUtils.getProductIntegrationXMLName(jarFile, nsName);
        Class jaxbClass = productDataClass == null
                ? (productDataClass = ProductData.class)
                : productDataClass;
        String packageName = jaxbClass.getPackage().getName();

        productData = (ProductData) serviceCreator.getDataTypeById(nsName, xmlName, packageName);
        return productData;
    }
    
    /**
     * Loads a data.
     * @param templateFile
     * @param schemaName
     */
    public Object loadObject(String templateFile, String schemaName){
        Object object = null;
        try {
			// An empty id is passed. On any exception the result becomes a plain Object instead of
			// null, so callers must check the type before casting.
			object = serviceCreator.getDataTypeById("", templateFile, schemaName);
		} catch (Exception e) {
			object = new Object();
		}
    	return object;
    }

    private static Class loadClass(String name) {
        try {
            // ClassNotFoundException is turned into an unchecked NoClassDefFoundError, with the
            // original exception kept as its cause.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Decodes an encoded string literal by XOR with a repeating five-value key.
     */
    private static String decode(String s) {
        // The output has the same length as the input. Each character is XORed with one of five
        // fixed values chosen by its position modulo 5, so applying the method twice returns the
        // original text.
        char[] chars = s.toCharArray();
        int i = 0;
        // The early return is needed because the do-while body would otherwise read chars[0] of an
        // empty array.
        if (s.length() == 0) return s;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }

    //static fields
    static Class productDataClass;
    /**
     * Set to String.class on first use in populateFromHandler and then reused as the setter
     * parameter type by every instance.
     */
    static Class stringClass;
}
