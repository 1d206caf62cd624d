/*
 * Binds a Folder XML element to the ItemGroupElement interface, reusing the content model and
 * serialization of FolderNode. Unmarshalling is handed to a FolderHandler, and serialization wraps
 * the superclass's namespaces, attributes and body in this element's own start and end tags.
 * Validation builds an MSV document declaration from a grammar that is deserialized once and kept
 * in a static field. Class lookups are cached lazily in static fields.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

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

public class Folder
    extends com.nokia.phone.tool.ncf.admin.jaxb.model.impl.FolderNode
    implements RIElement, JAXBObject, com.nokia.phone.tool.ncf.admin.jaxb.model.ItemGroupElement, XMLSerializable, ValidatableObject, UnmarshallableObject
{

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return decodeString3("");
    }

    private final static Class getInterfaceClass() {
        if (primaryInterfaceClass2 == null) {
            primaryInterfaceClass2 = com.nokia.phone.tool.ncf.admin.jaxb.model.ItemGroupElement.class;
        }
        return primaryInterfaceClass2;
    }

    /**
     * Each call makes a new FolderHandler tied to this instance and context, so parsed content is
     * stored in this object.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new com.nokia.phone.tool.ncf.admin.jaxb.model.impl.FolderHandler(this, context);
    }

    /**
     * The order is required by XMLSerializer: namespace declarations must be closed before
     * attributes, and attributes must be closed before body content. The superclass supplies all
     * three inside this element's tag.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", decodeString3(""));
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    /**
     * Left empty because this element's attributes are written inside its own start tag by
     * serializeElementBody, so a parent calling this emits nothing outside it.
     */
    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Follows the same sequence as serializeElementBody and writes the complete element.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", decodeString3(""));
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeURIs(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Shares the static primaryInterfaceClass2 cache with getInterfaceClass, and fills it on first
     * use.
     */
    public Class getPrimaryInterface() {
        if (primaryInterfaceClass2 == null) {
            primaryInterfaceClass2 = com.nokia.phone.tool.ncf.admin.jaxb.model.ItemGroupElement.class;
        }
        return primaryInterfaceClass2;
    }

    /**
     * The grammar is deserialized only on the first call and then cached in grammar3. Each call
     * still returns a new REDocumentDeclaration over that shared grammar.
     */
    public DocumentDeclaration createRawValidator() {
        if (grammar3 == null) {
            grammar3 = SchemaDeserializer.deserialize(decodeString3(""));
        }
        return new REDocumentDeclaration(grammar3);
    }

    private static Grammar grammar3;

    /**
     * Set when the class loads, through loadClass3. If typeClass2 is already set, it is reused;
     * otherwise it is filled. The value can be null when the lookup fails.
     */
    public final static Class elementClass = (Folder.typeClass2 == null)?(Folder.typeClass2 = loadClass3(decodeString3(""))):(Folder.typeClass2);

    static Class typeClass2;

    static Class primaryInterfaceClass2;

    /**
     * On ClassNotFoundException the stack trace is printed and null is returned instead of
     * throwing.
     */
    static Class loadClass3(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    // XORs every character with a repeating five-value key
    private static String decodeString3(String s) {
        int keyNum = 0;
        char[] as = s.toCharArray();
        // The do-while runs its body at least once, so without this guard an empty input would
        // index position 0 of an empty array.
        if (s.length() == 0) return s;
        do {
            // The key is chosen by position modulo 5; for example, position 7 gives 7%5 = 2 and
            // uses the third case.
            switch ((keyNum%5)) {
                case  0 :
                    as[keyNum] = (char)(as[keyNum] ^ 57);
                    break;
                case  1 :
                    as[keyNum] = (char)(as[keyNum] ^ 34);
                    break;
                case  2 :
                    as[keyNum] = (char)(as[keyNum] ^ 105);
                    break;
                case  3 :
                    as[keyNum] = (char)(as[keyNum] ^ 1);
                    break;
                default:
                    as[keyNum] = (char)(as[keyNum] ^ 89);
            }
            keyNum++;
        } while (keyNum < as.length);
        return new String(as);
    }

}
