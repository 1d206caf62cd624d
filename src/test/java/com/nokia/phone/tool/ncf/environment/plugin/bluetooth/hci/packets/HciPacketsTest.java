package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv.BerTlv;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv.Uuid;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.math.BigInteger;

import org.junit.Test;

/** The packet classes on the bytes the Bluetooth standard lays out. */
public class HciPacketsTest {

    @Test(timeout = 5000, expected = EOFException.class)
    public void aStreamThatEndsBeforeAPacketTypeEndsTheRead() throws Exception {
        new GenericHciPacket().readFrom(new ByteArrayInputStream(new byte[] { 0x00 }));
    }

    @Test
    public void signedIntegerElementsKeepTheirSign() {
        assertEquals(BigInteger.valueOf(5), new BerTlv(5, true, BerTlv.ENCODING_0).getBigIntegerValue());
        assertEquals(BigInteger.valueOf(-5), new BerTlv(-5, true, BerTlv.ENCODING_1).getBigIntegerValue());
    }

    @Test
    public void aUuidWithItsHighestBitSetKeepsItsBytes() {
        Uuid uuid = new Uuid("8000");
        byte[] bytes = new byte[uuid.getLength()];
        System.arraycopy(uuid.getData(), uuid.getOffset(), bytes, 0, bytes.length);
        assertArrayEquals(new byte[] { 0x00, 0x00, (byte) 0x80, 0x00 }, bytes);
    }
}
