package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.D211Converter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.UDHObject;

import org.junit.Test;

public class MessagePoolTest {

    /** One part of a concatenated SMS-SUBMIT in the standard format. */
    private static byte[] part(int reference, int parts, int part, String text) {
        UDHObject udh = new UDHObject();
        udh.addElementData(0, new int[] {reference, parts, part});
        D211Converter converter = new D211Converter();
        converter.setValue(11, "1");
        converter.setValue(2, "145");
        converter.setValue(3, "4412345");
        converter.setValue(6, "0");
        converter.setValue(7, D211Converter.encodeUDH(udh));
        converter.setValue(8, text);
        return converter.getFormattedData();
    }

    @Test
    public void joinsTheThreePartsOfAMessage() throws Exception {
        MessagePool pool = new MessagePool();
        assertNull(pool.concatenate(part(7, 3, 3, "world")));
        assertNull(pool.concatenate(part(7, 3, 1, "Hello, ")));
        // a part of another message does not complete this one
        assertNull(pool.concatenate(part(8, 2, 1, "Other")));
        Message message = pool.concatenate(part(7, 3, 2, "long "));

        assertEquals("Hello, long world", message.getSmsData());
        assertEquals("4412345", message.getDestinationAddress());
        assertNull(message.getUserDataHeader());
    }
}
