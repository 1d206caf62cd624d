/*
 * Serves as the JAXB context and factory for the product data model. It maps each model interface
 * to its implementation class, creates empty instances of each, and tells the unmarshalling
 * runtime which XML element may start a document. A static name table is filled once when the
 * class loads and is read only by the nested GrammarInfoImpl, which the constructor hands to
 * DefaultJAXBContextImpl. The typed create methods do not use that table; they construct
 * implementation classes directly, so the table and the create methods must be kept in step when a
 * model type is added. Only an element named ProductData in the empty namespace is accepted as a
 * root.
 */
package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated;

import com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.JAXBVersion;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory extends DefaultJAXBContextImpl {
    /**
     * Keys are interface names and values are implementation names, both in Class.getName form, so
     * nested types use a dollar sign. For example, AutoConfigurationType$DetectionType maps to
     * AutoConfigurationTypeImpl$DetectionTypeImpl. Because the map is a raw type, each value is
     * cast back to String when read.
     */
    private static HashMap defaultImplementations = new HashMap();
    /**
     * Exposes the JAXBVersion class object as a public constant; nothing in this file reads it.
     */
    public static final Class version = JAXBVersion.class;

    static {
        // Eleven entries, one per model interface, including the four interfaces nested in
        // AutoConfigurationType. An interface missing here gets no default implementation from
        // GrammarInfoImpl.
        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType$DetectionType$ParametersType",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl$DetectionTypeImpl$ParametersTypeImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.CommunicationTypes",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.CommunicationTypesImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType$NCFIntegrationConfigurationType",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl$NCFIntegrationConfigurationTypeImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType$ProductConfigurationType",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl$ProductConfigurationTypeImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType$DetectionType",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl$DetectionTypeImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.CommunicationServers",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.CommunicationServersImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.Process",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ProcessImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ProductDataType",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ProductDataTypeImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ProductData",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ProductDataImpl");

        defaultImplementations.put("com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ContentTypes",
                "com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ContentTypesImpl");

    }

    /**
     * Passes a fresh GrammarInfoImpl to the superclass, which is how the table and the
     * root-element checks below become part of this context.
     */
    public ObjectFactory() {
        super(new ObjectFactory.GrammarInfoImpl());
    }

    /**
     * This method and the two property methods below add nothing of their own; they only delegate
     * to DefaultJAXBContextImpl and pass on its exceptions.
     */
    public Object newInstance(Class javaContentInterface)
            throws JAXBException {
        return super.newInstance(javaContentInterface);
    }


    public Object getProperty(String name)
            throws PropertyException {
        return super.getProperty(name);
    }


    public void setProperty(String name, Object value)
            throws PropertyException {
        super.setProperty(name, value);
    }


    /**
     * Each create method returns a new, empty implementation object built directly with new. None
     * of them consults defaultImplementations, and although each is declared to throw
     * JAXBException, none throws it itself.
     */
    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType.DetectionType.ParametersType createAutoConfigurationTypeDetectionTypeParametersType()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl.DetectionTypeImpl.ParametersTypeImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType createAutoConfigurationType()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.CommunicationTypes createCommunicationTypes()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.CommunicationTypesImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType.NCFIntegrationConfigurationType createAutoConfigurationTypeNCFIntegrationConfigurationType()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl.NCFIntegrationConfigurationTypeImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType.ProductConfigurationType createAutoConfigurationTypeProductConfigurationType()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl.ProductConfigurationTypeImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.AutoConfigurationType.DetectionType createAutoConfigurationTypeDetectionType()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.AutoConfigurationTypeImpl.DetectionTypeImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.CommunicationServers createCommunicationServers()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.CommunicationServersImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.Process createProcess()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ProcessImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ProductDataType createProductDataType()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ProductDataTypeImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ProductData createProductData()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ProductDataImpl();
    }


    public com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.ContentTypes createContentTypes()
            throws JAXBException {
        return new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ContentTypesImpl();
    }

    /**
     * Describes the grammar to the runtime: which implementation serves each interface and which
     * XML element is the document root.
     */
    private static class GrammarInfoImpl extends AbstractGrammarInfoImpl {
        /**
         * Looks up the implementation name for the interface's getName value and loads it with
         * Class.forName. Any failure gives null. For an unmapped interface the map returns null
         * and Class.forName(null) throws NullPointerException; a missing class throws
         * ClassNotFoundException. Both are caught below.
         */
        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;

            try {
                c = Class.forName((String) ObjectFactory.defaultImplementations.get(javaContentInterface.getName()));
            } catch (Exception ex) {
                c = null;
            }

            return c;
        }

        /**
         * For the ProductData root, builds a new ProductDataImpl and returns the event handler it
         * creates for the given context; every other element yields null.
         */
        public UnmarshallingEventHandler createUnmarshaller(String uri, String local, UnmarshallingContext context) {
            // The names are compared with == against the literals, so a match needs the very same
            // String objects, not just equal text.
            if ("ProductData" == local && "" == uri) {
                return (new com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ProductDataImpl()).createUnmarshaller(context);
            }
            return null;
        }

        /**
         * Maps the same root element to the ProductDataImpl class and returns null for anything
         * else.
         */
        public Class getRootElement(String uri, String local) {
            if ("ProductData" == local && "" == uri) {
                return com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated.impl.ProductDataImpl.class;
            }
            return null;
        }

        /**
         * Agrees with createUnmarshaller and getRootElement: true only for the ProductData root,
         * under the same identity comparison.
         */
        public boolean recognize(String uri, String local) {
            if ("ProductData" == local && "" == uri) {
                return true;
            }

            return false;
        }

        /**
         * Returns the empty namespace followed by the local name ProductData, the one pair the
         * three methods above accept. A new array is built on each call.
         */
        public String[] getProbePoints() {
            return new String[]{"", "ProductData"};
        }

    }

}
