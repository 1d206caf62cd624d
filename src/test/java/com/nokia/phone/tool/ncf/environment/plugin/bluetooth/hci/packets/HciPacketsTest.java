/*
 * Reads and builds HCI, frame and SDP data-element objects from raw bytes and checks them against
 * the layouts of the Bluetooth standard. The reads must end with EOFException when a stream stops
 * partway. The timeouts make a read that loops forever fail instead of hanging.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv.BerTlv;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv.TlvList;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv.TlvPair;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv.Uuid;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.math.BigInteger;

import org.junit.Test;

/** The packet classes on the bytes the Bluetooth standard lays out. */
public class HciPacketsTest {

    @Test(timeout = 5000, expected = EOFException.class)
    public void aStreamThatEndsBeforeAPacketTypeEndsTheRead() throws Exception {
        // A single byte, then the end of the stream: the read must throw EOFException rather than
        // block or return a partial packet.
        new GenericHciPacket().readFrom(new ByteArrayInputStream(new byte[] { 0x00 }));
    }

    @Test(timeout = 5000)
    public void aLupStreamThatEndsEndsTheRead() throws Exception {
        // nothing; a one-byte command frame whose padding byte never comes
        byte[][] streams = { {}, { (byte) 0x81, 0x00, 0x01, 0x00, 0x03 } };
        for (int i = 0; i < streams.length; i++) {
            try {
                // Each stream stops before a complete frame, so every pass must reach the catch;
                // fail reports which stream was read too far.
                new HciFramePacket().readFrom(new ByteArrayInputStream(streams[i]));
                fail("read past the end of stream " + i);
            } catch (EOFException e) {
            }
        }
    }

    @Test
    public void elementsOfTheSameValueAreEqual() {
        assertEquals(new BerTlv(), new BerTlv());
        // Under the standard base UUID, the 128-bit form and the 16-bit short form are the same
        // UUID.
        assertEquals(new Uuid("0000110100001000800000805F9B34FB"), new Uuid("1101"));
    }

    @Test
    public void aRangeTakesEachAttributeInIt() {
        TlvList attributes = new TlvList();
        for (int id = 1; id <= 3; id++) {
            attributes.addEntry(new TlvPair(id, new BerTlv(id, false, BerTlv.ENCODING_0)));
        }
        // Per the standard's attribute range, the 32-bit value holds start 1 in its high half and
        // end 2 in its low half, so ids 1 and 2 fall inside it and id 3 does not.
        BerTlv ranges = new BerTlv(new BerTlv[] { new BerTlv(0x00010002, false, BerTlv.ENCODING_2) }, BerTlv.SCALAR_TYPE_6);
        assertEquals(4, attributes.extractRange(ranges).length);
    }

    @Test
    public void signedIntegerElementsKeepTheirSign() {
        assertEquals(BigInteger.valueOf(5), new BerTlv(5, true, BerTlv.ENCODING_0).getBigIntegerValue());
        // A negative value with the signed flag must come back negative, not as its unsigned
        // two's-complement magnitude.
        assertEquals(BigInteger.valueOf(-5), new BerTlv(-5, true, BerTlv.ENCODING_1).getBigIntegerValue());
    }

    @Test
    public void aUuidWithItsHighestBitSetKeepsItsBytes() {
        Uuid uuid = new Uuid("8000");
        byte[] bytes = new byte[uuid.getLength()];
        System.arraycopy(uuid.getData(), uuid.getOffset(), bytes, 0, bytes.length);
        // The 16-bit 0x8000 is widened to four bytes with leading zeros; its set top bit must not
        // turn them into 0xFF.
        assertArrayEquals(new byte[] { 0x00, 0x00, (byte) 0x80, 0x00 }, bytes);
    }
}
