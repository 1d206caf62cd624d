/*
 * Creates handler objects from component jars and moves JAXB data between XML files and objects.
 * createComHandlerFromJar works out the component's jar path and asks a HandlerObjectFactory for
 * an instance. setComHandlerPropertiesFromConfigXML then unmarshals the component's handler XML
 * through that factory's current classloader and copies the parsed values onto the handler by
 * reflection. getDataTypeById and unmarshalFromFile read XML files into objects, and marshalToFile
 * writes an object back out.
 */
package com.nokia.phone.tool.ncf.base.util;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;

/**
 * Creates handler objects and reads and writes JAXB data files.
 */
public class JAXBServiceCreator {

    private String separator;
    /**
     * The default integration directory, used by the three-argument createComHandlerFromJar
     * overload.
     */
    private String integrationDirName;
    
    public JAXBServiceCreator() {
        this(NCFCoreResources.getNCFIntegrationDirName());
    }
    
    public JAXBServiceCreator(String integrationDirName) {
        this.integrationDirName = integrationDirName;
        this.separator = NCFCoreResources.getDirSeparator();
    }

    /**
     * Find Handler-XML file.
     */
    private File findComHandlerXml(String integrationDirName, String componentName, String serviceID, String serviceVersion)
    throws ServiceCreationException {
        // The XML path is built from the four identifiers. A missing file becomes a
        // ServiceCreationException whose message is the file's absolute path.
        String filePath = NCFEnvUtils.getProductIntegrationComHandlerXMLName(integrationDirName, componentName, serviceID, serviceVersion);
        File file = new File(filePath);        
        if (!file.exists()) {
            throw new ServiceCreationException((new FileNotFoundException(file.getAbsolutePath())).getMessage());
        }
        return file;
    }

    public Object createComHandlerFromJar(String componentName, 
                                          String serviceName, 
                                          HandlerObjectFactory oFactory)
    throws ServiceCreationException {
        return createComHandlerFromJar(integrationDirName, componentName, serviceName, oFactory);
    }
    
    /**
     * Create Handler from given Jar file.
     */
    public Object createComHandlerFromJar(String integrationDirName, 
                                          String componentName, 
                                          String serviceName, 
                                          HandlerObjectFactory oFactory)
    throws ServiceCreationException {
        // The jar path is computed even when serviceName is blank. In that case nothing is loaded
        // and null is returned.
        String integrationName = NCFEnvUtils.getProductIntegrationJarName(integrationDirName, componentName);
        Object handlerObject = null;
        
        try {
            if (serviceName != null && serviceName.trim().length() > 0) {
                // serviceName is the fully qualified class to instantiate. The factory builds its
                // classloader only on its first call, so this jar path is ignored once the factory
                // already has a loader.
                handlerObject = oFactory.getObjectFromJar(serviceName, null, integrationName);
            }
        } catch (ServiceCreationException se) {
            // Errors from the factory pass through unchanged; any other exception is wrapped with
            // the component and service names.
            throw se;
        } catch (Exception e) {
            throw new ServiceCreationException(this, componentName, serviceName, e);
        }
        return handlerObject;
    }

    /**
     * Reads the com handler XML file of the component and copies its
     * property values to the given handler object.
     *
     * @param comObj - Object whose properties are set.
     * @param integrationDirName - integration directory name.
     * @param componentName - component name for the service.
     * @param serviceID - id of the service.
     * @param serviceVersion - version of the service.
     * @param interfaceClassName - full name of the interface class describing the properties.
     * @param oFactory - factory whose classloader is used.
     */
    public void setComHandlerPropertiesFromConfigXML(Object comObj,
                                                     String integrationDirName,
                                                     String componentName,
                                                     String serviceID,
                                                     String serviceVersion,
                                                     String interfaceClassName,
                                                     HandlerObjectFactory oFactory) 
        throws ServiceCreationException {
    
            File componentFile = null;
            try {

                // The JAXB context path is the interface's package; for example, a.b.IFoo gives
                // a.b. A name with no dot makes substring(0, -1) throw, and the generic catch
                // turns that into a ServiceCreationException.
                Unmarshaller unmarshaller =
                    JAXBContext.newInstance(interfaceClassName.substring(0, interfaceClassName.lastIndexOf('.')), oFactory.getCurrentClassLoader()).createUnmarshaller();
                componentFile = findComHandlerXml(integrationDirName, componentName, serviceID, serviceVersion);
                
                Object obj = unmarshaller.unmarshal(componentFile);

                // The parsed object is only the source of values; comObj receives them.
                copyProperties(obj, comObj, componentName, interfaceClassName, oFactory);
                
            } catch (UnmarshalException e) {
                if (componentFile != null) {
                    // Prints the path of the file that failed to parse, then rethrows.
                    System.out.println(decode("") + componentFile.getPath());
                }
                throw new ServiceCreationException(decode("") + e.toString());
            } catch (Exception e) {
                // Every other failure, including reflection errors from copyProperties, is
                // rewrapped carrying only the exception's text.
                throw new ServiceCreationException(decode("") + e.toString());
            }
    }

