package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.CIMDConverter;

import org.junit.Test;

/**
 * CIMD messages (STX, operation:packet, code:value parameters each ended by
 * TAB, ETX) to the standard format and back.
 */
public class CIMDContentHandlerTest {

    private final Recorder out = new Recorder();
    private final SMSContentHandler handler = new CIMDContentHandler() {{ mbrListener = out; }};

    private CIMDConverter roundTrip(String cimd) throws Exception {
        handler.convertToStandard(handler.createNewByteBuffer(cimd.getBytes()));
        byte[] standard = out.message;
        handler.convertToTarget(handler.createNewByteBuffer(standard));
        CIMDConverter back = new CIMDConverter();
        back.setFormattedData(out.message);
        out.message = standard;
        return back;
    }

    @Test
    public void textMessageWithTimeStamp() throws Exception {
        CIMDConverter back = roundTrip("\u000220:001\t021:+4470123456\t023:+44123456789\t"
            + "030:0\t033:hello\t060:240131120000\t\u0003");
        assertArrayEquals(Recorder.bytes(
            "00 00 0B 91 4421436587F9" // SMS-DELIVER from 44123456789, international
            + " 00 00 42 10 13 21 00 00 00" // 24/01/31 12:00:00
            + " 05 E8329BFD06"         // "hello" in 5 septets
            + " 0A 91 4407214365"),    // destination 4470123456
            out.message);
        assertEquals("hello", back.getParameter(CIMDConverter.PARAM_USER_DATA));
        assertEquals("240131120000", back.getParameter(CIMDConverter.PARAM_SERVICE_CENTRE_TIME_STAMP));
    }

    @Test
    public void binaryMessage() throws Exception {
        CIMDConverter back = roundTrip("\u000220:002\t021:+4470123456\t030:4\t034:0102FF\t\u0003");
        assertArrayEquals(Recorder.bytes(
            "00 00 00 81 00 04 00000000000000" // SMS-DELIVER, no originator, 8-bit, no time stamp
            + " 03 0102FF 0A 91 4407214365"),
            out.message);
        assertEquals("4", back.getParameter(CIMDConverter.PARAM_DATA_CODING_SCHEME));
        assertEquals("0102FF", back.getParameter(CIMDConverter.PARAM_USER_DATA_BINARY));
    }

    @Test
    public void aRelativeDeliveryTimeIsNotTakenForTheMessageType() {
        CIMDConverter converter = new CIMDConverter();
        converter.setValue(23, "0A1E");
        String message = new String(converter.getFormattedData());
        assertEquals(1, message.split("1030", -1).length - 1);
    }
}
