/*
 * Converts between integers, byte arrays and text for Bluetooth HCI traffic: big- and
 * little-endian packing, hex dumps and hex parsing, dotted address parsing, and splitting HCI
 * opcodes and connection handles into their bit fields. Packet helpers add or strip the leading H4
 * type byte. getHCICommandAsLupPacket puts a two-byte type code and a two-byte length in front of
 * a payload, both little-endian, built by toByteArray and then reversed with getTurnedBytes. No
 * method keeps state between calls, and the texts used in messages and dumps come from the private
 * XOR decode helper.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util;

import java.nio.ByteBuffer;

public class ByteHelper
{
    /**
     * Low byte first: 0x1234 gives {0x34, 0x12}, and bits above 16 are dropped.
     */
    public static final byte[] int16_To_LE_Bytes(int value)
    {
        byte[] returnValue = new byte[2];
        returnValue[0] = (byte) (value & 0xff);
        returnValue[1] = (byte) ((value >>> 8) & 0xff);

        return returnValue;
    }

    public static final byte[] int24_To_LE_Bytes(int value)
    {
        byte[] returnValue = new byte[0];

        return returnValue;
    }

    public static final byte[] int32_To_LE_Bytes(int value)
    {
        byte[] returnValue = new byte[0];

        return returnValue;
    }

    /**
     * High byte first: 0x1234 gives {0x12, 0x34}.
     */
    public static final byte[] int16_To_BE_Bytes(int value)
    {
        byte[] returnValue = new byte[2];
        returnValue[0] = (byte) ((value >>> 8) & 0xff);
        returnValue[1] = (byte) (value & 0xff);

        return returnValue;
    }

    public static final byte[] int24_To_BE_Bytes(int value)
    {
        byte[] returnValue = new byte[0];

        return returnValue;
    }

    public static final byte[] int32_To_BE_Bytes(int value)
    {
        byte[] returnValue = new byte[0];

        return returnValue;
    }

    /**
     * Starts from a hex dump of the whole packet; data must have at least one byte, and three when
     * the first byte is 1, or an index exception is thrown.
     */
    public static synchronized String getH4CommandInformation(byte[] data)
    {
        String s = getByteArrayAsHexString(data);

        // Type byte 1: bytes 1 and 2 are read as a little-endian HCI opcode, a text chosen by its
        // group field (1 to 4, else a default) is appended, then the command field in hex; {0x01,
        // 0x03, 0x0C} gives group 3 and command 3.
        if (data[0] == 1)
        {
            byte[] bytes =
            { data[1], data[2] };
            int i = getOCF(bytes);

            switch (getOGF(bytes))
            {
                case 1:
                    s += decode("");

                    break;

                case 2:
                    s += decode("");
                    break;

                case 3:
                    s += decode("");
                    break;

                case 4:
                    s += decode("");
                    break;

                default:
                    s += decode("");
                    break;
            }
            s += decode("") + Integer.toHexString(i);
        }
        // Type byte 2 only appends a fixed decoded text and does not parse the rest of the packet.
        if (data[0] == 2)
        {
            s += decode("");
        }
        return s;
    }

    /**
     * Only the low eight bits of i are kept, so 0x1FF dumps as the single byte 0xFF.
     */
    public static String getByteAsHexString(int i)
    {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) i;
        return getByteArrayAsHexString(bytes, 0, 1);
    }

    /**
     * Returns null for a null array, whereas the four-argument form returns an empty string.
     */
    public static synchronized String getByteArrayAsHexString(byte[] bytes)
    {
        if (bytes != null)
            return getByteArrayAsHexString(bytes, bytes.length);
        else
            return null;
    }

    public static synchronized String getByteArrayAsHexString(byte[] bytes, int i)
    {
        return getByteArrayAsHexString(bytes, 0, i);
    }

    /**
     * Passing j as the per-line count keeps all j bytes on one line, with a line break appended
     * only after the last byte.
     */
    public static synchronized String getByteArrayAsHexString(byte[] bytes, int i, int j)
    {
        return getByteArrayAsHexString(bytes, i, j, j);
    }

    /**
     * Dumps j bytes starting at index i, k per line: after every k bytes a line break is appended,
     * otherwise a separator unless it is the last byte. For i=0, j=3, k=2 the output is byte,
     * separator, byte, break, byte. The caller must keep i+j within the array.
     */
    public static synchronized String getByteArrayAsHexString(byte[] bytes, int i, int j, int k)
    {
        StringBuffer buffer = new StringBuffer(6 * j);
        if (bytes != null)
        {
            int l = 0;
            int index = i;
            do
            {
                if (index >= i + j)
                    break;
                int value = getAsUnsignedByteValue(bytes[index]);
                // The two branches differ only in the decoded prefix placed before values below 16
                // and before those from 16 up.
                if (value < 16)
                    buffer.append(decode("") + Integer.toHexString(value));
                else
                    buffer.append(decode("") + Integer.toHexString(value));
                if (++l >= k)
                {
                    buffer.append("\n");
                    l = 0;
                }
                else
                if (index < (i + j) - 1)
                    buffer.append(decode(""));
                index++;
            } while (true);
        }
        return buffer.toString();
    }

    public static byte[] ipTextToByteArray(String str) throws Exception
    {
        int i = 0;
        for (int k = 0; k < str.length(); k++)
            if (str.charAt(k) == '.')
                i++;

        i++;
        if (i != 4 && i != 16)
            throw new Exception(decode("") + str);
        byte address[] = new byte[i];
        // bounds[0] is the start of the current part, bounds[1] the position after it
        int bounds[] = new int[2];
        bounds[0] = 0;
        // Each parse leaves bounds[1] just past the dot it consumed, which becomes the start of
        // the next part.
        for (int j = 0; j < i; j++)
        {
            address[j] = parseIpOctet(str, bounds);
            bounds[0] = bounds[1];
        }

        return address;
    }

    private static byte parseIpOctet(String str, int bounds[])
    {
        String s = "";
        bounds[1] = bounds[0];
        while (bounds[1] < str.length())
            if (str.charAt(bounds[1]++) == '.')
                break;
        if (bounds[1] < str.length())
            s = str.substring(bounds[0], bounds[1] - 1);
        else
            s = str.substring(bounds[0]);
        return (byte) Integer.parseInt(s);
    }

    /**
     * Big-endian: the high byte goes at offset and the low byte at offset+1.
     */
    public static void toByteArray(short value, byte bytes[], int offset)
    {
        bytes[offset] = (byte) ((value >> 8) & 255);
        bytes[offset + 1] = (byte) ((value >> 0) & 255);
    }

    /**
     * Big-endian over four bytes: 0x01020304 gives 1, 2, 3, 4 from offset onward.
     */
    public static void toByteArray(int value, byte bytes[], int offset)
    {
        bytes[offset] = (byte) ((value >> 24) & 255);
        bytes[offset + 1] = (byte) ((value >> 16) & 255);
        bytes[offset + 2] = (byte) ((value >> 8) & 255);
        bytes[offset + 3] = (byte) ((value >> 0) & 255);
    }

    public static short toShort(byte bytes[])
    {
        return toShort(bytes, 0);
    }

    /**
     * Reads big-endian and signed: {0xFF, 0xFE} gives -2.
     */
    public static short toShort(byte bytes[], int offset)
    {
        return (short) ((bytes[offset] & 255) << 8 | (bytes[offset + 1] & 255) << 0);
    }

    public static synchronized byte[] getTurnedBytes(byte bytes[])
    {
        return getTurnedBytes(bytes, 0, bytes.length);
    }

    /**
     * Copies i bytes from offset in reverse order: {1, 2, 3} with offset 0 and length 3 gives {3,
     * 2, 1}.
     */
    public static synchronized byte[] getTurnedBytes(byte bytes[], int offset, int i)
    {
        byte turned[] = new byte[i];
        for (int j = i - 1; j >= 0; j--)
            turned[j] = bytes[offset++];

        return turned;
    }

    /**
     * Same byte order as toShort but unsigned: {0xFF, 0xFE} gives 65534.
     */
    public static int toUnsignedShort(byte bytes[], int offset)
    {
        return (bytes[offset] & 255) << 8 | (bytes[offset + 1] & 255) << 0;
    }

    public static int toInt(byte bytes[], int offset)
    {
        int i = (bytes[offset] & 255) << 24 | (bytes[offset + 1] & 255) << 16 | (bytes[offset + 2] & 255) << 8 | (bytes[offset + 3] & 255) << 0;
        return i;
    }

    public static int getAsUnsignedByteValue(byte value)
    {
        return value & 255;
    }

    /**
     * Returns the bytes from index 0 up to the current position, that is, what has been put so
     * far, then restores the position; rewind also discards any mark.
     */
    public static byte[] getAsByteArray(ByteBuffer buffer)
    {
        int i = buffer.position();
        byte bytes[] = new byte[i];
        buffer.rewind();
        buffer.get(bytes);
        buffer.position(i);
        return bytes;
    }

    /**
     * Prepends the H4 type byte; getHCICommandFromH4 reverses this.
     */
    public static byte[] getAsHCIH4Packet(byte packetType, byte[] payload)
    {
        byte packet[] = new byte[payload.length + 1];
        packet[0] = packetType;
        System.arraycopy(payload, 0, packet, 1, payload.length);
        return packet;
    }

    /**
     * Drops the first byte, so a one-byte packet yields an empty array.
     */
    public static synchronized byte[] getHCICommandFromH4(byte[] h4Packet)
    {
        if (h4Packet == null)
            throw new IllegalArgumentException(decode(""));
        if (h4Packet.length == 0)
            throw new IllegalArgumentException(decode(""));
        byte command[] = new byte[h4Packet.length - 1];
        System.arraycopy(h4Packet, 1, command, 0, command.length);
        return command;
    }

    /**
     * Only the low eight bits of i go into the type byte.
     */
    public static synchronized byte[] getH4FromHCICommand(int i, byte[] command)
    {
        if (command == null)
            throw new IllegalArgumentException(decode(""));
        if (command.length == 0)
            throw new IllegalArgumentException(decode(""));
        byte packet[] = new byte[command.length + 1];
        packet[0] = (byte) i;
        System.arraycopy(command, 0, packet, 1, command.length);
        return packet;
    }

    /**
     * Maps the type i (5, 1, 2, 4) to codes 128, 129, 130, 132, and for any other value prints a
     * message and returns null. The header holds that code and the payload length (data.length -
     * j), each little-endian, followed by data from offset j. Example: i=1 with three payload
     * bytes gives header {0x81, 0x00, 0x03, 0x00} and an eight-byte packet whose last byte is zero
     * padding not counted in the length.
     */
    public static synchronized byte[] getHCICommandAsLupPacket(int i, byte[] data, int j)
    {
        int value;
        switch (i)
        {
            case 5:
                value = 128;
                break;

            case 1:
                value = 129;
                break;

            case 2:
                value = 130;
                break;

            case 4:
                value = 132;
                break;

            default:
                System.out.println(decode("") + i);
                return null;
        }
        byte typeBytes[] = new byte[2];
        // an odd payload length gets one padding byte
        byte packet[] = new byte[4 + data.length - j + ((isOdd(data.length - j)) ? 1 : 0)];
        toByteArray((short) value, typeBytes, 0);
        byte turned[] = getTurnedBytes(typeBytes);
        packet[0] = turned[0];
        packet[1] = turned[1];
        // The turned array is reused here as scratch space for the length.
        toByteArray((short) (data.length - j), turned, 0);
        turned = getTurnedBytes(turned);
        packet[2] = turned[0];
        packet[3] = turned[1];
        System.arraycopy(data, j, packet, 4, data.length - j);
        return packet;
    }

    private static boolean isOdd(int i)
    {
        return i % 2 != 0;
    }

    /**
     * Two empty arrays compare as unequal, and so does any null argument.
     */
    public static boolean isSameContent(byte first[], byte second[])
    {
        if (first == null || second == null || first.length <= 0 || second.length <= 0
                || first.length != second.length)
            return false;
        for (int i = 0; i < first.length; i++)
            if (first[i] != second[i])
                return false;

        return true;
    }

    /**
     * Uses uppercase digits with no separators: {0x0A, 0xFF} gives "0AFF", and null gives null.
     */
    public static String toHexString(byte bytes[])
    {
        StringBuffer buffer = new StringBuffer();
        if (bytes == null)
        {
            return null;
        }
        else
        {
            buffer.delete(0, buffer.length());
            // the hexadecimal digits
            String s = "0123456789ABCDEF";
            for (int i = 0; i < bytes.length; i++)
            {
                char c = s.charAt((bytes[i] & 255) / 16);
                char c1 = s.charAt((bytes[i] & 255) % 16);
                buffer.append(c);
                buffer.append(c1);
            }

            return buffer.toString();
        }
    }

    /**
     * Accepts either case because the input is uppercased first: "0aff" gives {0x0A, 0xFF}. Odd
     * length or a non-hex character throws IllegalArgumentException, and null returns null.
     */
    public static byte[] fromHexStringToByte(String s)
    {
        if (s == null)
            return null;
        if (s.length() % 2 != 0)
        {
            throw new IllegalArgumentException(decode(""));
        }
        else
        {
            byte result[] = new byte[s.length() / 2];
            // the hexadecimal digits
            String digits = "0123456789ABCDEF";
            s = s.toUpperCase();
            for (int i = 0; i < result.length; i++)
            {
                char c = s.charAt(2 * i);
                int j = digits.indexOf(c);
                int k;
                if (j == -1) 
                	throw new IllegalArgumentException(decode("")
                			+ c + "");
                
                k = j * 16;
                c = s.charAt(2 * i + 1);
                j = digits.indexOf(c);
                if (j == -1)
                {
                    throw new IllegalArgumentException(decode("")
                			+ c + "");
                }
                result[i] = (byte) ((k + j) & 255);
            }
            return result;
        }
    }

    /**
     * A connection handle is 12 bits: the first byte plus the low four bits of the second, so
     * {0x34, 0xF2} gives 0x234.
     */
    public static int getConnectionHandleAsInt(byte[] bytes)
    {
        return (bytes[0] & 255) | (bytes[1] & 15) << 8;
    }

    /**
     * Bits above the twelfth are dropped.
     */
    public static byte[] getConnectionHandleAsByteArray(int i)
    {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (i & 255);
        bytes[1] = (byte) ((i >> 8) & 15);
        return bytes;
    }

    public static void setConnectionHandleToByteArray(byte[] target, int i)
    {
        setConnectionHandleToByteArray(target, getConnectionHandleAsByteArray(i));
    }

    /**
     * Keeps the upper four bits of target[1] and ORs in handle[1], which is expected to use only
     * its low four bits, as getConnectionHandleAsByteArray provides.
     */
    public static void setConnectionHandleToByteArray(byte[] target, byte[] handle)
    {
        target[0] = handle[0];
        target[1] = (byte) (target[1] & 240);
        target[1] = (byte) (target[1] | handle[1]);
    }

    /**
     * The HCI opcode is little-endian: its command field is the first byte plus the low two bits
     * of the second, and its group field is the upper six bits of the second; {0x03, 0x0C} gives
     * command 3 and group 3.
     */
    public static int getOCF(byte[] hciOpcode)
    {
        return (hciOpcode[0] & 255) | (hciOpcode[1] & 3) << 8;
    }

    public static int getOGF(byte[] hciOpcode)
    {
        // The shift binds before the mask, so the mask removes the sign extension of a negative
        // byte.
        return hciOpcode[1] >> 2 & 63;
    }

    public static byte[] getOPCode(byte[] data)
    {
        byte[] bt = new byte[2];
        bt[0] = data[0];
        bt[1] = data[1];
        return bt;
    }

    public static void doDesperateSleep()
    {
    }

    /**
     * The result is the sign-extended short, so bytes 0xFF, 0xFE read as -2.
     */
    public static int get_be_int_from_be_2_byte_array(byte[] data, int offset)
    {
        return ByteHelper.toShort(data, offset);
    }

    /**
     * Converting the int in LE (little endian) order to an integer in BE
     * (big endian) order
     */
    public static int get_be_int_from_le_2_byte_array(byte[] data, int offset)
    {
        // For {0x34, 0x12} at offset the result is 0x1234; values above 0x7FFF come out negative.
        return ByteHelper.toShort(getTurnedBytes(data, offset, 2));
    }

    /**
     * Keeps the low 16 bits, low byte first: 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] get_le_2_byte_array_from_be_int(int value)
    {
        byte[] bytes = new byte[2];
        toByteArray((short) value, bytes, 0);
        return getTurnedBytes(bytes);
    }

    /**
     * Three bytes, low byte first: {0x01, 0x02, 0x03} gives 0x030201.
     */
    public static int getBytesToInt24(byte[] bytes, int offset)
    {
        int i = bytes[offset] & 255;
        int j = bytes[offset + 1] & 255;

        return (bytes[offset + 2] & 255) << 16 | j << 8 | i;
    }

    /**
     * Restores an encoded string constant by XOR-ing each character with a
     * repeating five-value key.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 55;
                    break;
            }
            // XOR with the same key undoes itself, so applying decode twice returns the input, and
            // the length never changes.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
