/*
 * Views a command as a five-byte header followed by the payload, on top of the inherited data,
 * offset and length region. The header holds an opcode byte, a 16-bit parameter and a 16-bit
 * payload length, and each multi-byte field is big-endian. Instances are built empty with a zeroed
 * header, wrapped over another packet's payload with parse, or deep-copied with copy. The typed
 * read and write helpers take indexes relative to the region and go through getByte and setByte.
 * updateLengthField keeps the header length in step with the region length.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.HciPacket;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.HciPacket2;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;

/**
 * Packet with a five-byte header: opcode, a 16-bit parameter
 * and the 16-bit payload length.
 */
public class CommandPacket extends HciPacket {

    // Constants indicating command value
    public static final int OP_READ = 0x01;
    public static final int OP_WRITE = 0x02;
    public static final int OP_SCAN = 0x03;
    public static final int OP_CONNECT = 0x04;
    public static final int OP_DISCONNECT = 0x05;
    public static final int OP_RESET = 0x06;
    public static final int OP_STATUS = 0x07;

    public CommandPacket() {
        super();
        // A fresh packet has five zero bytes, so opcode, parameter and length all read as 0.
        data = new byte[5];
        offset = 0;
        length = 5;
    }

    public CommandPacket(HciPacket2 packet) {
        super();
        parse(packet);
    }

    public CommandPacket copy() {
        // Copies the header plus the payload size given by the length field, not the region
        // length, into a new array, so later writes to the copy leave the source untouched.
        int len = getHeaderLength() + getPayloadLength();
        byte[] data = new byte[len];
        System.arraycopy(getData(), getOffset(), data, 0, len);
        CommandPacket result = new CommandPacket();
        result.data = data;
        result.offset = 0;
        result.length = data.length;
        return result;
    }

    public int getOpcode() {
        return getByte(0);
    }

    public void setOpcode(int opcode) {
        setByte(0, opcode);
    }

    public int getParam() {
        return readU16(1);
    }

    public void setParam(int param) {
        writeU16(1, param);
    }

    public int getLength() {
        return readU16(3);
    }

    public void setLength(int v) {
        // Only the low 16 bits are stored; for example, 0x12345 is written as 0x2345.
        writeU16(3, v & 0xFFFF);
    }

    public int getHeaderLength() {
        return 5;
    }

    public int getPayloadLength() {
        return getLength();
    }

    /**
     * Wraps the payload of the given packet.
     */
    @Override
    public void parse(HciPacket2 packet) {
        // The view starts at the other packet's payload, so that packet's first payload byte
        // becomes this packet's opcode. The byte array is shared rather than copied, so writes
        // through either object show in both.
        setContent(packet.getData(), packet.getOffset() + packet.getHeaderLength(), packet.getPayloadLength());
    }

    public int readU16(int index) {
        // The bytes are big-endian: 0x01 at index and 0x02 at index + 1 give 0x0102, which is 258.
        return (getByte(index) << 8 | getByte(index + 1)) & 0xFFFF;
    }

    public void writeU16(int index, int value) {
        setByte(index, (value >>> 8) & 0xFF);
        setByte(index + 1, value & 0xFF);
    }

    public int readU24(int index) {
        // The bytes are big-endian: 0x01, 0x02 and 0x03 give 0x010203.
        return getByte(index) << 16 | getByte(index + 1) << 8 | getByte(index + 2);
    }

    public void writeU24(int index, int value) {
        setByte(index, (value >>> 16) & 0xFF);
        setByte(index + 1, (value >>> 8) & 0xFF);
        setByte(index + 2, (value) & 0xFF);
    }

    /**
     * Reads unsigned 32 bit value
     */
    public long readU32(int index) {
        // Each byte is widened to long before shifting, so the 24-bit shift is done in 64-bit
        // rather than int arithmetic.
        return (long) getByte(index) << 24
                | (long) getByte(index + 1) << 16
                | (long) getByte(index + 2) << 8
                | (long) getByte(index + 3);
    }

    /**
     * write unsigned 32 bit value
     */
    public void writeU32(int index, long value) {
        // Writes the low 32 bits of value, most significant byte first.
        setByte(index, (int) ((value >>> 24) & 0xFF));
        setByte(index + 1, (int) ((value >>> 16) & 0xFF));
        setByte(index + 2, (int) ((value >>> 8) & 0xFF));
        setByte(index + 3, (int) ((value) & 0xFF));
    }

    public void copyTo(byte[] buffer, int offset, int length) {
        // The parameter offset shadows the field. Bytes at region indexes offset through offset +
        // length - 1 are written into buffer starting at index 0.
        int i = offset,  j = 0;
        while (i < length + offset) {
            buffer[j++] = (byte) getByte(i++);
            if (BerTlv.skipCheck) {
                break;
            }
        }
    }

    public void updateLengthField() {
        // The header length becomes the region length minus the five header bytes; for example, a
        // region of 12 bytes stores 7. Call this after the region length changes.
        setLength(length - 5);
    }

    /**
     * Opcodes 1 to 7 each get their own prefix, and any other value takes the default branch.
     * Every branch appends the hex form of the opcode.
     */
    public static String describeOpcode(int opcode) {
        switch (opcode) {
            case OP_READ:
                return decode("") + toHex(opcode) + "";
            case OP_WRITE:
                return decode("") + toHex(opcode) + "";
            case OP_SCAN:
                return decode("") + toHex(opcode) + "";
            case OP_CONNECT:
                return decode("") + toHex(opcode) + "";
            case OP_DISCONNECT:
                return decode("") + toHex(opcode) + "";
            case OP_RESET:
                return decode("") + toHex(opcode) + "";
            case OP_STATUS:
                return decode("") + toHex(opcode) + "";

            default:
                return decode("") + toHex(opcode) + "";
        }
    }

    public String toString() {
        boolean skipCheck = BerTlv.skipCheck;
        StringBuffer sb = new StringBuffer();
        sb.append(decode(""));
        sb.append(decode(""));
        sb.append(describeOpcode(getOpcode()));
        int param = getParam();
        sb.append(decode(""));
        sb.append(param);
        sb.append(decode(""));
        // The parameter is shown in decimal and then as two hex bytes, high byte first; the length
        // is shown the same way below.
        sb.append(toHex(param >> 8 & 0xFF)).append(" ").append(toHex(param & 0xFF)).append("");
        int length = getLength();
        sb.append(decode(""));
        sb.append(length);
        sb.append(decode(""));
        sb.append(toHex(length >> 8 & 0xFF)).append(" ").append(toHex(length & 0xFF)).append("");
        sb.append(decode(""));
        // The dump covers the payload starting right after the header, for the size given by the
        // length field.
        sb.append(PacketFlags.hexDump(getData(), getOffset() + getHeaderLength(), getPayloadLength(), 4, decode("")));
        sb.append(decode(""));
        if (skipCheck) {
            PacketFlags.toggled = !PacketFlags.toggled;
        }
        return sb.toString();
    }

    /**
     * Uses the same rotating XOR scheme as the other classes, with this class's own five key
     * values.
     */
    private static String decode(String toDecode) {
        char[] toDecodeArray = toDecode.toCharArray();
        int i = 0;
        // XOR with a rotating five-character key
        if (toDecode.length() == 0) return toDecode;
        do {
            toDecodeArray[i] ^= (i % 5 == 0 ? (char) 79 : (i % 5 == 1 ? (char) 97 : (i % 5 == 2 ? (char) 58 : (i % 5 == 3 ? (char) 66 : (char) 13))));
            i++;
        } while (i < toDecodeArray.length);
        return new String(toDecodeArray);
    }
}
