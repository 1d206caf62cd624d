package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataImpl;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation of XML content.
 */

public class ObjectFactory extends DefaultJAXBContextImpl {

	/**
	 * Maps content interface names to implementation class names for getDefaultImplementation.
	 */
	private static HashMap defaultImplementations = new HashMap();

	public final static Class version;

	static {
		// The version class is loaded during static initialisation. If it is absent,
		// NoClassDefFoundError is raised and the factory class cannot be used.
		try {
			version = Class
					.forName("com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.JAXBVersion");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		defaultImplementations
				.put(
						"com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerDataType",
						"com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataTypeImpl");
		defaultImplementations
				.put(
						"com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerData",
						"com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.impl.FileCommunicationHandlerDataImpl");
	}

	/**
	 * Grammar for the single root element FileCommunicationHandlerData with no namespace URI.
	 */
	private static class GrammarInfoImpl extends
			AbstractGrammarInfoImpl {

		/**
		 * Returns null for an interface with no entry, because the map lookup yields null and
		 * forName then throws, or when the class cannot be loaded.
		 */
		public Class getDefaultImplementation(Class javaContentInterface) {
			Class impl = null;
			try {
				impl = Class
						.forName((String) defaultImplementations
								.get(javaContentInterface.getName()));
			} catch (Exception e) {
				impl = null;
			}
			return impl;
		}

		public UnmarshallingEventHandler createUnmarshaller(String uri,
				String local, UnmarshallingContext context) {
			// The == tests compare references, so a match needs the interned literals. An equal
			// but separately built string is not recognised.
			if ("FileCommunicationHandlerData" == local
					&& "" == uri)
				return new FileCommunicationHandlerDataImpl()
						.createUnmarshaller(context);
			return null;
		}

		public Class getRootElement(String uri, String local) {
			if ("FileCommunicationHandlerData" == local
					&& "" == uri)
				return FileCommunicationHandlerDataImpl.class;
			return null;
		}

		public boolean recognize(String uri, String local) {
			if ("FileCommunicationHandlerData" == local
					&& "" == uri)
				return true;
			return false;
		}

		/**
		 * Namespace URI and local name given as a flat pair for the single root element.
		 */
		public String[] getProbePoints() {
			return (new String[] {
					"",
					"FileCommunicationHandlerData" });
		}

	}

	/**
	 * Default constructor.
	 * <p>
	 * To construct new instances of the interfaces contained within this Java
	 * package, client code should use this constructor to create a ObjectFactory.
	 */
	public ObjectFactory() {
		// Registers this package's grammar with the base context.
		super(new GrammarInfoImpl());
	}
	
	public Object newInstance(Class javaContentInterface) throws JAXBException {
        return super.newInstance( javaContentInterface );
    }
	
	 public Object getProperty(String name) throws PropertyException {
         return super.getProperty( name );
     }
     
     public void setProperty(String name, Object value)throws PropertyException {
         super.setProperty( name, value );
     }

	/**
	 * Create a new instance of the Java representation for XML content.
	 * 
	 * @return a new instance
	 * @exception JAXBException
	 *                if an error occurs
	 */
	public FileCommunicationHandlerDataType createFileCommunicationHandlerDataType()
			throws JAXBException {
		// Created directly; nothing here throws JAXBException.
		return new FileCommunicationHandlerDataTypeImpl();
	}

	/**
	 * Create a new instance of the Java representation for XML content.
	 * 
	 * @return a new instance
	 * @exception JAXBException
	 *                if an error occurs
	 */
	public FileCommunicationHandlerData createFileCommunicationHandlerData()
			throws JAXBException {
		return new FileCommunicationHandlerDataImpl();
	}

}
