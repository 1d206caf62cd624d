package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.UnmarshalException;

import org.junit.Test;

/**
 * The CIMD server settings binding. Its element names are hidden strings, so a
 * settings file cannot be read and the file written holds the values without names.
 */
public class CIMDServerDataBindingTest {

    @Test
    public void writesTheValuesButReadsNoFile() throws Exception {
        JAXBContext context = JAXBContext.newInstance(getClass().getPackage().getName());
        CIMDServerData data = new ObjectFactory().createCIMDServerData();
        data.setSMSCHost("127.0.0.1");
        data.setSMSCPort("9971");
        data.setUserId("user");
        data.setPassword("secret");
        StringWriter written = new StringWriter();
        context.createMarshaller().marshal(data, written);
        assertTrue(written.toString(), written.toString().contains(">127.0.0.1<") && written.toString().contains(">9971<")
                && written.toString().contains(">user<") && written.toString().contains(">secret<"));

        try {
            context.createUnmarshaller().unmarshal(new ByteArrayInputStream("<CIMDServerData/>".getBytes()));
            fail();
        } catch (UnmarshalException expected) {
        }
    }
}
