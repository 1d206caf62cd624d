package com.nokia.phone.tool.ncf.base.util;

import com.nokia.phone.tool.ncf.base.exception.ServiceCreationException;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads handler classes from jar files through a shared URL classloader.
 */
public class HandlerObjectFactory {
    private JarClassLoader loader;
    public static int count = 0;

    /**
     *  Default-Constructor!
     */
    public HandlerObjectFactory() {
        ;
    }    

    /**
     * Loads a jar-file and load a class from it.
     * @param objectClassName  The name of the class to be loaded from the jar file.
     * @param objectClassConstructParameter  Not used.
     * @param jarPath  The jar file paths; only used when the classloader is created.
     * @return  The loaded object.
     */
    public Object getObjectFromJar(String objectClassName, Object[] objectClassConstructParameter, String[] jarPath) throws ServiceCreationException {
        Object result = null;

        if (objectClassName == null || objectClassName.trim().length() <= 0) {
            throw new ServiceCreationException(decode("") + objectClassName + "");
        }

        try {

            URL[] urls = null;
            if (jarPath != null) {
                urls = new URL[jarPath.length];
                for (int i=0; i<jarPath.length; i++) {
                    urls[i] = new File(jarPath[i]).toURL();
                }
            } else {
                urls = new URL[0];
            }

            if(loader==null)
            {
                ClassLoader tcl = Thread.currentThread().getContextClassLoader();        
                loader = new JarClassLoader(urls, tcl);                
            }
            Class usedClass = loader.loadClass(objectClassName);
            result = usedClass.newInstance();

        } catch (ClassNotFoundException e) {
            throw new ServiceCreationException(decode("") + objectClassName
                                               + decode("") + e.toString());
        } catch (Throwable e) {
            throw new ServiceCreationException(decode("") + objectClassName
                                               + decode("") + e.toString());
        }

        return result;
    }

    /**
     * Get the object from jar (method overloading).
     */
    public Object getObjectFromJar(String objectClassName, Object[] objectClassConstructParameter, String jarPath) 
    throws ServiceCreationException {
            return getObjectFromJar(objectClassName, objectClassConstructParameter, new String[] {jarPath});
    }

    /**
     * This method returns the regarding Classloader.
     * @return  The current classloader.
     */
    public ClassLoader getCurrentClassLoader() 
    {
        if(loader!=null)
        {
            return loader;
        }
        else
        {
            ClassLoader cl = getClass().getClassLoader();
            return cl;
        }
    }

    /**
     * Adds the given file location to the current classloader, unless one of its
     * URLs already contains it.
     * @param Name  The location to be added to the classloader as text.
     */
    public void addFileToClassloader(String Name) {
			if (loader != null) {
				boolean found = false;
				URL[] urls = loader.getURLs();
                
				for (int i = 0 ; i < urls.length; i++) {
					
        			if (urls[i].toString().replace('/','\\').indexOf(Name.replace('/','\\')) >=0) {
        				found = true;
        				break;
        			}
				}
        			
				if (found == false) {
					try {
				  		// Add the given location to our classloader
    					loader.addURL(new URL(decode("") + Name));
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
    }

    /**
     * Clears the assertion status of the jar classloader.
     */
    public void resetClassLoader() {
        if (loader != null) {
            loader.clearAssertionStatus();
        }
    }

    /**
     * Get the handler Class for service call.
     * @param classname  The full Handler class name as text.
     * @return The loaded class, or null if it cannot be loaded.
     */
    public Class getObjectClass(String classname) {
        Class c = null;
        try {
            if (loader == null) {
                c = getCurrentClassLoader().loadClass(classname);
            } else {
                c = loader.loadClass(classname);
            }                
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return c;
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
                    key = 92;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }

    public class JarClassLoader extends URLClassLoader {

        public JarClassLoader(URL[] urls, ClassLoader parent) {
            super(urls, parent);            
        }

        protected void addURL(URL url) {
            super.addURL(url);
        }

    }

}
