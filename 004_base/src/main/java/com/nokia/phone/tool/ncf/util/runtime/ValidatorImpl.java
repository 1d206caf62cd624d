/*
 * Validates a content object by writing its element body through SerializerImpl straight into an
 * MSV Verifier, so the object is checked as SAX events and no XML text is produced. Verifier
 * errors and serializer errors both go to the one event handler. If that handler returns false,
 * the run ends with a ValidationException; otherwise validation goes on and the result is the
 * verifier's verdict.
 */
package com.nokia.phone.tool.ncf.util.runtime;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.Verifier;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;
import javax.xml.bind.ValidationException;
import javax.xml.bind.Validator;
import javax.xml.bind.helpers.DefaultValidationEventHandler;
import javax.xml.bind.helpers.ValidationEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Checks content objects against the schema fragment each of them carries.
 */
class ValidatorImpl implements Validator {

    private ValidationEventHandler handler = new DefaultValidationEventHandler();

    public void setEventHandler(ValidationEventHandler pHandler) {
        // Null restores the default handler, so handler is never null.
        handler = pHandler == null ? new DefaultValidationEventHandler() : pHandler;
    }

    public ValidationEventHandler getEventHandler() {
        return handler;
    }

    public boolean validateRoot(Object pRoot) throws JAXBException {
        return validate(pRoot);
    }

    public boolean validate(Object pObject) throws JAXBException {
        DocumentDeclaration declaration;
        try {
            // An object that is not a ValidatableObject fails here with a ClassCastException.
            declaration = ((ValidatableObject) pObject).createRawValidator();
        } catch (Error e) {
            // the generated classes hold their schema fragments as hidden strings
            throw new JAXBException("no grammar available", e);
        }
        Verifier verifier = new Verifier(declaration, new ErrorHandler() {
            public void warning(SAXParseException pE) throws SAXException {
                report(ValidationEvent.WARNING, pE);
            }

            public void error(SAXParseException pE) throws SAXException {
                report(ValidationEvent.ERROR, pE);
            }

            public void fatalError(SAXParseException pE) throws SAXException {
                report(ValidationEvent.FATAL_ERROR, pE);
            }
        });
        try {
            // SAX order requires startDocument before the content and endDocument after it.
            verifier.startDocument();
            ((XMLSerializable) pObject).serializeElementBody(new SerializerImpl(verifier, handler, pObject));
            verifier.endDocument();
        } catch (SAXException e) {
            throw new ValidationException(e);
        }
        // Returns false when errors were reported but the handler let the run continue.
        return verifier.isValid();
    }

    private void report(int pSeverity, SAXParseException pE) throws SAXException {
        if (!handler.handleEvent(new ValidationEventImpl(pSeverity, pE.getMessage(), new ValidationEventLocatorImpl(pE), pE))) {
            // Rethrowing stops serialization, and validate wraps the exception in a
            // ValidationException.
            throw pE;
        }
    }

    /**
     * A validator defines no properties.
     */
    public void setProperty(String pName, Object pValue) throws PropertyException {
        // Every property name is rejected, both here and in getProperty.
        throw new PropertyException(pName, pValue);
    }

    public Object getProperty(String pName) throws PropertyException {
        throw new PropertyException(pName);
    }
}
