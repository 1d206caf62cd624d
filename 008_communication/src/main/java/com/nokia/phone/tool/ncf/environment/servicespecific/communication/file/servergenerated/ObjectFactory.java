/*
 * ObjectFactory is the JAXB context for one root element, FileHandlerServerData, and creates its
 * content objects. Its static block loads the version class and fills a map from each content
 * interface name to the name of its implementation class. The nested GrammarInfoImpl, handed to
 * the superclass in the constructor, resolves that map through reflection. It also tells the
 * unmarshaller which root element it recognizes and how to build the handler that reads it. The
 * create methods construct the implementation classes directly instead of going through the map.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * This class contains factory methods for all
 * schema derived content interfaces.
 * 
 * <p> <i> Generated </i>
 */
public class ObjectFactory extends DefaultJAXBContextImpl {


	/**
	 * Holds the JAXBVersion class loaded once during class initialization.
	 */
	public static final Class version;

	/**
	 * Keys are interface names and values are implementation class names, both as Strings; the
	 * static block fills it once and getDefaultImplementation reads it.
	 */
	private static HashMap defaultImplementations = new HashMap();

	static java.lang.Class versionClass;
	static {
		// recognize the JAXB version used.
		if ( versionClass == null ) {
			try {
				java.lang.Class c;
				c = Class.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.JAXBVersion");
				versionClass = c;
			} catch ( ClassNotFoundException e ) {
				// Turning the lookup failure into an Error makes class initialization fail, so
				// version can never be left unset.
				throw new NoClassDefFoundError( e.getMessage() );
			}
		}
		version = versionClass;

		// Keys must equal Class.getName() of the interface, because getDefaultImplementation looks
		// them up with javaContentInterface.getName().
		defaultImplementations.put ("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerData",
			"com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl");

		defaultImplementations.put ("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.FileHandlerServerDataType",
			"com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataTypeImpl");

	}


	public ObjectFactory() {
		// The grammar info supplies default implementations and root element recognition to the
		// superclass context.
		super(new GrammarInfoImpl());
	}

	/**
	 * This returns an instance of the given interface.
	 */
	public Object newInstance( Class javaContentInterface ) throws JAXBException {
		return super.newInstance(javaContentInterface);
	}
	public Object getProperty(String name) throws PropertyException {
		return super.getProperty(name);
	}
	public void setProperty(String name, Object value) throws PropertyException {
		super.setProperty(name,value);
	}

	//------------------------------------
	// create methods on the element interfaces.

	public FileHandlerServerData createFileHandlerServerData() throws JAXBException {
		// Builds the implementation with new rather than through the defaultImplementations map.
		return new FileHandlerServerDataImpl();
	}

	public FileHandlerServerDataType createFileHandlerServerDataType() throws JAXBException {
		return new FileHandlerServerDataTypeImpl();
	}

	static private class GrammarInfoImpl extends AbstractGrammarInfoImpl {

		static Class implClass;

		GrammarInfoImpl() {
		}

		public Class getDefaultImplementation(Class javaContentInterface) {
			Class impl;
			try {

				// An interface absent from the map makes get return null, and Class.forName then
				// throws; any such exception is caught and yields a null result.
				impl = Class.forName( (String)defaultImplementations.get(javaContentInterface.getName()) );
			} catch(Exception _x) {
				impl = null;
			}
			return impl;
		}

		public UnmarshallingEventHandler createUnmarshaller( String ___uri, String ___local, UnmarshallingContext __context ) {
			// Only the root element gets a handler, a fresh FileHandlerServerDataImpl's
			// Unmarshaller; any other name or URI gets null.
			if ( (___local=="FileHandlerServerData") && (___uri=="") )
				return new FileHandlerServerDataImpl().createUnmarshaller(__context);
			return null;
		}
		public Class getRootElement( String ___uri, String ___local ) {
			if ( (___local=="FileHandlerServerData") && (___uri=="") ) {

				// The implementation class is cached in implClass after the first lookup, so later
				// calls skip Class.forName.
				Class c = implClass;
				if ( c == null ) {
					try {
						c = Class.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.servergenerated.impl.FileHandlerServerDataImpl");
						implClass = c;
					} catch ( ClassNotFoundException e ) {
						throw new NoClassDefFoundError( e.getMessage() );
					}
				}

				return c;
			}
			return null;
		}

		/**
		 * Matches the same URI and local name as createUnmarshaller and getRootElement, so all
		 * three agree on the one root element.
		 */
		public boolean recognize( String ___uri, String ___local ) {
			if ( (___local=="FileHandlerServerData") && (___uri=="") )
				return true;

			return false;
		}

		/**
		 * Returns a single pair made of the namespace URI followed by the local name, the same
		 * pair the other methods match.
		 */
		public String[] getProbePoints() {
			return new String[] {
				"", "FileHandlerServerData"
			};
		}

	}

}
