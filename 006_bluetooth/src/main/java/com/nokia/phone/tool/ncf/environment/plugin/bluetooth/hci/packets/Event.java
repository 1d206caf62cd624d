/*
 * Reads a byte region as a chain of records, each made of a type byte, a length byte and that many
 * value bytes. parse points the region at a packet's parameter area. seekType and advance then
 * move offset from record to record, while getType, getLength and getValue read at the current
 * offset through the inherited byte accessors.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

public class Event extends PacketFlags {

    public static final int TYPE_EVENT = 0x01;
    public static final int TYPE_ALT = 0x02;

    public static final int MAX_LENGTH = 672;

    public static Event createEmpty(int eventType) {
        Event e = new Event();
        // Three zeroed bytes give room for one record with a one-byte value, so type, length and
        // value all read as 0.
        byte[] data = new byte[3];
        e.data = data;
        e.offset = 0;
        e.length = 3;

        return e;
    }

    public Event() {
        super();
    }

    public Event(byte[] data, int pos, int length) {
        super(data, pos, length);
    }

    /**
     * Points this event at the parameter area of a single packet
     * of type 4 or 5.
     */
    @Override
    public void parse(HciPacket2 packet) {
        // Only single-item packets with flags 4 or 5 are accepted. Type 4 skips 8 bytes past the
        // header, while type 5, or type 4 when HciPacket.alternateLayout is set, skips 10. For
        // example, with packet offset 0, header 4 and payload 30, type 4 gives offset 12 and
        // length 22.
        if (packet.getCount() != 1) {
            throw new IllegalArgumentException(decode(""));
        }
        int type = packet.getFlags();
        if (type != 4 && type != 5) {
            throw new IllegalArgumentException(decode(""));
        }
        data = packet.getData();
        if (type == 4) {
            offset = packet.getOffset() + packet.getHeaderLength() + 8;
            length = packet.getPayloadLength() - 8;
            if (!HciPacket.alternateLayout) {
                return;
            }
        }
        offset = packet.getOffset() + packet.getHeaderLength() + 10;
        length = packet.getPayloadLength() - 10;
    }

    /**
     * Advances to the record of the specified type.
     * returns false if not found or the data ends
     */
    public boolean seekType(int type) {
        // The search stops at the first match and recurses once per record skipped, so a long
        // chain deepens the stack.
        if (offset >= data.length) {
            return false;
        }
        if (getType() == type) {
            return true;
        } else {
            if (!canAdvance()) {
                return false;
            }
            advance();
            return seekType(type);
        }
    }

    /**
     * Moves index to next record if exists.
     * returns true if moving succeeds, otherwise false
     */
    public boolean advance() {
        if (!canAdvance()) {
            return false;
        }
        offset += getRecordLength();
        return true;
    }

    public boolean hasMore() {
        return offset < data.length;
    }

    public boolean canAdvance() {
        // The next record must start inside the whole array; the bound is data.length, not the end
        // of the region. For example, at offset 0 with a length byte of 3, the record length is 5,
        // so data.length must exceed 5.
        return offset + getRecordLength() < data.length;
    }

    public int getRecordLength() {
        return getLength() + 2;
    }

    public int getLength() {
        return getByte(1);
    }

    public int getType() {
        return getByte(0);
    }

    /**
     * One-byte values are read with getByte, two-byte values with getUInt16, and any other size
     * returns 0.
     */
    public int getValue() {
        int size = getLength();
        int value = 0;
        if (size == 1) {
            value = getByte(2);
        } else if (size == 2) {
            value = getUInt16(2);
        }
        return value;
    }

    public String toString() {
        return decode("") + getType()
                + decode("") + getValue();
    }

    /**
     * Uses the same rotating five-position XOR scheme as the other classes, with its own key
     * values.
     */
    private static String decode(String toDecode) {
        char[] toDecodeArray = toDecode.toCharArray();
        int i = 0;
        // XOR with a rotating five-character key
        if (toDecode.length() == 0) return toDecode;
        do {
            toDecodeArray[i] ^= (i % 5 == 0 ? (char) 51 : (i % 5 == 1 ? (char) 10 : (i % 5 == 2 ? (char) 89 : (i % 5 == 3 ? (char) 40 : (char) 102))));
            i++;
        } while (i < toDecodeArray.length);
        return new String(toDecodeArray);
    }
}
