package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
    public void sevenBitDeliverWithTimeStamp() {
        byte[] standard = bytes(
            "00"                    // no service centre address
            + " 04"                 // SMS-DELIVER (TP-MTI 00), TP-MMS set
            + " 0B 91 4421436587F9" // originator: 11 digits, international, 44123456789 (F filler)
            + " 00 00"              // TP-PID, TP-DCS default alphabet
            + " 42 10 13 21 00 00 80" // 24/01/31 12:00:00, zone +8 quarters (digits swapped)
            + " 05 E8329BFD06"      // 5 septets: "hello" packed
            + " 07 81 103254F6");   // after the TPDU: destination, 7 digits, unknown type, 0123456
        PDUConverter converter = read(standard);
        assertEquals("44123456789", converter.getOriginatingAddress());
        assertEquals("145", converter.getValue(4));
        assertEquals("0123456", converter.getDestinationAddress());
        assertEquals("hello", converter.getValue(8));
        assertEquals("24/01/31,12:00:00+08", converter.getValue(20));
        assertArrayEquals(bytes("04 0B914421436587F9 0000 42101321000080 05E8329BFD06"),
            converter.getPDU());
    }

    @Test
    public void sevenBitTextAfterConcatenationHeader() {
        PDUConverter converter = read(bytes(
            "00 40"                 // SMS-DELIVER with TP-UDHI
            + " 07 81 103254F6 00 00"
            + " 42 10 13 21 00 00 48" // zone -4 quarters: sign bit 3 of the tens digit (8), units 4
            + " 09"                 // 7 header septets (6 octets + 1 fill bit) + 2 text septets
            + " 05 00 03 01 02 02"  // header: IE 00 concatenation, reference 1, 2 parts, part 2
            + " D0 69"));           // 'h' 0x68 after the fill bit (0xD0), 'i' 0x69
        assertEquals("hi", converter.getValue(8));
        assertEquals("24/01/31,12:00:00-04", converter.getValue(20));
        assertArrayEquals(new int[] {1, 2, 2}, converter.decodeUDH(converter.getValue(7)).getElements(0));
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

    @Test
    public void gsmAlphabetAndCodingScheme() {
        PDUConverter converter = new PDUConverter();
        // extension table: escape 0x1B, then '[' 0x3C, '\u20ac' 0x65, ']' 0x3E
        byte[] septets = converter.encode7bit(converter.toUCS2ByteArray("[\u20ac]"));
        assertArrayEquals(bytes("1B3C 1B65 1B3E"), septets);
        assertEquals("[\u20ac]", converter.toString(converter.decode7bit(septets)));
        assertNull(converter.encode7bit(converter.toUCS2ByteArray("\u4e00")));
        assertEquals(1, converter.decodeDataCodingScheme("246")[0]); // 0xF6: message class group, 8-bit
        assertEquals(2, converter.decodeDataCodingScheme("8")[0]);   // general group, UCS2
    }
}
