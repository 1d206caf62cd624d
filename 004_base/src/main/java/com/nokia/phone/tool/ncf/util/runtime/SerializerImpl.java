/*
 * Turns the calls content objects make on an XMLSerializer into SAX events on one ContentHandler.
 * Open elements form a stack of name pairs. startElement pushes a pair, endAttributes emits the
 * SAX start event for the top pair, and endElement pops it. Text is buffered and sent as one
 * characters event before the next start or end. Errors, such as a null value or a child that
 * cannot write itself, go to the validation event handler, which decides whether the run goes on.
 */
package com.nokia.phone.tool.ncf.util.runtime;

import com.sun.xml.bind.JAXBObject;
import com.sun.xml.bind.util.AttributesImpl;

import java.util.ArrayList;

import javax.xml.bind.MarshalException;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.helpers.ValidationEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Turns the content the objects write into SAX events for a content handler.
 */
class SerializerImpl implements XMLSerializer {

    /**
     * One empty attribute set is shared by every start event, because no attributes are ever
     * written.
     */
    private static final AttributesImpl NO_ATTRIBUTES = new AttributesImpl();

    private final ContentHandler out;

    private final ValidationEventHandler handler;

    /** The object given to marshal, named by the events. */
    private final Object root;

    /** Namespace URI and local name of each open element. */
    private final ArrayList names = new ArrayList();

    /**
     * Holds the character data of the innermost element that has not been sent yet; text("a")
     * followed by text("b") leaves "a b" here.
     */
    private final StringBuffer text = new StringBuffer();

    /**
     * Kept apart from the buffer length so that an empty string still counts as text and is still
     * flushed as an event, and so that the next call adds the separating space.
     */
    private boolean hasText;

    SerializerImpl(ContentHandler pOut, ValidationEventHandler pHandler, Object pRoot) {
        out = pOut;
        handler = pHandler;
        root = pRoot;
    }

    public void startElement(String pUri, String pLocal) throws SAXException {
        // Sends the parent's pending text first, so that it comes before the child's start event.
        flushText();
        names.add(pUri);
        names.add(pLocal);
    }

    public void endNamespaceDecls() {
    }

    public void endAttributes() throws SAXException {
        String local = (String) names.get(names.size() - 1);
        // The local name doubles as the qualified name, since endNamespaceDecls maps no prefixes.
        out.startElement((String) names.get(names.size() - 2), local, local, NO_ATTRIBUTES);
    }

    public void endElement() throws SAXException {
        // Pending text must be sent before the end event of the element it belongs to.
        flushText();
        String local = (String) names.remove(names.size() - 1);
        out.endElement((String) names.remove(names.size() - 1), local, local);
    }

    public void text(String pValue) throws SAXException {
        if (pValue == null) {
            // A null value is reported with the local name of the innermost element, and nothing
            // is appended; if the handler lets the run go on, the element gets no text from this
            // call.
            reportError(new ValidationEventImpl(ValidationEvent.ERROR, "missing required value of element \""
                    + names.get(names.size() - 1) + "\"", new ValidationEventLocatorImpl(root)));
            return;
        }
        if (hasText) {
            text.append(' ');
        }
        text.append(pValue);
        hasText = true;
    }

    private void flushText() throws SAXException {
        if (hasText) {
            out.characters(text.toString().toCharArray(), 0, text.length());
            text.setLength(0);
            hasText = false;
        }
    }

    /**
     * Returns the child as {@link XMLSerializable}, or reports it and returns null.
     */
    private XMLSerializable serializable(JAXBObject pChild) throws SAXException {
        if (pChild instanceof XMLSerializable) {
            return (XMLSerializable) pChild;
        }
        reportError(new ValidationEventImpl(ValidationEvent.ERROR, pChild == null ? "missing required object"
                : "not an object of this context: " + pChild, new ValidationEventLocatorImpl(root)));
        return null;
    }

    public void childAsElementBody(JAXBObject pChild) throws SAXException {
        XMLSerializable child = serializable(pChild);
        if (child != null) {
            child.serializeElementBody(this);
        }
    }

    public void childAsAttributes(JAXBObject pChild) throws SAXException {
        XMLSerializable child = serializable(pChild);
        if (child != null) {
            child.serializeAttributes(this);
        }
    }

    public void childAsURIs(JAXBObject pChild) throws SAXException {
        XMLSerializable child = serializable(pChild);
        if (child != null) {
            child.serializeURIs(this);
        }
    }

    public void childAsAttributeBody(JAXBObject pChild) throws SAXException {
        XMLSerializable child = serializable(pChild);
        if (child != null) {
            child.serializeAttributeBody(this);
        }
    }

    public void reportError(ValidationEvent pEvent) throws SAXException {
        if (!handler.handleEvent(pEvent)) {
            throw new SAXException(new MarshalException(pEvent.getMessage(), pEvent.getLinkedException()));
        }
    }
}
