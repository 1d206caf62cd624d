package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import static org.junit.Assert.assertArrayEquals;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.S60SDK2Converter;

import org.junit.Test;

/**
 * S60 SDK 2.0 message file to the standard format. The file is laid out as
 * S60SDK2Converter reads it. The way back is blocked: the file header the
 * converter writes is a hidden string (README).
 */
public class S60SDK20SMSHandlerTest {

    @Test
    public void sevenBitTextWithPortsToStandard() throws Exception {
        final Recorder out = new Recorder();
        SMSContentHandler handler = new S60SDK20SMSHandler() {{ mbrListener = out; }};
        // addresses in international form: the converter takes their first
        // character for the international prefix
        handler.convertToStandard(handler.createNewByteBuffer(Recorder.bytes(
            "00000001 00000000 00000000 0000000000000000" // header: a number, two fields, 8 reserved bytes
            + " 02"
            + " 91 30 2B3434313233343536373839" // originator: type, 4 x 12 characters, "+44123456789"
            + " 40 00"                          // bit 6: header elements follow
            + " 91 2C 2B34343730313233343536"   // destination "+4470123456"
            + " 00 00 A7"                       // protocol identifier, 7-bit coding, validity period
            + " 00000000000000 05 04 0B84 23F0 02" // element 5: ports 2948 and 9200; 02 ends the elements
            + " 02 000000 6800 6900")));        // 2 characters, each followed by a padding byte: "hi"
        assertArrayEquals(Recorder.bytes(
            "00 41 00"                 // no service centre; SMS-SUBMIT with TP-UDHI, TP-MR 0
            + " 0A 91 4407214365 00 00" // destination 4470123456, international
            + " 0A 0605040B8423F0 E834" // 8 header septets (7 octets) + "hi": 'h' 0x68, 'i' 0x69 across the next octet
            + " 0B 91 4421436587F9"),  // originator 44123456789
            out.message);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aMessageWithoutTextIsNotWritten() {
        S60SDK2Converter converter = new S60SDK2Converter();
        converter.setValue(6, "0");
        converter.getFormattedData();
    }
}
