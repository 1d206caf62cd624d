package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci;

/**
 * Reads the parameters of an HCI command packet
 * [opcode (2), parameter length, parameters...]. The indices count from
 * the first parameter byte.
 */
public class HciKeyUtil {

    private static final int PARAMETERS = 3;

    public static byte getByte(byte[] packet, int index) {
        return packet[PARAMETERS + index];
    }

    public static byte[] getBytes(byte[] packet, int index, int count) {
        byte[] result = new byte[count];
        System.arraycopy(packet, PARAMETERS + index, result, 0, count);
        return result;
    }

    public static byte readByte(byte[] packet, int index) {
        return getByte(packet, index);
    }

    public static byte[] readBytes(byte[] packet, int index, int count) {
        return getBytes(packet, index, count);
    }

    public static byte[] copyBytes(byte[] packet, int index, int count) {
        return getBytes(packet, index, count);
    }

    /**
     * Reads a two byte little-endian parameter.
     */
    public static int readInt(byte[] packet, int index) {
        return (packet[PARAMETERS + index] & 0xFF) | (packet[PARAMETERS + index + 1] & 0xFF) << 8;
    }

    public static int getWord(byte[] packet, int index) {
        return readInt(packet, index);
    }

    /**
     * Returns the BD_ADDR of the first six parameter bytes.
     */
    public static byte[] getAddress(byte[] packet) {
        return getBytes(packet, 0, 6);
    }

    public static byte[] extractAddress(byte[] packet) {
        return getAddress(packet);
    }

    /**
     * Returns the connection handle bytes of the first two parameter bytes.
     */
    public static byte[] getHandle(byte[] packet) {
        return getBytes(packet, 0, 2);
    }

    public static byte[] readHandleBytes(byte[] packet) {
        return getHandle(packet);
    }

    public static int getHandleValue(byte[] packet) {
        return readInt(packet, 0) & 0x0FFF;
    }

    /**
     * Returns the parameters after the connection handle.
     */
    public static byte[] getPayload(byte[] packet) {
        return getBytes(packet, 2, packet.length - PARAMETERS - 2);
    }

    /**
     * Returns the ISO 8859-1 bytes of text in an array of the given size,
     * padded with zero bytes.
     */
    public static byte[] toFixedBytes(String text, int size) {
        byte[] result = new byte[size];
        for (int i = 0; text != null && i < text.length() && i < size; i++) {
            result[i] = (byte) text.charAt(i);
        }
        return result;
    }
}
