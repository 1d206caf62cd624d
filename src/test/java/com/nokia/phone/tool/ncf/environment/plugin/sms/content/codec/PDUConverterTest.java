package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The standard SMS format: GSM 07.05 PDU (service centre address + GSM
 * 03.40 TPDU), then the address the TPDU lacks. The PDUs are built by hand
 * from GSM 03.38/03.40; each field is explained beside its bytes.
 */
public class PDUConverterTest {

    private static byte[] bytes(String hexWithSpaces) {
        return BaseConverter.fromHexString(hexWithSpaces.replace(" ", ""));
    }

    private static PDUConverter read(byte[] standard) {
        PDUConverter converter = new PDUConverter();
        converter.setFormattedData(standard);
        assertArrayEquals(standard, converter.getFormattedData());
        return converter;
    }

    @Test
    public void eightBitSubmitWithPortHeader() {
        PDUConverter converter = read(bytes(
            "07 91 4411223344F5"    // service centre: 7 octets follow, international, 44112233445
            + " 41 00"              // SMS-SUBMIT (TP-MTI 01) with TP-UDHI, no validity period; TP-MR 0
            + " 07 81 103254F6 00"  // destination 0123456, TP-PID
            + " 04"                 // TP-DCS 8-bit data
            + " 0A 06 05 04 0B84 23F0" // 10 octets; header: IE 05 ports, destination 2948, originator 9200
            + " 010203"
            + " 0B 91 4421436587F9")); // after the TPDU: originator 44123456789
        assertEquals("44112233445", converter.getSMSCAddress());
        assertEquals("44123456789", converter.getOriginatingAddress());
        assertEquals("010203", converter.getValue(8));
        UDHObject udh = converter.decodeUDH(converter.getValue(7));
        assertArrayEquals(new int[] {2948, 9200}, udh.getElements(5));
        assertEquals("0605040B8423F0", BaseConverter.encodeUDH(udh));
    }

    @Test
    public void ucs2SubmitWithValidityPeriod() {
        PDUConverter converter = read(bytes(
            "00 51 2A"              // SMS-SUBMIT, TP-VPF relative, TP-UDHI; TP-MR 42
            + " 07 81 103254F6 00"
            + " 08 A7"              // TP-DCS UCS2; TP-VP 167 (one day)
            + " 0B 06 08 04 012C 02 01" // 11 octets; header: IE 08 concatenation, 16-bit reference 300, 2 parts, part 1
            + " 0416 0021"));       // "\u0416!"
        assertEquals("\u0416!", converter.toString(BaseConverter.fromHexString(converter.getValue(8))));
        assertEquals("2", converter.getValue(18));
        assertEquals("167", converter.getValue(19));
        assertEquals("42", converter.getValue(27));
        assertArrayEquals(new int[] {300, 2, 1}, converter.decodeUDH(converter.getValue(7)).getElements(8));
    }
}
