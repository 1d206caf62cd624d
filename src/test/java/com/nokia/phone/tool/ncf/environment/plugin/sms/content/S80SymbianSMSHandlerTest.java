package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import static org.junit.Assert.assertArrayEquals;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.S80SymbianConverter;

import java.util.Arrays;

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
            + " 02 000000 6800 E900")));         // 2 octets, each followed by a padding byte
        assertArrayEquals(Recorder.bytes(
            "00 01 00 0A 91 4407214365" // SMS-SUBMIT without header to 4470123456
            + " 00 04 02 68E9"          // 8-bit, 2 octets
            + " 0B 91 4421436587F9"),
            out.message);
    }

    @Test
    public void eightBitDataFromStandardKeepsItsOctets() throws Exception {
        final Recorder out = new Recorder();
        SMSContentHandler handler = new S80SymbianSMSHandler() {{ mbrListener = out; }};
        handler.convertToTarget(handler.createNewByteBuffer(Recorder.bytes("00 01 00 07 81 103254F6 00 04 02 68E9")));
        // the file ends with the octet count and the octets (their padding bytes are hidden strings)
        assertArrayEquals(Recorder.bytes("02 68 E9"), Arrays.copyOfRange(out.message, out.message.length - 3, out.message.length));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMessageWithoutTextIsNotWritten() {
        S80SymbianConverter converter = new S80SymbianConverter();
        converter.setValue(6, "0");
        converter.getFormattedData();
    }
}
