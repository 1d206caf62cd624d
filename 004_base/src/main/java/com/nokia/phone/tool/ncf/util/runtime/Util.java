package com.nokia.phone.tool.ncf.util.runtime;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.helpers.PrintConversionEventImpl;
import javax.xml.bind.helpers.ValidationEventLocatorImpl;

import org.xml.sax.SAXException;

/**
 * Helpers of the generated marshalling code.
 */
public class Util {

    /**
     * Reports a value of <code>pCaller</code> that could not be printed.
     */
    public static void handlePrintConversionException(Object pCaller, Exception pE, XMLSerializer pSerializer)
        throws SAXException {
        if (pE instanceof SAXException) {
            throw (SAXException) pE;
        }
        pSerializer.reportError(new PrintConversionEventImpl(ValidationEvent.ERROR, pE.getMessage(),
                new ValidationEventLocatorImpl(pCaller), pE));
    }
}
