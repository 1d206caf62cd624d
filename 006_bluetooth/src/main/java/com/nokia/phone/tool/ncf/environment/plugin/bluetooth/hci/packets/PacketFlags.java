package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

/**
 * A window on a byte array: the base of the packet classes. The index
 * arguments of the accessors count from the start of the window, multi-byte
 * values are little-endian.
 */
public class PacketFlags {

    public static boolean toggleFlag;
    public static boolean toggled;
    public static boolean debugFlag;
    public static boolean flowFlag;
    public static boolean enabled;
    public static boolean sentinelFlag;
    public static boolean active;
    public static boolean flagEnabled;

    /** The bytes the window lies on. */
    protected byte[] data;

    /** Index of the first byte of the window in data. */
    protected int offset;

    /** Number of bytes in the window. */
    protected int length;

    public PacketFlags() {
    }

    public PacketFlags(byte[] buf, int offset, int length) {
        this.data = buf;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Puts the window on the given bytes.
     */
    public void setContent(byte[] buf, int offset, int length) {
        this.data = buf;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Puts the window on the payload of the given packet.
     */
    public void parse(HciPacket2 packet) {
        setContent(packet.getData(), packet.getOffset() + packet.getHeaderLength(), packet.getPayloadLength());
    }

    public byte[] getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public int getByte(int index) {
        return data[offset + index] & 0xFF;
    }

    public void setByte(int index, int value) {
        data[offset + index] = (byte) value;
    }

    public int getUInt16(int index) {
        return getByte(index) | getByte(index + 1) << 8;
    }

    public void setUInt16(int index, int value) {
        setByte(index, value & 0xFF);
        setByte(index + 1, value >>> 8 & 0xFF);
    }

    public int readInt(int index) {
        return getUInt16(index) | getUInt16(index + 2) << 16;
    }

    public long readLong(int index) {
        return (readInt(index) & 0xFFFFFFFFL) | (long) readInt(index + 4) << 32;
    }

    public byte[] readBytes(int index, int count) {
        byte[] result = new byte[count];
        System.arraycopy(data, offset + index, result, 0, count);
        return result;
    }

    /**
     * Reads count bytes as ISO 8859-1 characters.
     */
    public String readString(int index, int count) {
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) getByte(index + i);
        }
        return new String(chars);
    }

    public static String toHex(int value) {
        return "0x" + Integer.toHexString(value);
    }

    /**
     * Returns the two hexadecimal digits of a byte.
     */
    public static String hexOf(byte value) {
        String hex = Integer.toHexString(value & 0xFF);
        return hex.length() < 2 ? "0" + hex : hex;
    }

    /**
     * Lists len bytes of buf from off in hexadecimal, 16 bytes a line, each
     * line starting with prefix, a wider gap after every group bytes.
     */
    public static String hexDump(byte[] buf, int off, int len, int group, String prefix) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            if (i % 16 == 0) {
                if (i > 0) {
                    sb.append("\n");
                }
                sb.append(prefix);
            } else if (group > 0 && i % group == 0) {
                sb.append(" ");
            }
            sb.append(hexOf(buf[off + i])).append(" ");
        }
        return sb.toString();
    }
}
