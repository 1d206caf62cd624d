package com.nokia.phone.tool.ncf.util.runtime;

import java.util.ArrayList;

import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.UnmarshallerHandler;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventLocator;
import javax.xml.bind.helpers.ValidationEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * One unmarshalling run: takes the SAX events of a document and passes them to
 * the handler on top of its handler stack, starting with the root handler the
 * grammar gives for the first element.
 */
class SAXUnmarshallerHandler implements UnmarshallerHandler, UnmarshallingContext {

    private final UnmarshallerImpl unmarshaller;

    /** Whether names still have to be interned (they are when read through the unmarshaller). */
    private final boolean intern;

    /** Handlers and, after each, the state its parent takes when it is done. */
    private final ArrayList handlers = new ArrayList();

    /** Whether each element entered collects its character data. */
    private final ArrayList collectText = new ArrayList();

    private final StringBuffer text = new StringBuffer();

    private UnmarshallingEventHandler root;

    private Locator locator;

    SAXUnmarshallerHandler(UnmarshallerImpl pUnmarshaller, boolean pIntern) {
        unmarshaller = pUnmarshaller;
        intern = pIntern;
    }

    /**
     * Returns the content object of the root element.
     */
    public Object getResult() {
        return root == null ? null : root.owner();
    }

    public void pushAttributes(Attributes pAtts, boolean pCollectText) {
        // the generated handlers consume no attributes: only the text mode is kept
        collectText.add(Boolean.valueOf(pCollectText));
    }

    public void popAttributes() {
        collectText.remove(collectText.size() - 1);
    }

    void pushHandler(UnmarshallingEventHandler pHandler, int pMemento) {
        handlers.add(pHandler);
        handlers.add(Integer.valueOf(pMemento));
    }

    /**
     * Removes the current handler and returns its memento.
     */
    int popHandler() {
        handlers.remove(handlers.size() - 2);
        return ((Integer) handlers.remove(handlers.size() - 1)).intValue();
    }

    UnmarshallingEventHandler getCurrentHandler() {
        return (UnmarshallingEventHandler) handlers.get(handlers.size() - 2);
    }

    /**
     * Removes the current handler and gives its parent the state it left as memento.
     */
    UnmarshallingEventHandler revertToParent() throws SAXException {
        if (handlers.size() < 4) {
            throw new SAXException("internal error: the root handler has no parent");
        }
        int memento = popHandler();
        UnmarshallingEventHandler parent = getCurrentHandler();
        parent.leaveChild(memento);
        return parent;
    }

    ValidationEventLocator getLocation() {
        return locator == null ? new ValidationEventLocatorImpl() : new ValidationEventLocatorImpl(locator);
    }

    void reportError(String pMessage, Exception pLinked) throws SAXException {
        report(new ValidationEventImpl(ValidationEvent.ERROR, pMessage, getLocation(), pLinked));
    }

    /**
     * Passes an event to the event handler of the unmarshaller; stops the run if
     * that handler says so.
     */
    void report(ValidationEvent pEvent) throws SAXException {
        boolean goOn;
        try {
            goOn = unmarshaller.getEventHandler().handleEvent(pEvent);
        } catch (JAXBException e) {
            throw new SAXException(e);
        }
        if (!goOn) {
            throw new SAXException(new UnmarshalException(pEvent.getMessage(), pEvent.getLinkedException()));
        }
    }

    private boolean collecting() {
        return !collectText.isEmpty() && ((Boolean) collectText.get(collectText.size() - 1)).booleanValue();
    }

    /**
     * Sends the collected text to the current handler: at the end of an element
     * always (an empty element gives ""), before a child element only if it is
     * not all white space.
     */
    private void flushText(boolean pAtEnd) throws SAXException {
        if (collecting()) {
            String value = text.toString();
            text.setLength(0);
            if (pAtEnd || value.trim().length() > 0) {
                getCurrentHandler().text(value);
            }
        }
    }

    public void startElement(String pUri, String pLocal, String pQname, Attributes pAtts) throws SAXException {
        if (intern) {
            pUri = pUri.intern();
            pLocal = pLocal.intern();
            pQname = pQname.intern();
        }
        flushText(false);
        if (handlers.isEmpty()) {
            root = unmarshaller.getGrammar().createUnmarshaller(pUri, pLocal, this);
            if (root == null) {
                reportError("unexpected root element (uri:\"" + pUri + "\", local:\"" + pLocal + "\")", null);
                skipElement(pUri, pLocal, pQname, pAtts);
                return;
            }
            pushHandler(root, -1);
        }
        getCurrentHandler().enterElement(pUri, pLocal, pQname, pAtts);
    }

    public void endElement(String pUri, String pLocal, String pQname) throws SAXException {
        if (intern) {
            pUri = pUri.intern();
            pLocal = pLocal.intern();
            pQname = pQname.intern();
        }
        flushText(true);
        getCurrentHandler().leaveElement(pUri, pLocal, pQname);
    }

    public void characters(char[] pCh, int pStart, int pLength) {
        if (collecting()) {
            text.append(pCh, pStart, pLength);
        }
    }

    public void setDocumentLocator(Locator pLocator) {
        locator = pLocator;
    }

    public void ignorableWhitespace(char[] pCh, int pStart, int pLength) {
    }

    public void startDocument() {
    }

    public void endDocument() {
    }

    public void startPrefixMapping(String pPrefix, String pUri) {
    }

    public void endPrefixMapping(String pPrefix) {
    }

    public void processingInstruction(String pTarget, String pData) {
    }

    public void skippedEntity(String pName) {
    }

    /**
     * Passes an unexpected element and all it holds to a handler that drops them.
     */
    void skipElement(String pUri, String pLocal, String pQname, Attributes pAtts) throws SAXException {
        pushHandler(new Discarder(), -1);
        getCurrentHandler().enterElement(pUri, pLocal, pQname, pAtts);
    }

    /**
     * Drops an element with all it holds, then removes itself.
     */
    private class Discarder implements UnmarshallingEventHandler {

        private int depth;

        public Object owner() {
            return null;
        }

        public void enterElement(String pUri, String pLocal, String pQname, Attributes pAtts) {
            depth++;
            pushAttributes(pAtts, false);
        }

        public void leaveElement(String pUri, String pLocal, String pQname) {
            popAttributes();
            if (--depth == 0) {
                popHandler();
            }
        }

        public void enterAttribute(String pUri, String pLocal, String pQname) {
        }

        public void leaveAttribute(String pUri, String pLocal, String pQname) {
        }

        public void text(String pValue) {
        }

        public void leaveChild(int pNextState) {
        }
    }
}
