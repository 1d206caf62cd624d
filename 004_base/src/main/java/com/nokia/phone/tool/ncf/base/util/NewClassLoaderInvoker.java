/*
 * Loads classes through a private URLClassLoader, whose parent is the loader of this class, and
 * calls them by reflection. String paths are turned into file URLs, and addToClasspath can add
 * more paths later, which affects only later loads. invokeStatic and invokeMain call static
 * methods with no receiver. invoke creates a fresh instance through the no-argument constructor on
 * every call, and the two createClassInstance overloads build instances with or without
 * constructor arguments.
 */
package com.nokia.phone.tool.ncf.base.util;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

/**
 * Holds a ClassLoader. Provides method to add new URLs into class path.
 */
public class NewClassLoaderInvoker {
    private ExtendedURLClassLoader loader;

    public NewClassLoaderInvoker() {
        this(new String[0]);
    }

    /**
     * @param pClassPaths
     *            array of paths, ie. C:\\lib\\foo.jar;C:\\lib\\bar
     */
    public NewClassLoaderInvoker(String[] pClassPaths) {
        // A path that cannot be converted is printed and skipped, so the URL array can be shorter
        // than the input.
        Vector tmpVect = new Vector();
        int i = 0;
        while (i < pClassPaths.length) {
            try {
                URL tmpURL = new File(pClassPaths[i]).toURI().toURL();
                tmpVect.add(tmpURL);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            ++i;
        }
        URL[] tmpARR_URL = new URL[tmpVect.size()];
        tmpVect.copyInto(tmpARR_URL);
        // Lookups go to the parent first, so a class the parent can already see is taken from
        // there, not from these paths.
        loader = new ExtendedURLClassLoader(tmpARR_URL, getClass().getClassLoader());
    }

    /**
     * This constructor sets array of URLs as class path.
     * 
     * @param pClassPaths
     */
    public NewClassLoaderInvoker(URL[] pClassPaths) {
        loader = new ExtendedURLClassLoader(pClassPaths, getClass().getClassLoader());
    }

    /**
     * Adds files specified by <tt>pFilenames</tt> to a search path that this loader uses when it tries to find classes.
     * @param pFilenames paths to add. ie. c:\\lib\\foo.jar.
     */
    public void addToClasspath(String pFilenames) {
        loader.addToClasspath(pFilenames);
    }
    
    /**
     * Adds URL specified by <tt>pNewPath</tt> to a search path that this loader uses when it tries to find classes.
     * @param pNewPath path to add. ie. c:\\lib\\foo.jar.
     */
    public void addToClasspath(URL pNewPath) {
        loader.addToClasspath(pNewPath);
    }

    public void invokeMain(String pClassName, String[] pParams) throws Exception {
        // Looks up a public static method by its decoded name with one String[] parameter; that
        // parameter class is resolved on first use and cached in stringArrayClass.
        invokeStatic(pClassName, decode(""),
                     new Class[] { stringArrayClass == null ? (stringArrayClass = classForName(decode(""))) : stringArrayClass },
                     pParams);
    }

    /**
     * Filled on the first invokeMain call; access is not synchronized, so two threads may each
     * resolve it once.
     */
    static Class stringArrayClass;

    public void invokeStatic(String pClassName, String pMethodName, Class[] pParameterTypes, Object[] pParams) throws Exception {
        Class clazz = loader.loadClass(pClassName);
        Method method = clazz.getMethod(pMethodName, pParameterTypes);
        // With a null receiver, the method must be static; an instance method throws
        // NullPointerException here.
        method.invoke(null, pParams);
    }

    public Object invoke(String pClassName, String pMethodName, Class[] pParameterTypes, Object[] pParams) throws Exception {
        Class clazz = loader.loadClass(pClassName);
        Method method = clazz.getMethod(pMethodName, pParameterTypes);
        // Needs an accessible no-argument constructor, and the new instance is dropped after the
        // call, so no state carries over between calls.
        return method.invoke(clazz.newInstance(), pParams);
    }

    public Object createClassInstance(String pClassName) throws Exception {
        Class clazz = loader.loadClass(pClassName);
        return clazz.newInstance();
    }

    public Object createClassInstance(String pClassName, Class[] pParameterTypes, Object[] pParams) throws Exception {
        try {
            Class clazz = loader.loadClass(pClassName);
            Constructor constructor = clazz.getConstructor(pParameterTypes);
            return constructor.newInstance(pParams);
        }
        catch (Exception e) {
            // Prints and rethrows the same exception. An exception thrown inside the constructor
            // arrives wrapped in InvocationTargetException.
            e.printStackTrace();
            throw e;
        }
    }

    class ExtendedURLClassLoader extends URLClassLoader {
        ExtendedURLClassLoader(URL[] pClassPaths, ClassLoader pParent) {
            super(pClassPaths, pParent);
        }
        
        /**
         * A null path is ignored, and a failed conversion is printed, not thrown.
         */
        public void addToClasspath(String pNewPaths) {
            if (pNewPaths != null) {
                File file = new File(pNewPaths);
                try {
                    addToClasspath(file.toURI().toURL());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void addToClasspath(URL pNewPath) {
            if (pNewPath != null) {
                // addURL is protected in URLClassLoader, and this override exposes it; new URLs
                // are searched after the existing ones.
                super.addURL(pNewPath);
            }
        }
    }
	
	 /**
	  * A missing class becomes a NoClassDefFoundError with the original as its cause, so callers
	  * have no checked exception to handle.
	  */
	 static Class classForName(String className) {
	       try {
	         return Class.forName(className);
	       } catch (ClassNotFoundException e) {
	         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	       }
	     }
	 
	 /**
	  * Uses the same index-modulo-5 XOR scheme as decode in NCFEnvUtils, with different constants,
	  * and returns empty input unchanged.
	  */
	 private static String decode(String str) {
	        char[] newCharArray = str.toCharArray();
	        int length = newCharArray.length;
	        int i = 0;
	        char newCharacter;
	        if (str.length() == 0) return str;
	        for (boolean stop = false; !stop || i < length; ++i) {
	            newCharacter = newCharArray[i];
	            switch (i % 5) {
	            case 0:
	                newCharacter ^= 0x36;
	                break;

	            case 1:
	                newCharacter ^= 0x63;
	                break;

	            case 2:
	                newCharacter ^= 0x6f;
	                break;

	            case 3:
	                newCharacter ^= 0x2b;
	                break;

	            default:
	                newCharacter ^= 0x27;
	                break;
	            }
	            newCharArray[i] = newCharacter;
	            stop = true;
	        }
	        return new String(newCharArray);
	    }
	
}
