/*
 * Binds one XML element kind to the PageSettingsElement interface and takes its content model from
 * ProductNode. Unmarshalling goes through a new ItemListHolderUnmarshaller built on each call.
 * Serialization writes the start tag, the inherited namespace declarations, the inherited
 * attributes and the inherited body, then closes the element. Validation deserializes a schema
 * grammar once into a static field and wraps it in a fresh REDocumentDeclaration on each call. The
 * primary interface is cached lazily in a static field.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

import com.nokia.phone.tool.ncf.admin.jaxb.model.PageSettingsElement;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;
import com.sun.xml.bind.validator.SchemaDeserializer;

import org.xml.sax.SAXException;

public class ItemNode
    extends ProductNode
     implements PageSettingsElement, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    /**
     * The static fields are read through a null reference cast to ItemNode, which Java resolves
     * statically without dereferencing. The class is loaded once into ownClassCache, and ownClass2
     * ends up null if loading failed.
     */
    public final static Class ownClass2=(
((ItemNode)null).ownClassCache == null)?(
((ItemNode)null).ownClassCache = loadClass2(decodeString2(""))):
((ItemNode)null).ownClassCache;
    /**
     * Built on the first call to createRawValidator and then shared by all instances.
     */
    private static Grammar schemaGrammar2;
    static Class ownClassCache;
    static Class primaryInterface;

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return decodeString2("");
    }

    /**
     * Uses the same lazy cache as getPrimaryInterface, so whichever runs first fills
     * primaryInterface.
     */
    private final static Class getPrimaryInterfaceClass() {
        return(primaryInterface == null)?(primaryInterface = PageSettingsElement.class):primaryInterface;
    }

    /**
     * Each call gets a new unmarshaller bound to this object and the given context.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new ItemListHolderUnmarshaller(this, context);
    }

    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        // The serializer needs this order: namespace declarations must end before attributes, and
        // attributes must end before body content.
        context.startElement("", decodeString2(""));
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because the inherited attributes are written by the super call inside this
     * element's own start tag.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the whole element exactly as serializeElementBody does.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", decodeString2(""));
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty for the same reason: the inherited URIs are written inside this element's own
     * start tag.
     */
    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    public Class getPrimaryInterface() {
        return(primaryInterface == null)?(primaryInterface = PageSettingsElement.class):primaryInterface;
    }

    public DocumentDeclaration createRawValidator() {
        if (schemaGrammar2 == null) {
            schemaGrammar2 = SchemaDeserializer.deserialize(decodeString2(""));
        }
        return new REDocumentDeclaration(schemaGrammar2);
    }

    /**
     * Returns null instead of throwing when the class is missing, after printing the stack trace.
     */
    static Class loadClass2(java.lang.String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    // XOR-decodes the characters with a repeating five-value key
    private static java.lang.String decodeString2(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        int i = 0;
        // Empty input returns at once, because the do-while below would otherwise read cs[0] from
        // an empty array.
        if (s.length() == 0) return s;
        do {
            char c = cs[i];
            int i2 = 0;
            // The key cycles with position, so the sixth character (i = 5) uses the same value as
            // the first.
            switch (i % 5) {
                case 0 :
                    i2 = 93;
                    break;
                case 1 :
                    i2 = 13;
                    break;
                case 2 :
                    i2 = 13;
                    break;
                case 3 :
                    i2 = 31;
                    break;
                default :
                    i2 = 33;
                    break;
            }
            // XOR is its own inverse, so applying the same key sequence twice restores the input.
            cs[i] =(char)(c^ i2);
            i++;
        } while (i < length);
        return new String(cs);
    }

}
