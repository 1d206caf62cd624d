/*
 * Checks the BCSP stack over in-memory serial lines, where each Line's read takes from one
 * BlockingQueue and its write adds to another. Two lines that cross their queues act as a cable
 * between a host stack and a controller stack. A line that shares one queue for both directions is
 * a loopback, so a FrameLayer reads back its own frames. A Line can withhold one chosen reliable
 * frame to force a resend, and bcspCrc recomputes the frame CRC independently so that the bytes on
 * the wire can be checked.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.io.ByteArrayOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * BCSP over SLIP with the shipped configuration (CRC present, window 4,
 * timeout 250 ms).
 */
public class BCSPStackTest {

    /** One direction of a serial line: bytes written at one end are read at the other. */
    static class Line implements IBCSPCommunication {
        final BlockingQueue in;
        final BlockingQueue out;
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        /**
         * Counts the reliable frames written so far, including a withheld one; the test reads it
         * after the traffic to see how many were sent.
         */
        int reliableFrames;
        /**
         * Zero-based index of the reliable frame to withhold; the default -1 drops none.
         */
        int dropFrame = -1;

        Line(BlockingQueue in, BlockingQueue out) {
            this.in = in;
            this.out = out;
        }

        public void open() {
        }

        /** Ends the read of the stack: an empty frame. */
        public void close() {
            in.add(new Byte((byte) 0xC0));
            in.add(new Byte((byte) 0xC0));
        }

        public boolean isOpen() {
            return true;
        }

        public synchronized void write(byte[] bytes) {
            written.write(bytes, 0, bytes.length);
            // bytes[1]: the control byte of the frame; bit 7 marks a reliable packet
            if ((bytes[1] & 0x80) != 0 && reliableFrames++ == dropFrame) {
                return;
            }
            for (int i = 0; i < bytes.length; i++) {
                out.add(new Byte(bytes[i]));
            }
        }

        public byte read() {
            try {
                return ((Byte) in.take()).byteValue();
            } catch (InterruptedException e) {
                // An interrupted read returns a frame delimiter rather than throwing, which ends
                // the frame being read.
                return (byte) 0xC0;
            }
        }
    }

    // the CRC of the BCSP specification as a table-driven routine over reflected bits, then bit reversed
    private static int bcspCrc(byte[] bytes, int length) {
        int[] table = { 0x0000, 0x1081, 0x2102, 0x3183, 0x4204, 0x5285, 0x6306, 0x7387,
            0x8408, 0x9489, 0xa50a, 0xb58b, 0xc60c, 0xd68d, 0xe70e, 0xf78f };
        int reg = 0xFFFF;
        for (int i = 0; i < length; i++) {
            // Processes the low four bits of the byte; sign extension of a negative byte cannot
            // reach them after the mask.
            reg = reg >> 4 ^ table[(reg ^ bytes[i]) & 0xF];
            // Processes the high four bits; the byte is masked to 0..255 before the shift so that
            // no sign bits enter.
            reg = reg >> 4 ^ table[(reg ^ (bytes[i] & 0xFF) >> 4) & 0xF];
        }
        // reg never exceeds 16 bits, so reversing all 32 bits and shifting right by 16 mirrors
        // exactly those 16 bits.
        return Integer.reverse(reg) >>> 16;
    }

    @Test
    public void frameLayerSendsSlipFramesWithChecksumAndCrcAndDropsDamagedOnes() {
        BlockingQueue wire = new LinkedBlockingQueue();
        // The same queue serves both directions, so nextPacket below reads the frame that send
        // just wrote.
        Line line = new Line(wire, wire);
        FrameLayer frames = new FrameLayer(new SlipTransport(line));
        BcspPacket packet = new BcspPacket();
        packet.setChannel(1);
        byte[] payload = { (byte) 0xDA, (byte) 0xC0, (byte) 0xDB, 0x01 };
        packet.setPayload(payload);
        packet.setPayloadLength(payload.length);
        frames.send(packet);

        byte[] frame = line.written.toByteArray();
        // header: CRC flag, length 4 on channel 1, checksum; 0xC0 and 0xDB of the payload escaped
        assertArrayEquals(new byte[] { (byte) 0xC0, 0x40, 0x41, 0x00, 0x7E, (byte) 0xDA, (byte) 0xDB, (byte) 0xDC,
            (byte) 0xDB, (byte) 0xDD, 0x01 }, java.util.Arrays.copyOf(frame, 11));
        byte[] unescaped = SlipTransport.decode(frame);
        // Covers 8 decoded bytes, the 4 header bytes plus the 4 payload bytes; the next two bytes
        // hold the CRC, high byte first.
        int crc = bcspCrc(unescaped, 8);
        assertEquals(crc, (unescaped[8] & 0xFF) << 8 | unescaped[9] & 0xFF);

        BcspPacket received = frames.nextPacket();
        assertArrayEquals(payload, received.getPayload());
        assertEquals(1, received.getChannel());

        // Flips one bit in the byte before the last and replays the frame; the damaged frame must
        // yield null rather than a packet.
        frame[frame.length - 2] ^= 0x01;
        for (int i = 0; i < frame.length; i++) {
            wire.add(new Byte(frame[i]));
        }
        assertNull(frames.nextPacket());
    }

    @Test
    public void linkComesUpAndTheSlidingWindowResendsALostPacket() throws Exception {
        BlockingQueue toHost = new LinkedBlockingQueue();
        BlockingQueue toController = new LinkedBlockingQueue();
        Line hostLine = new Line(toHost, toController);
        Line controllerLine = new Line(toController, toHost);
        // Withholds the host's second reliable frame (index 1), so the window has to resend it.
        hostLine.dropFrame = 1;

        // Both stacks share this listener, so the latch opens only after each of them reports the
        // connected event once.
        final CountDownLatch connected = new CountDownLatch(2);
        BCSPEventListener listener = new BCSPEventListener() {
            public void bcspEvent(int type, String text) {
                if (type == SyncHandler.EVENT_CONNECTED) {
                    connected.countDown();
                }
            }
        };
        BCSPStack host = new BCSPStack();
        host.setBCSPEventListener(listener);
        BCSPStack controller = new BCSPStack();
        controller.setBCSPEventListener(listener);
        host.init(hostLine);
        controller.init(controllerLine);
        assertTrue(connected.await(10, TimeUnit.SECONDS));

        for (int i = 0; i < 3; i++) {
            assertTrue(host.getChannel(5, true).write(new byte[] { 0x03, 0x0C, 0x00, (byte) i }));
        }
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(new byte[] { 0x03, 0x0C, 0x00, (byte) i }, controller.getChannel(5, true).read());
        }
        // the second packet was lost once and sent again with the third
        assertTrue(hostLine.reliableFrames >= 4);
        host.close();
        controller.close();
    }

    @Test
    public void packetsWithoutPayloadCompare() {
        assertTrue(new BcspPacket().equals(new BcspPacket()));
    }
}
