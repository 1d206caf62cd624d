/*
 * Holds four connection settings as strings and converts them to and from XML. Reading is
 * delegated to a CIMDServerUnmarshallingHandler bound to this instance. Writing emits one child
 * element per field in a fixed order: host, port, user id, then password. Validation uses a schema
 * grammar deserialized on first use and cached in a static field shared by all instances. Element
 * names and the serialized grammar both come from decodeString.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.CIMDServerDataType;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.Util;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.SAXException;

public class CIMDServerDataTypeImpl
    implements CIMDServerDataType, JAXBObject, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * Setters store each value exactly as given, null included; nothing here parses or
     * range-checks them, so the port stays a string.
     */
    protected String password;
    protected String smscHost;
    protected String userId;
    protected String smscPort;

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String value)
    {
        password = value;
    }

    public String getSMSCHost()
    {
        return smscHost;
    }

    public void setSMSCHost(String value)
    {
        smscHost = value;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String value)
    {
        userId = value;
    }

    public String getSMSCPort()
    {
        return smscPort;
    }

    public void setSMSCPort(String value)
    {
        smscPort = value;
    }

    /**
     * Each call creates a new handler that targets this instance.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        return new CIMDServerUnmarshallingHandler(this, context);
    }

    /**
     * Each of the four elements follows the same sequence: startElement, endNamespaceDecls,
     * endAttributes, text, endElement.
     */
    public void serializeElementBody(XMLSerializer target)
        throws SAXException
    {
        XMLSerializer _x = target;
        _x.startElement("", decodeString(""));
        _x.endNamespaceDecls();
        _x.endAttributes();
        try
        {
            _x.text(smscHost);
        }
        catch (Exception e)
        {
            // A failed conversion goes to the utility instead of propagating, and endElement below
            // still runs for this element.
            Util.handlePrintConversionException(this, e, _x);
        }
        _x.endElement();
        _x = target;
        _x.startElement("", decodeString(""));
        _x.endNamespaceDecls();
        _x.endAttributes();
        try
        {
            _x.text(smscPort);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, _x);
        }
        _x.endElement();
        _x = target;
        _x.startElement("", decodeString(""));
        _x.endNamespaceDecls();
        _x.endAttributes();
        try
        {
            _x.text(userId);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, _x);
        }
        _x.endElement();
        _x = target;
        _x.startElement("", decodeString(""));
        _x.endNamespaceDecls();
        _x.endAttributes();
        try
        {
            _x.text(password);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, _x);
        }
        _x.endElement();
    }

    /**
     * Writes nothing, since all four values are emitted as child elements.
     */
    public void serializeAttributes(XMLSerializer target)
        throws SAXException
    {
    }

    /**
     * Writes the same four elements in the same order as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer target)
        throws SAXException
    {
        XMLSerializer _x = target;
        _x.startElement("", decodeString(""));
        _x.endNamespaceDecls();
        _x.endAttributes();
        try
        {
            _x.text(smscHost);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, _x);
        }
        _x.endElement();
        _x = target;
        _x.startElement("", decodeString(""));
        _x.endNamespaceDecls();
        _x.endAttributes();
        try
        {
            _x.text(smscPort);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, _x);
        }
        _x.endElement();
        _x = target;
        _x.startElement("", decodeString(""));
        _x.endNamespaceDecls();
        _x.endAttributes();
        try
        {
            _x.text(userId);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, _x);
        }
        _x.endElement();
        _x = target;
        _x.startElement("", decodeString(""));
        _x.endNamespaceDecls();
        _x.endAttributes();
        try
        {
            _x.text(password);
        }
        catch (Exception e)
        {
            Util.handlePrintConversionException(this, e, _x);
        }
        _x.endElement();
    }

    public void serializeURIs(XMLSerializer target)
        throws SAXException
    {
    }

    /**
     * Stores CIMDServerDataType.class in the shared static on the first call; later calls return
     * the stored value.
     */
    public Class getPrimaryInterface()
    {
        return CIMDServerDataTypeImpl.primaryInterfaceClass == null
                ? (CIMDServerDataTypeImpl.primaryInterfaceClass = CIMDServerDataType.class)
                : CIMDServerDataTypeImpl.primaryInterfaceClass;
    }

    /**
     * The grammar is deserialized only while the static is still null. Every call wraps that
     * shared grammar in a new declaration.
     */
    public DocumentDeclaration createRawValidator()
    {
        if (CIMDServerDataTypeImpl.grammar == null) {
            CIMDServerDataTypeImpl.grammar = SchemaDeserializer.deserialize(decodeString(""));
        }
        return new REDocumentDeclaration(CIMDServerDataTypeImpl.grammar);
    }

    private static final Class loadPrimaryInterface()
    {
        if (CIMDServerDataTypeImpl.primaryInterfaceClass == null) {
            CIMDServerDataTypeImpl.primaryInterfaceClass = CIMDServerDataType.class;
        }
        return CIMDServerDataTypeImpl.primaryInterfaceClass;
    }

    /**
     * Turns a missing class into a NoClassDefFoundError. The ClassNotFoundException is kept as its
     * cause, so callers need not catch a checked exception.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Uses the same XOR scheme as the data handler but with its own five-character key. Empty
     * input is returned as is.
     */
    private static String decodeString(String text)
    {
        int i = 0;
        char key[] = {
            '/', 'K', '\001', '8', '\021'
        };
        char outArray[] = text.toCharArray();
        int len = outArray.length;
        if (text.length() == 0) return text;
        do {
        	outArray[i] = (char)((long)outArray[i] ^ (long)key[i % 5]);
        	i++;
        } while (i < len);
        return new String(outArray);

    }

    /**
     * Set lazily by createRawValidator and shared by every instance.
     */
    private static Grammar grammar;
    public static final Class typeClass;
    static Class typeClassCache;
    static Class primaryInterfaceClass;
    public static boolean initialized = false;

    /**
     * typeClassCache has no initializer, so the first branch runs here. Both fields end up holding
     * CIMDServerDataType.class.
     */
    static 
    {
        typeClass = typeClassCache == null ? (typeClassCache = CIMDServerDataType.class) : typeClassCache;
    }
}
