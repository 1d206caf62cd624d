package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import static org.junit.Assert.assertEquals;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.PDUConverter;

import org.junit.Test;

/**
 * Standard format to the concept SMS file: one line a property, the values
 * at their property's position. Key names and the key separator are hidden
 * strings, so the lines hold the values alone and the way back is blocked
 * (README).
 */
public class ConceptSMSHandlerTest {

    @Test
    public void aFileWithoutEntriesIsAMessageWithoutText() throws Exception {
        final Recorder out = new Recorder();
        SMSContentHandler handler = new ConceptSMSHandler() {{ mbrListener = out; }};
        handler.convertToStandard(handler.createNewByteBuffer("0123456\n".getBytes()));
        PDUConverter standard = new PDUConverter();
        standard.setFormattedData(out.message);
        assertEquals("", standard.getValue(8));
    }

    private static String[] toConcept(String standardHex) throws Exception {
        final Recorder out = new Recorder();
        SMSContentHandler handler = new ConceptSMSHandler() {{ mbrListener = out; }};
        handler.convertToTarget(handler.createNewByteBuffer(Recorder.bytes(standardHex)));
        return new String(out.message).split("\n", -1);
    }

    @Test
    public void sevenBitPartAndUcs2TextToConcept() throws Exception {
        String[] lines = toConcept(
            "00 40 0B 91 4421436587F9 00 00" // SMS-DELIVER with header from 44123456789
            + " 42 10 13 21 00 00 48"        // 24/01/31 12:00:00, zone -4 quarters
            + " 09 05 00 03 01 02 02 D0 69"  // concatenation: reference 1, part 2 of 2; "hi" after a fill bit
            + " 07 81 103254F6");            // destination 0123456
        assertEquals(27, lines.length);
        assertEquals("0123456", lines[0]);
        assertEquals("44123456789", lines[1]);
        assertEquals("00", lines[3]);       // coding
        assertEquals("010202", lines[4]);   // reference, parts, part
        assertEquals("hi", lines[5]);       // 7-bit text
        assertEquals("24/01/31,12:00:00-04", lines[16]);

        lines = toConcept("00 01 00 07 81 103254F6 00 08 04 0416 0021"); // SMS-SUBMIT, UCS2 "\u0416!"
        assertEquals("08", lines[3]);
        assertEquals("04160021", lines[6]); // content in hex
    }
}
