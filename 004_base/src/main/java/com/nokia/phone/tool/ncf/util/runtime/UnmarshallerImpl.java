/*
 * Unmarshals content objects from a SAX stream or a DOM node. It feeds the events into a new
 * SAXUnmarshallerHandler and returns that handler's result. The grammar given at construction is
 * kept and exposed through getGrammar. Validation while unmarshalling is refused.
 */
package com.nokia.phone.tool.ncf.util.runtime;

import com.sun.xml.bind.unmarshaller.DOMScanner;
import com.sun.xml.bind.unmarshaller.InterningXMLReader;

import java.io.IOException;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.helpers.AbstractUnmarshallerImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads content objects of the packages of one context.
 */
class UnmarshallerImpl extends AbstractUnmarshallerImpl {

    private final AbstractGrammarInfoImpl grammar;

    UnmarshallerImpl(AbstractGrammarInfoImpl pGrammar) {
        grammar = pGrammar;
    }

    AbstractGrammarInfoImpl getGrammar() {
        return grammar;
    }

    /**
     * Reached from the InputSource-based unmarshal methods of AbstractUnmarshallerImpl. A SAX
     * failure is converted by createUnmarshalException, and an I/O failure is wrapped as an
     * UnmarshalException.
     */
    protected Object unmarshal(XMLReader pReader, InputSource pSource) throws JAXBException {
        SAXUnmarshallerHandler handler = new SAXUnmarshallerHandler(this, false);
        // the generated handlers compare names with ==
        XMLReader reader = InterningXMLReader.adapt(pReader);
        reader.setContentHandler(handler);
        try {
            reader.parse(pSource);
        } catch (SAXException e) {
            throw createUnmarshalException(e);
        } catch (IOException e) {
            throw new UnmarshalException(e);
        }
        return handler.getResult();
    }

    public Object unmarshal(Node pNode) throws JAXBException {
        SAXUnmarshallerHandler handler = new SAXUnmarshallerHandler(this, true);
        try {
            // A Document is scanned from its root element. Any other node is cast to Element, so a
            // text or attribute node fails with a ClassCastException.
            new DOMScanner().parse(pNode instanceof Document ? ((Document) pNode).getDocumentElement() : (Element) pNode,
                    handler);
        } catch (SAXException e) {
            throw createUnmarshalException(e);
        }
        return handler.getResult();
    }

    public UnmarshallerHandler getUnmarshallerHandler() {
        // Each call returns a new handler; the caller feeds it SAX events and then reads the
        // result from it.
        return new SAXUnmarshallerHandler(this, true);
    }

    /**
     * The schema fragments of the generated classes are not available, so there
     * is no grammar to validate against.
     */
    public void setValidating(boolean pValidating) throws JAXBException {
        if (pValidating) {
            throw new JAXBException("no grammar available");
        }
        super.setValidating(pValidating);
    }
}
