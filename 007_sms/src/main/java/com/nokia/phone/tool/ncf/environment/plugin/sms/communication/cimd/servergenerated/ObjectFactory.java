/*
 * Supplies a JAXB context for the CIMD server data types. It builds its base context with the
 * nested grammar info, which maps content interfaces to implementation classes and recognizes a
 * single root element name pair. The create methods build implementation objects directly. The
 * static block fills the lookup map that getDefaultImplementation reads. newInstance, getProperty
 * and setProperty pass straight through to the base context.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated;

import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    /**
     * Keys and values are fully qualified class names held as strings. The map is static, so all
     * instances share it. The static block below fills it, and it is read only through
     * Class.getName lookups.
     */
    private static HashMap defaultImplementations = new HashMap();
    public final static Class version = com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl.JAXBVersion.class;

    public ObjectFactory() {
        // A fresh GrammarInfoImpl is handed to the base, so interface resolution and root element
        // recognition for this context go through the nested class below.
        super(new ObjectFactory.GrammarInfoImpl());
    }

    public Object newInstance(Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Instantiates the implementation directly, without consulting defaultImplementations.
     */
    public com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.CIMDServerDataType createCIMDServerDataType()
        throws JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl.CIMDServerDataTypeImpl();
    }

    public com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.CIMDServerData createCIMDServerData()
        throws JAXBException
    {
        return new com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl.CIMDServerDataImpl();
    }

    static {
        // Each key must equal exactly what Class.getName returns for the interface, or
        // getDefaultImplementation will not find it.
        defaultImplementations .put("com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.CIMDServerDataType","com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl.CIMDServerDataTypeImpl");
        defaultImplementations .put("com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.CIMDServerData","com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl.CIMDServerDataImpl");
    }

    private static class GrammarInfoImpl
        extends AbstractGrammarInfoImpl
    {


        public Class getDefaultImplementation(Class javaContentInterface) {
            Class c = null;
            try {
                // For an unmapped interface, get returns null and Class.forName(null) throws
                // NullPointerException. That exception, like a class that cannot be loaded, is
                // caught, so the caller gets null instead of an error.
                c = Class.forName(((String) defaultImplementations.get(javaContentInterface.getName())));
            } catch (Exception _x) {
                c = null;
            }
            return c;
        }

        public UnmarshallingEventHandler createUnmarshaller(final String uri, final String local, final UnmarshallingContext context) {
            // The strings are compared with ==, which checks identity. A match therefore needs the
            // caller to pass the same String instances, such as interned literals, not merely
            // equal text.
            if (("" == local)&&("" == uri)) {
                return new com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl.CIMDServerDataImpl().createUnmarshaller(context);
            }
            return null;
        }

        public Class getRootElement(final String uri, final String local) {
            if (("" == local)&&("" == uri)) {
                // Returns the implementation class for the recognized root, using the same
                // identity test as createUnmarshaller and recognize.
                return com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl.CIMDServerDataImpl.class;
            }
            return null;
        }

        public boolean recognize(String uri, String local) {
            if (("" == local)&&("" == uri)) {
                return true;
            }
            return false;
        }

        public String[] getProbePoints() {
            // Returns a new two-element array on each call, and both entries are the same literal.
            return new String[] {
                "",
                ""
            };
        }

    }

}
