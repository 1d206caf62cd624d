/*
 * Checks the JAXB binding for the file handler's settings. Truncated XML, an unknown root element,
 * and a document holding only an empty OutputFileName must each fail with UnmarshalException. An
 * event handler that returns true lets the unmarshaller skip an unknown element and still read the
 * fields after it. Marshalling a data object with nothing set must fail with MarshalException.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.FileCommunicationHandlerData;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated.ObjectFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.MarshalException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

import org.junit.Test;

/**
 * The file handler's settings binding on bad files and unset values.
 */
public class FileBindingTest {

    private static final String HANDLER = "com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated";

    /**
     * A valid settings document that the lenient case edits; the ampersand is escaped as &amp; and
     * FileExtension is present but empty.
     */
    private static final String HANDLER_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
            + "<FileCommunicationHandlerData>\n"
            + "    <InputFileName>in.txt</InputFileName>\n"
            + "    <OutputFileName>a &amp; b</OutputFileName>\n"
            + "    <FileNamePrefix>msg</FileNamePrefix>\n"
            + "    <FileExtension></FileExtension>\n"
            + "</FileCommunicationHandlerData>\n";

    /**
     * Each call makes a new unmarshaller and encodes the text with the platform default charset.
     */
    private static Object read(JAXBContext pContext, String pXml) throws JAXBException {
        return pContext.createUnmarshaller().unmarshal(new ByteArrayInputStream(pXml.getBytes()));
    }

    @Test
    public void badFilesAndUnsetValuesEndInJAXBExceptions() throws Exception {
        JAXBContext context = JAXBContext.newInstance(HANDLER);
        String[] bad = { "<FileCommunicationHandlerData><InputFileName>", "<Other/>",
            "<FileCommunicationHandlerData><OutputFileName/></FileCommunicationHandlerData>" };
        // fail(bad[i]) names the input that unmarshalled without an error.
        for (int i = 0; i < bad.length; i++) {
            try {
                read(context, bad[i]);
                fail(bad[i]);
            } catch (UnmarshalException expected) {
            }
        }

        // an event handler that goes on skips an unknown element
        Unmarshaller lenient = context.createUnmarshaller();
        // Returning true tells the unmarshaller to go on after each event rather than stop with an
        // exception.
        lenient.setEventHandler(new ValidationEventHandler() {
            public boolean handleEvent(ValidationEvent pEvent) {
                return true;
            }
        });
        // An unknown element with a child is put just before FileNamePrefix, and the prefix after
        // it must still read as msg.
        FileCommunicationHandlerData data = (FileCommunicationHandlerData) lenient.unmarshal(new ByteArrayInputStream(
                HANDLER_XML.replace("<FileNamePrefix>", "<Unknown><x>1</x></Unknown><FileNamePrefix>").getBytes()));
        assertEquals("msg", data.getFileNamePrefix());

        try {
            // ObjectFactory gives an object with no values set, so marshalling is expected to
            // throw.
            context.createMarshaller().marshal(new ObjectFactory().createFileCommunicationHandlerData(),
                    new ByteArrayOutputStream());
            fail();
        } catch (MarshalException expected) {
        }
    }
}
