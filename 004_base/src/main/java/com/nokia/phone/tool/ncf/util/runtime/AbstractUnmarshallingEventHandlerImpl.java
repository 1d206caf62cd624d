package com.nokia.phone.tool.ncf.util.runtime;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.helpers.ParseConversionEventImpl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Base of the generated handlers: a state machine over the SAX events of one
 * content object. The subclasses handle the events their state expects and pass
 * the others to the methods here, which report them as unexpected.
 */
public abstract class AbstractUnmarshallingEventHandlerImpl implements UnmarshallingEventHandler {

    /** The unmarshalling run this handler belongs to. */
    protected final UnmarshallingContext context;

    /** The current state; starts at 0. */
    protected int state;

    /**
     * @param pStateTextTypes the text type of each state; every state of the
     * generated handlers takes plain text, so the text is passed on whole
     */
    public AbstractUnmarshallingEventHandlerImpl(UnmarshallingContext pContext, String pStateTextTypes) {
        context = pContext;
    }

    private SAXUnmarshallerHandler run() {
        return (SAXUnmarshallerHandler) context;
    }

    public void enterElement(String pUri, String pLocal, String pQname, Attributes pAtts) throws SAXException {
        run().reportError("unexpected element (uri:\"" + pUri + "\", local:\"" + pLocal + "\")", null);
        // the event handler goes on: skip the element with all it holds
        run().skipElement(pUri, pLocal, pQname, pAtts);
    }

    public void leaveElement(String pUri, String pLocal, String pQname) throws SAXException {
        run().reportError("unexpected end of element \"" + pQname + "\"", null);
    }

    public void enterAttribute(String pUri, String pLocal, String pQname) throws SAXException {
        run().reportError("unexpected attribute \"" + pQname + "\"", null);
    }

    public void leaveAttribute(String pUri, String pLocal, String pQname) throws SAXException {
        run().reportError("unexpected end of attribute \"" + pQname + "\"", null);
    }

    public void text(String pValue) throws SAXException {
        handleText(pValue);
    }

    protected void handleText(String pValue) throws SAXException {
        run().reportError("unexpected text \"" + pValue + "\"", null);
    }

    public void leaveChild(int pNextState) throws SAXException {
        state = pNextState;
    }

    public final void handleUnexpectedTextException(String pText, RuntimeException pE) throws SAXException {
        run().reportError("unexpected text \"" + pText + "\"", pE);
    }

    public final void handleParseConversionException(Exception pE) throws SAXException {
        if (pE instanceof SAXException) {
            throw (SAXException) pE;
        }
        run().report(new ParseConversionEventImpl(ValidationEvent.ERROR, pE.getMessage(), run().getLocation(), pE));
    }

    /**
     * Creates a content object of class <code>pClass</code> (public, no-argument
     * constructor) and a handler for it.
     */
    private UnmarshallableObject newChild(Class pClass) throws SAXException {
        try {
            return (UnmarshallableObject) pClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new SAXException(e);
        }
    }

    public final Object spawnChildFromEnterElement(Class pClass, int pMemento, String pUri, String pLocal, String pQname,
        Attributes pAtts) throws SAXException {
        UnmarshallableObject child = newChild(pClass);
        spawnHandlerFromEnterElement(child.createUnmarshaller(context), pMemento, pUri, pLocal, pQname, pAtts);
        return child;
    }

    public final Object spawnChildFromLeaveElement(Class pClass, int pMemento, String pUri, String pLocal, String pQname)
        throws SAXException {
        UnmarshallableObject child = newChild(pClass);
        spawnHandlerFromLeaveElement(child.createUnmarshaller(context), pMemento, pUri, pLocal, pQname);
        return child;
    }

    public final Object spawnChildFromEnterAttribute(Class pClass, int pMemento, String pUri, String pLocal, String pQname)
        throws SAXException {
        UnmarshallableObject child = newChild(pClass);
        spawnHandlerFromEnterAttribute(child.createUnmarshaller(context), pMemento, pUri, pLocal, pQname);
        return child;
    }

    public final Object spawnChildFromLeaveAttribute(Class pClass, int pMemento, String pUri, String pLocal, String pQname)
        throws SAXException {
        UnmarshallableObject child = newChild(pClass);
        spawnHandlerFromLeaveAttribute(child.createUnmarshaller(context), pMemento, pUri, pLocal, pQname);
        return child;
    }

    public final Object spawnChildFromText(Class pClass, int pMemento, String pValue) throws SAXException {
        UnmarshallableObject child = newChild(pClass);
        spawnHandlerFromText(child.createUnmarshaller(context), pMemento, pValue);
        return child;
    }

    /**
     * Makes <code>pHandler</code> the current handler and passes it the event;
     * <code>pMemento</code> is the state this handler takes when the child is done.
     */
    public final void spawnHandlerFromEnterElement(UnmarshallingEventHandler pHandler, int pMemento, String pUri,
        String pLocal, String pQname, Attributes pAtts) throws SAXException {
        run().pushHandler(pHandler, pMemento);
        pHandler.enterElement(pUri, pLocal, pQname, pAtts);
    }

    public final void spawnHandlerFromLeaveElement(UnmarshallingEventHandler pHandler, int pMemento, String pUri,
        String pLocal, String pQname) throws SAXException {
        run().pushHandler(pHandler, pMemento);
        pHandler.leaveElement(pUri, pLocal, pQname);
    }

    public final void spawnHandlerFromEnterAttribute(UnmarshallingEventHandler pHandler, int pMemento, String pUri,
        String pLocal, String pQname) throws SAXException {
        run().pushHandler(pHandler, pMemento);
        pHandler.enterAttribute(pUri, pLocal, pQname);
    }

    public final void spawnHandlerFromLeaveAttribute(UnmarshallingEventHandler pHandler, int pMemento, String pUri,
        String pLocal, String pQname) throws SAXException {
        run().pushHandler(pHandler, pMemento);
        pHandler.leaveAttribute(pUri, pLocal, pQname);
    }

    public final void spawnHandlerFromText(UnmarshallingEventHandler pHandler, int pMemento, String pValue)
        throws SAXException {
        run().pushHandler(pHandler, pMemento);
        pHandler.text(pValue);
    }

    /**
     * Ends this handler and passes the event to the parent handler, which first
     * takes the state it gave as memento.
     */
    public final void revertToParentFromEnterElement(String pUri, String pLocal, String pQname, Attributes pAtts)
        throws SAXException {
        run().revertToParent().enterElement(pUri, pLocal, pQname, pAtts);
    }

    public final void revertToParentFromLeaveElement(String pUri, String pLocal, String pQname) throws SAXException {
        run().revertToParent().leaveElement(pUri, pLocal, pQname);
    }

    public final void revertToParentFromEnterAttribute(String pUri, String pLocal, String pQname) throws SAXException {
        run().revertToParent().enterAttribute(pUri, pLocal, pQname);
    }

    public final void revertToParentFromLeaveAttribute(String pUri, String pLocal, String pQname) throws SAXException {
        run().revertToParent().leaveAttribute(pUri, pLocal, pQname);
    }

    public final void revertToParentFromText(String pValue) throws SAXException {
        run().revertToParent().text(pValue);
    }
}
