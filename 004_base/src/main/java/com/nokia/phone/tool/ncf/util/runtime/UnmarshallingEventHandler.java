package com.nokia.phone.tool.ncf.util.runtime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives the SAX events of the part of a document that one content object
 * is built from. Names arrive interned.
 */
public interface UnmarshallingEventHandler {

    /**
     * Returns the content object this handler fills.
     */
    Object owner();

    void enterElement(String pUri, String pLocal, String pQname, Attributes pAtts) throws SAXException;

    void leaveElement(String pUri, String pLocal, String pQname) throws SAXException;

    void enterAttribute(String pUri, String pLocal, String pQname) throws SAXException;

    void leaveAttribute(String pUri, String pLocal, String pQname) throws SAXException;

    void text(String pValue) throws SAXException;

    /**
     * Called when the child handler spawned with the memento <code>pNextState</code>
     * has finished and this handler is current again.
     */
    void leaveChild(int pNextState) throws SAXException;
}
