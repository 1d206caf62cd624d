/*
 * Models one frame as mutable fields (size, end bit, type, flag bit, extra byte, payload,
 * checksum) and converts them to and from bytes. parse fills the fields from a byte range, and
 * toBytes writes them back in the same order. encodeHeader rebuilds the leading header bytes as a
 * BitWriter, which isValid compares with the stored checksum. Size and payload length each take
 * one byte when small and two when large, with a set low bit in the first byte marking the
 * one-byte form.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.rfcomm;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import java.io.ByteArrayOutputStream;

public class Frame {
    /**
     * These are control-byte values with the 0x10 flag bit cleared; parse masks that bit off with
     * 0xef, so they match whether or not the frame is flagged.
     */
    public static final int TYPE_SABM = 47;
    public static final int TYPE_UI = 3;
    public static final int TYPE_DM = 15;
    public static final int TYPE_DISC = 67;
    public static final int TYPE_UIH = 239;
    public static final int TYPE_UA = 99;

    private boolean flagged;
    private int type;
    /**
     * Single byte placed between the length field and the payload, only for a flagged UIH frame
     * with nonzero size.
     */
    private int extra = 0;
	private int size;
    private byte[] payload;
    private boolean end;
    private int checksum;

    public Frame() {
    }

    public Frame(byte[] buffer, int idx, int len) {
        parse(buffer, idx, len);
    }

    public Frame(int type, boolean extra, boolean isend) {
        setType(type);
        setFlagged(extra);
        setEnd(isend);
    }

    /**
     * Setting extra also makes the frame a flagged UIH frame, because toBytes and parse carry the
     * extra byte only in that case, and only when size is nonzero.
     */
    public void setExtra(int extra) {
        this.extra = extra;
        setFlagged(true);
        setType(TYPE_UIH);
    }

    public int getExtra() {
        return extra;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean er) {
        this.flagged = er;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean n) {
        this.end = n;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int s) {
        this.size = s;
    }

    public int getType() {
        return type;
    }

    public void setType(int n) {
        this.type = n;
    }

    public int getPayloadLength() {
        return (payload != null)? payload.length : 0;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            this.payload = new byte[0];
            if (!Segment.tracing) {
                return;
            }
        }

        copyPayload(buffer, 0, buffer.length);
    }

    /**
     * Replaces the payload with a fresh array holding len bytes of in from idx, so later changes
     * to in do not reach the frame.
     */
    public void copyPayload(final byte[] in, final int idx, final int len) {

        this.payload = new byte[len];
        System.arraycopy(in, idx, payload, 0, len);
    }

    public int getChecksum() {
        return checksum;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    /**
     * Rebuilds the header from the current fields, so changing size, end, type, flag or payload
     * length after parse can change the result.
     */
    public boolean isValid() {
        final BitWriter stream = encodeHeader();
        return stream.matches(getChecksum());
    }

    /**
     * Example: size 5 with end set gives first byte 5<<2|2|1 = 0x17; size 64 gives 0x00 then 0x01,
     * where the cleared low bit announces the second byte. The length field is added only for
     * types other than UIH.
     */
    public BitWriter encodeHeader() {
        final BitWriter stream = new BitWriter();
        final int n = (size << 2) | (isEnd() ? 2 : 0) | (size > 0x3f ? 0
                : 0x01);
        stream.append(n & 0xff);

        if (size > 0x3f) {
            stream.append((n >> 8) & 0xff);
        }

        stream.append(getType() | (isFlagged() ? 0x10 : 0));

        if (getType() != TYPE_UIH) {
            int len = (getPayloadLength() << 1)
                    | (getPayloadLength() > 0x7f ? 0 : 1);
            stream.append(len & 0xff);
            if (getPayloadLength() > 0x7f) {
                stream.append(len >> 8);
            }
        }
        return stream;
    }

    /**
     * Writes the size field, control byte, length field, optional extra byte, payload and closing
     * bytes; any exception yields null instead of an array.
     */
    public byte[] toBytes(boolean header_only) {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream(
                    getPayloadLength() + 5);
            int n = (size << 2) | (isEnd() ? 2 : 0)
                    | (size > 0x3f ? 0 : 0x01);

            out.write(n & 0xff);
            if (size > 0x3f) {
                out.write((n >> 8) & 0xff);
            }

            out.write(getType() | (isFlagged() ? 0x10 : 0));
            // Length is shifted left one bit, with the low bit set when it fits in 7 bits: 3 bytes
            // give 0x07, while 200 bytes give 400 = 0x190, written as 0x90 then 0x01.
            int len = (getPayloadLength() << 1)
                    | (getPayloadLength() > 0x7f ? 0 : 1);

            out.write(len & 0xff);

            if (getPayloadLength() > 0x7f) {
                out.write(len >> 8);
            }

            if (type == TYPE_UIH && isFlagged()
                    && getSize() != 0) {
                out.write(extra & 0xff);
            }

            byte[] payload = getPayload();
            if (payload != null) {
                out.write(getPayload());
            }

            // With header_only, the bytes from encodeHeader follow the payload; otherwise only the
            // stored checksum byte closes the frame.
            if (header_only) {
                out.write(encodeHeader().getValue());
                if (Segment.tracing) {
                    out.write(getChecksum());
                }
            } else {
                out.write(getChecksum());
            }

            return out.toByteArray();
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Reads the fields in wire order using the running index ridx. A second size byte or length
     * byte is consumed only when the low bit of the previous byte is clear. Throws
     * IllegalArgumentException when the payload length is negative or larger than the bytes left;
     * the checksum is then taken from the byte right after the payload.
     */
    public void parse(final byte[] in, final int idx, final int len) {
        final PacketFlags buffer = new PacketFlags(in, idx, len);
        int ridx = 0;
        int n = buffer.getByte(ridx++);

        end = (n & 2) > 0;
        size = (n >> 2) & 0x3f;
        if ((n & 0x01) == 0) {
            // The second byte supplies the size bits above the six held in the first: 0x00 then
            // 0x01 decodes as 0 | 1<<6 = 64.
            size |= buffer.getByte(ridx++) << 6;
        }

        n = buffer.getByte(ridx++);
        type = n & 0xef;
        flagged = (n & 0x10) > 0;

        n = buffer.getByte(ridx++);
        int k = n >> 1;
        if ((n & 0x01) == 0) {
            // The high part is shifted by 7 because the first byte held 7 length bits: 0x90, 0x01
            // gives 72 | 128 = 200.
            k |= buffer.getByte(ridx++) << 7;
        }

        if (getType() == TYPE_UIH
                && isFlagged() && getSize() != 0) {
            extra = buffer.getByte(ridx++);
        }

        if (k < 0 || k > len - ridx) {
            throw new IllegalArgumentException(
                    "Payload length " + k + " exceeds frame length " + len);
        }

        payload = new byte[k];
        System.arraycopy(buffer.getData(), buffer.getOffset()
                + ridx, payload, 0, k);

        final int check = buffer.getByte(ridx + k);
        setChecksum(check);
    }


    public String toString() {
        boolean trace = Segment.tracing;
        String d = decodeText("");
        d += decodeText("");
        d += decodeText("") + describeType(getType());
        d += decodeText("") + isFlagged();
        d += decodeText("");
        d += decodeText("") + getSize();
        d += decodeText("") + isEnd();
        d += decodeText("") + getPayloadLength();
        d += decodeText("");
        d += decodeText("") + getChecksum();
        d += decodeText("") + isValid();
        if (getType() == TYPE_UIH && isFlagged() && getSize() != 0) {
            d += decodeText("") + getExtra();
        }
        if (getPayloadLength() > 0) {
            d += decodeText("");
            byte[] payload = getPayload();
            d += PacketFlags.hexDump(payload, 0, payload.length, 4,
                    decodeText(""));
        }
        if (trace) {
            PacketFlags.debugFlag = !PacketFlags.debugFlag;
        }

        return d;
    }

    /**
     * Unknown types reach the default branch, which appends the hex value of type.
     */
    public String describeType(int type) {
        String d = "";
        switch (type) {
        case TYPE_UI:
            d += decodeText("");
            break;
        case TYPE_DISC:
            d += decodeText("");
            break;
        case TYPE_DM:
            d += decodeText("");
            break;
        case TYPE_SABM:
            d += decodeText("");
            break;
        case TYPE_UA:
            d += decodeText("");
            break;
        case TYPE_UIH:
            d += decodeText("");
            break;
        default:
            d += decodeText("");
            d += PacketFlags.toHex(type);
        }

        return d;
    }

    private static String decodeText(String s) {
        char ch[] = s.toCharArray();
        int len = ch.length;
        int i = 0;
        if (s.length() == 0) return s;
        do {
            ch[i] = (char) (ch[i] ^ ((i % 5) == 0 ? 79 : ((i % 5) == 1 ? 13 : ((i % 5) == 2 ? 1 : ((i % 5) == 3 ? 31 : 89)))));
            i++;
        } while (i < len);
        return new String(ch);
    }


}
