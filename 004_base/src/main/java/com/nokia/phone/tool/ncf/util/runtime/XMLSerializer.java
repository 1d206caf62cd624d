package com.nokia.phone.tool.ncf.util.runtime;

import com.sun.xml.bind.JAXBObject;

import javax.xml.bind.ValidationEvent;

import org.xml.sax.SAXException;

/**
 * Receives the content of the objects being marshalled. An element is opened by
 * {@link #startElement}, its namespace declarations end with {@link #endNamespaceDecls},
 * its attributes with {@link #endAttributes}, then its text and child elements follow
 * until {@link #endElement}.
 */
public interface XMLSerializer {

    void startElement(String pUri, String pLocal) throws SAXException;

    void endNamespaceDecls() throws SAXException;

    void endAttributes() throws SAXException;

    void endElement() throws SAXException;

    /**
     * Writes character data of the current element; several calls in one element
     * are separated by a space.
     */
    void text(String pValue) throws SAXException;

    void childAsElementBody(JAXBObject pChild) throws SAXException;

    void childAsAttributes(JAXBObject pChild) throws SAXException;

    void childAsURIs(JAXBObject pChild) throws SAXException;

    void childAsAttributeBody(JAXBObject pChild) throws SAXException;

    /**
     * Passes an error to the event handler of the marshaller; throws if that
     * handler stops the run.
     */
    void reportError(ValidationEvent pEvent) throws SAXException;
}
