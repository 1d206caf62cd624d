package com.nokia.phone.tool.ncf.util.runtime;

import org.xml.sax.SAXException;

/**
 * A content object that can write itself to an {@link XMLSerializer}.
 */
public interface XMLSerializable {

    void serializeElementBody(XMLSerializer pSerializer) throws SAXException;

    void serializeAttributeBody(XMLSerializer pSerializer) throws SAXException;

    void serializeAttributes(XMLSerializer pSerializer) throws SAXException;

    void serializeURIs(XMLSerializer pSerializer) throws SAXException;
}