    /**
     * Method to programmatically copy the parameter values from
     * the source object to the target object.
     *
     * @param src   Source Object to be copied from.
     * @param target Target Object to be copied to.
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private void copyProperties(Object src, Object target, String componentName, String className, HandlerObjectFactory oFactory)
        throws IllegalAccessException, InvocationTargetException {
        Class srcClass = src.getClass();
        Class[] srcInterfaces = srcClass.getInterfaces();

        // Get the interface information for the target 
        // and its methods
        Class targetInterface = oFactory.getObjectClass(className);
        // getObjectClass prints the stack trace and returns null when the interface cannot be
        // loaded; in that case no property is copied.
        if (targetInterface == null) { return; } 
                
        // getMethods also returns inherited public interface methods. Each method whose name
        // starts with the constant prefix below is treated as a no-argument reader on the source.
        Method[] targetMethods = targetInterface.getMethods();
        String targetMethodName = null;
        for (int i = 0; i < targetMethods.length; i++) {
            targetMethodName = targetMethods[i].getName();
            
            // Starts as an empty string, so the error message still has a value when the lookup
            // fails before invoke.
            Object returnValue = new String();
            
            // Only use the interface methods with the matching prefix
            if (targetMethodName.startsWith(decode(""))) {
                try {
                    // Invoke the method of the same name on the
                    // source object
                    Method srcMethod = src.getClass().getMethod(targetMethods[i].getName(), null);
                    // Calls the same-named no-argument method on the parsed object. The result
                    // must be a String, or the cast below throws a ClassCastException, which this
                    // loop does not catch.
                    returnValue = srcMethod.invoke(src, null);
                    // The first three characters of the source method's name are dropped and
                    // replaced by the constant prefix; for example, abcHost maps to that prefix
                    // followed by Host.
                    String targetCopyMethodName = decode("") + srcMethod.getName().substring(3);
                    // Now find the matching method on the target object
                    // and invoke it with the value from the source object

                    Method targetMethod = target.getClass().getMethod(targetCopyMethodName, parameterClass == null ? (parameterClass = String.class) : parameterClass);
                    // parameterClass caches String.class on first use, so the target method must
                    // take exactly one String argument.
                    targetMethod.invoke(target, new String[] { (String)returnValue });
                } catch (NoSuchMethodException e) {
                    // A missing method on either side is logged through Monitor, and the loop
                    // continues with the next interface method. Access and invocation errors still
                    // propagate to the caller.
                    String mid = decode("");
                    String msg = decode("") + target.getClass().getName()
                                 + decode("") + targetMethodName
                                 + decode("") + returnValue + "";
                        
                    Monitor.getInstance().writeErrorLog(decode(""), 
                                                        componentName, 
                                                        decode(""), 
                                                        mid, msg);
                }
            }
        }
    }

    public Object getDataTypeById(String dataTypeId, 
                                  String dataTypePath, 
                                  String contextPath)
        throws ServiceCreationException {
        // With no jar, classes are resolved through the system classloader.
        return getDataTypeById(dataTypeId, null, dataTypePath, contextPath);
    }
        
    public Object getDataTypeById(String dataTypeId, 
                                  String jarPath, 
                                  String dataTypePath, 
                                  String contextPath)
        throws ServiceCreationException {
        Object dataObj = null;

        File file = new File(dataTypePath);
        if (!file.exists()) {
            // A missing data file is both logged and thrown before any JAXB work starts.
            writeLog(decode("") + dataTypePath + decode(""));
            throw new ServiceCreationException(decode("") + dataTypePath + decode(""));
        }

        try {
            //try to use the jar for classloading...
            ClassLoader classLoader = null;
            // If the jar is absent or cannot be turned into a URL, the code falls back to the
            // system classloader below.
            if (jarPath!=null) {
                try {
                    File jarFile = new File(jarPath);
                    if (jarFile.exists()) {
                        URL[] jars = new URL[]{jarFile.toURL()};
                        // A new loader is created on every call, parented on the system
                        // classloader, and it is separate from any HandlerObjectFactory loader.
                        classLoader = URLClassLoader.newInstance(jars, ClassLoader.getSystemClassLoader());
                    }
                } 
                catch (Exception e1) {
                    e1.printStackTrace();
                    //ignore this. we use a default classloader instead...
                }
            }
            if (classLoader == null) {
                //use default classloader....
                classLoader = ClassLoader.getSystemClassLoader();
            }
            
            // Failing to build the context or to parse the file both become a
            // ServiceCreationException tagged with dataTypeId.
            JAXBContext jc = JAXBContext.newInstance(contextPath, classLoader);
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            dataObj = unmarshaller.unmarshal(file);
        } catch (JAXBException e) {
            throw new ServiceCreationException(this, dataTypeId, e);
        }

        return dataObj;
    }



    public Object unmarshalFromFile(String dataTypePath,
                                    String classpathStr){
        // Takes the package from a class name; for example, a.b.Foo gives a.b. Package.getPackage
        // returns null if no class of that package is known to the caller's loader. The overload
        // then throws a NullPointerException at st.getName, prints it and returns null.
        Package st = Package.getPackage(classpathStr.substring(0,classpathStr.lastIndexOf('.')));
        return unmarshalFromFile(dataTypePath, st);
    }

    public Object unmarshalFromFile(String dataTypePath,
                                    Package st){

        Object dataObj = null;

        File file = new File(dataTypePath);

        try {

            // The package's classes must be visible to the system classloader.
            JAXBContext jc = JAXBContext.newInstance(st.getName(), ClassLoader.getSystemClassLoader());
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            // With validation switched off, the file is only bound to the classes and not checked
            // against a schema.
            unmarshaller.setValidating(false);
            dataObj = unmarshaller.unmarshal(file);
        } catch (UnmarshalException e) {
            e.printStackTrace();
            System.out.println(decode("") + dataTypePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null on any failure instead of throwing, so callers must check the result.
        return dataObj;
    }
    
    public void marshalToFile(Object objectToMarshal,
                              Package st, 
                              String dataTypePath) 
        throws IOException {

        FileOutputStream outputStream = null;
        Marshaller marshaller = null;
        JAXBContext jc = null;

        File file = new File(dataTypePath);
        
        try {
            jc =
                JAXBContext.newInstance(st.getName(), ClassLoader.getSystemClassLoader());
            marshaller = jc.createMarshaller();
            marshaller.setProperty(decode(""), new Boolean(true));

            // FileOutputStream creates the file, or truncates an existing one.
            outputStream = new FileOutputStream(file);
            marshaller.marshal(objectToMarshal, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null package, is printed and rethrown as an IOException
            // carrying the original text.
            throw new IOException(e.toString());      
        }
    }


    public void writeLog(String content) {
        // Debug prefixes the line with this object's simple class name.
        Debug.writeLog(this, content);
    }
    /**
     * Static, so it is shared by all instances; copyProperties sets it to String.class the first
     * time it looks up a target method.
     */
    static Class parameterClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // Turns a checked ClassNotFoundException into a NoClassDefFoundError with that
            // exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 6;
                    break;
            }
            // Each character is XORed with one of five keys, picked by position modulo five, so
            // applying decode twice gives back the input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }

}
