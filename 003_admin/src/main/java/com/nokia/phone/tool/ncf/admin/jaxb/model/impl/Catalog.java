/*
 * Catalog binds one XML element whose content model comes from ItemListImpl, adding only the
 * element wrapper around the inherited data. When serializing, it opens its own start tag, has the
 * superclass write namespace declarations, attributes and body inside it, then closes the tag.
 * When parsing, it hands a CatalogHandler bound to this instance to the unmarshalling context. For
 * validation, it builds a grammar on first use and keeps it in a static field.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

import com.nokia.phone.tool.ncf.admin.jaxb.model.ItemListElement;
import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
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

public class Catalog extends ItemListImpl implements ItemListElement, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject
{

    private static Grammar grammar2;
    static Class elementClassCache;
    /**
     * Resolved once at class initialization; if the class cannot be loaded, classForName returns
     * null and the field stays null instead of failing initialization.
     */
    public static final Class elementClass = elementClassCache != null ? elementClassCache : (elementClassCache = classForName(decodeString("")));
    static Class interfaceClassCache;

    public String ____jaxb_ri____getNamespaceURI()
    {
        return "";
    }

    public String ____jaxb_ri____getLocalName()
    {
        return decodeString("");
    }

    /**
     * Shares interfaceClassCache with getPrimaryInterface, so whichever runs first fills it for
     * both.
     */
    private static final Class getInterfaceClass()
    {
        return interfaceClassCache != null ? interfaceClassCache : (interfaceClassCache = ItemListElement.class);
    }

    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
    {
        // The handler receives this instance, so parsed content is stored into this object rather
        // than into a new one.
        return new CatalogHandler(this, context);
    }

    public void serializeElementBody(XMLSerializer target)
        throws SAXException
    {
        int counter2 = Counters.counter;
        // Steps must follow this order: start tag, namespace declarations, attributes, then
        // content, with each phase closed before the next.
        target.startElement("", decodeString(""));
        // Uses the super versions because this class overrides serializeURIs and
        // serializeAttributes as empty; calling them unqualified would write nothing.
        super.serializeURIs(target);
        target.endNamespaceDecls();
        super.serializeAttributes(target);
        target.endAttributes();
        super.serializeElementBody(target);
        target.endElement();
        if(BaseAction.suppressed)
        {
            counter2++;
            Counters.counter = counter2;
        }
    }

    /**
     * Kept empty because the inherited attributes are already written inside this element's own
     * start tag by serializeElementBody.
     */
    public void serializeAttributes(XMLSerializer target)
        throws SAXException
    {
    }

    public void serializeAttributeBody(XMLSerializer target)
        throws SAXException
    {
        int counter3 = Counters.counter;
        target.startElement("", decodeString(""));
        super.serializeURIs(target);
        target.endNamespaceDecls();
        super.serializeAttributes(target);
        target.endAttributes();
        super.serializeElementBody(target);
        target.endElement();
        if(counter3 != 0)
            BaseAction.suppressed = !BaseAction.suppressed;
    }

    public void serializeURIs(XMLSerializer target)
        throws SAXException
    {
    }

    public Class getPrimaryInterface()
    {
        return interfaceClassCache != null ? interfaceClassCache : (interfaceClassCache = ItemListElement.class);
    }

    public DocumentDeclaration createRawValidator()
    {
        // The grammar is deserialized only on the first call; later calls reuse it but still get a
        // new declaration object each time.
        if(grammar2 == null)
            grammar2 = SchemaDeserializer.deserialize(decodeString(""));
        return new REDocumentDeclaration(grammar2);
    }

    static Class classForName(String rype)
    {
        try
        {
            // On ClassNotFoundException the stack trace is printed and null is returned, so
            // callers must allow for null.
            return Class.forName(rype);
        }
        catch(ClassNotFoundException ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decodeString(String x)
    {
        char s[] = x.toCharArray();
        int i = s.length;
        int j = 0;
        // For inputs longer than one character the loop starts in the checked state, so it tests
        // the bounds before XORing index 0.
        boolean decoded = i > 1;
        // Zero-length input returns before the loop runs.
        if (x.length() == 0) return x;
        while(true)
        {
            if(decoded)
            {
                if(j >= i)
                    return new String(s);
                decoded = false;
                continue;
            }
            int key;
            // The key repeats every five characters, so index 7 uses the case for 7 % 5 = 2.
            switch(j % 5)
            {
            case 0:
                key = 66;
                break;

            case 1:
                key = 31;
                break;

            case 2:
                key = 77;
                break;

            case 3:
                key = 76;
                break;

            default:
                key = 29;
                break;
            }
            s[j] = (char)(s[j] ^ key);
            j++;
            // Setting the flag makes the next pass stop once j reaches the length.
            decoded = true;
        }
    }
}
