package com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.handlergenerated.HandlerData;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.servergenerated.ServerData;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * Reads and writes the (empty) settings files of the Bluetooth bridge handler and server.
 */
public class PluginForBtBindingTest {

    private static final String PKG = "com.nokia.phone.tool.ncf.environment.servicespecific.communication.pluginforbt.";

    private static String roundTrip(String pPackage, String pXml, Class pExpected) throws Exception {
        JAXBContext context = JAXBContext.newInstance(PKG + pPackage);
        Object data = context.createUnmarshaller().unmarshal(new ByteArrayInputStream(pXml.getBytes()));
        assertTrue(pExpected.isInstance(data));
        StringWriter written = new StringWriter();
        context.createMarshaller().marshal(data, written);
        return written.toString();
    }

    @Test
    public void readsAndWritesHandlerAndServerData() throws Exception {
        String decl = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n";
        assertEquals(decl + "<HandlerData/>\n\n", roundTrip("handlergenerated", "<HandlerData/>", HandlerData.class));
        assertEquals(decl + "<ServerData/>\n\n", roundTrip("servergenerated", "<ServerData>\n</ServerData>", ServerData.class));
    }
}
