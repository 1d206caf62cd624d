package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import static org.junit.Assert.assertArrayEquals;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.S80SymbianConverter;

import org.junit.Test;

/**
 * S80 message file (laid out as S80SymbianConverter reads it) to the
 * standard format; the way back is blocked as for S60 (README).
 */
public class S80SymbianSMSHandlerTest {

    @Test
    public void eightBitDataWithoutHeaderToStandard() throws Exception {
        final Recorder out = new Recorder();
        SMSContentHandler handler = new S80SymbianSMSHandler() {{ mbrListener = out; }};
        handler.convertToStandard(handler.createNewByteBuffer(Recorder.bytes(
            "00000001 00000000 00000000 0000000000000000 02"
            + " 91 30 2B3434313233343536373839"  // originator "+44123456789"
            + " 00 00"                           // no header elements
            + " 91 2C 2B34343730313233343536"    // destination "+4470123456"
            + " 00 04 A7"                        // 8-bit data
            + " 0000000000000000000000000000000000000000" // 20 bytes before the length
            + " 02 000000 6800 6900")));         // 2 octets, each followed by a padding byte
        assertArrayEquals(Recorder.bytes(
            "00 01 00 0A 91 4407214365" // SMS-SUBMIT without header to 4470123456
            + " 00 04 02 6869"          // 8-bit, 2 octets
            + " 0B 91 4421436587F9"),
            out.message);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMessageWithoutTextIsNotWritten() {
        S80SymbianConverter converter = new S80SymbianConverter();
        converter.setValue(6, "0");
        converter.getFormattedData();
    }
}
