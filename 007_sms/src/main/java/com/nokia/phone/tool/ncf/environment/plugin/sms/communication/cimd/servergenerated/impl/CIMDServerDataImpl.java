/*
 * Binds the CIMD server data fields of its superclass to an XML element. It supplies the
 * unmarshalling handler, writes the element around the superclass's namespace declarations,
 * attributes and body, and builds a validator from a schema fragment. Its own attribute and
 * namespace hooks are empty, so all of the output comes from the superclass versions.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl;

import com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.CIMDServerData;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallableObject;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;
import com.nokia.phone.tool.ncf.util.runtime.ValidatableObject;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializable;
import com.nokia.phone.tool.ncf.util.runtime.XMLSerializer;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.RIElement;

import org.xml.sax.SAXException;

public class CIMDServerDataImpl extends CIMDServerDataTypeImpl implements CIMDServerData, JAXBObject, RIElement, UnmarshallableObject, XMLSerializable, ValidatableObject {

    /**
     * Refers to JAXBVersion's class, so loading this class also needs that one.
     */
    public final static Class version = (JAXBVersion.class);
    // Schema fragment used for validation, deserialized on first use.
    private static com.sun.msv.grammar.Grammar schemaFragment;

    public String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public String ____jaxb_ri____getLocalName() {
        return "";
    }

    /**
     * Each call gives a new CIMDServerDataHandler bound to this object and the given context.
     */
    public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context) {
        return new CIMDServerDataHandler(this, context);
    }

    /**
     * Order matters: the element start, then namespace declarations closed by endNamespaceDecls,
     * then attributes closed by endAttributes, then the body and the end tag; the super calls skip
     * this class's empty overrides.
     */
    public void serializeElementBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeElementBody(context);
        context.endElement();
    }

    public void serializeAttributes(XMLSerializer context)
        throws SAXException
    {
    }

    /**
     * Writes the same complete element as serializeElementBody.
     */
    public void serializeAttributeBody(XMLSerializer context)
        throws SAXException
    {
        context.startElement("", "");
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

    public Class getPrimaryInterface() {
        return (CIMDServerData.class);
    }

    /**
     * The grammar is deserialized on the first call only and then reused by every instance; each
     * call still returns a new document declaration over it.
     */
    public DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

}
