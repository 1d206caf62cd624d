/*
 * Encodes and decodes a segment made of an index with a flag bit, a length and a data block;
 * loadFromFrame takes it from a Frame payload. Index and length both use a variable-length form
 * with 7 bits per extension byte, where a set low bit marks the last byte. parse and toBytes
 * mirror each other, and the static tracing switch is shared with Frame and ControlHeader.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.rfcomm;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import java.io.ByteArrayOutputStream;

public class Segment {

    public static final int TYPE_FCOFF = 24;
    public static final int TYPE_PN = 32;
    public static final int TYPE_RLS = 20;
    public static final int TYPE_CLD = 48;
    public static final int TYPE_RPN = 36;
    public static final int TYPE_SNC = 52;
    public static final int TYPE_MSC = 56;
    public static final int TYPE_PSC = 16;
    public static final int TYPE_FCON = 40;
    public static final int TYPE_TEST = 8;
    public static final int TYPE_NSC = 4;

    /**
     * Because this switch is static, one setting applies to every Segment, Frame and
     * ControlHeader; while it is set, the loops here stop after one extension byte.
     */
    public static boolean tracing = false;

    private boolean flag;
    private int index;
    private byte[] data;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public synchronized int getDataLength() {
        return (data != null)? data.length : 0;
    }

    /**
     * Returns a copy, so callers cannot change the stored bytes through it; unset data gives an
     * empty array.
     */
    public byte[] getData() {
        if (data == null) {
            return new byte[0];
        }

        final byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, copy.length);
        return copy;
    }

    public synchronized void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Does nothing when the frame has no payload; otherwise the whole payload is parsed as one
     * segment.
     */
    public void loadFromFrame(Frame frame) {
        byte[] payload = frame.getPayload();
        if (payload == null) {
            return;
        }

        parse(payload, 0, payload.length);
    }

    /**
     * Positions are absolute in in: the buffer spans from 0 to idx+length and reading starts at
     * idx. Throws IllegalArgumentException when the decoded length is negative or exceeds the
     * bytes left.
     */
    public void parse(final byte[] in, final int idx, final int length) {
        final boolean trace = tracing;

        final PacketFlags buffer = new PacketFlags(in, 0, idx + length);
        int pos = idx;
        int n = buffer.getByte(pos++);
        flag = (n & 2) > 0;
        index = n;
        int i = 8;
        while ((n & 0x01) == 0) {
            n = buffer.getByte(pos++);
            // The low bits of the first byte (the end marker and flag) stay in index until the
            // shift by 2 removes them. Example: 0x00 then 0x03 gives 0 | 2<<7 = 256, and 256>>2 =
            // 64.
            index |= (n & 0xfe) << (i - 1);
            i += 7;
            if (trace) {
                break;
            }
        }
        index >>= 2;

        n = i = 0;
        n = buffer.getByte(pos++);
        int k = n;

        i = 8;
        while ((n & 0x01) == 0) {
            n = buffer.getByte(pos++);
            k |= (n & 0xfe) << (i - 1);
            i += 7;
            if (trace) {
                break;
            }
        }

        // One shift drops the end-marker bit: 0x90, 0x03 gives 144 | 256 = 400, and 400>>1 = 200.
        k >>= 1;
        if (k < 0 || k > idx + length - pos) {
            throw new IllegalArgumentException(
                    "Data length " + k + " exceeds segment length " + length);
        }
        data = new byte[k];
        System.arraycopy(in, pos, data, 0, k);
    }

    public byte[] toBytes() {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream(
                    getDataLength() + 6);

            int n = getIndex();
            // The low 6 index bits sit above the flag bit, and the low bit is set only when no
            // higher bits remain, so index 64 writes 0x00 followed by 0x03.
            n = (n & 0x3f) << 2 | (isFlag() ? 2 : 0);
            int x = getIndex() >> 6;
            n |= (x > 0 ? 0 : 0x01);
            out.write(n & 0xff);

            while (x > 0) {
                n = (x & 0x7f) << 1;
                x >>= 7;
                n |= (x > 0 ? 0 : 0x01);
                out.write(n);

                if (tracing) {
                    break;
                }
            }

            // The do-while writes at least one byte, so empty data still gets the length byte
            // 0x01.
            x = getDataLength();
            n = 0;
            do {
                // 7 bits of the length per byte, lowest bit marks the last byte
                n = (x & 0x7f) << 1;
                x >>= 7;
                n |= (x > 0 ? 0 : 0x01);
                out.write(n);
            } while (x > 0);
            if (getDataLength() != 0) {
                out.write(data);
            }

            return out.toByteArray();
        } catch (final Exception e) {
            return null;
        }
    }

    public String toString() {

        String d = decodeText("");
        d += decodeText("");
        d += describeType(getIndex());
        return d;
    }

    public String describeType(int type) {
        String d = "";

        switch (type) {
        case TYPE_TEST:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_PSC:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_CLD:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_PN:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_FCOFF:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_RPN:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_SNC:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_FCON:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_NSC:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_RLS:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        case TYPE_MSC:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
            break;
        default:
            d += decodeText("");
            d += PacketFlags.toHex(type) + "";
        }

        return d;
    }

    private static String decodeText(String text) {
        char ch[] = text.toCharArray();
        int len = ch.length;
        int i = 0;
        if (text.length() == 0) return text;
        do {
            ch[i] = (char) (ch[i] ^ ((i % 5) == 0 ? 87 : ((i % 5) == 1 ? 95 : ((i % 5) == 2 ? 37 : ((i % 5) == 3 ? 7 : 45)))));
            i++;
        } while (i < len);
        return new String(ch);
    }
}
