package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

import java.io.ByteArrayOutputStream;

/**
 * Base of the SMS converters. A converter holds the fields of one short
 * message in a store of indexed string values, reads them from its own
 * format (setFormattedData) and writes them to it (getFormattedData);
 * handlers move a message between two formats by copying the store.
 * Indexes: 0/1 service centre address type/digits, 2/3 destination
 * address type/digits, 4/5 originating address type/digits, 6 data coding
 * scheme (decimal), 7 user data header (hex, with its length octet),
 * 8 user data (text for the 7-bit alphabet, hex otherwise), 11 first
 * octet (decimal; its two low bits are the message type), 18 validity
 * period format, 19 validity period, 20 service centre time stamp,
 * 21 protocol identifier, 27 message reference; the others as their
 * converters use them.
 * The codings are those of GSM 03.38 (alphabet, data coding scheme) and
 * GSM 03.40 (semi-octets, time stamps, user data header).
 */
public abstract class BaseConverter {

    /** Number of value indexes in the store. */
    public static final int VALUE_COUNT = 28;

    public static int mode = 0;

    public static int codecFlag = 0;

    /** GSM 03.38 default alphabet, indexed by septet value. */
    private static final String GSM_ALPHABET =
        "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
        + "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u001b\u00c6\u00e6\u00df\u00c9"
        + " !\"#\u00a4%&'()*+,-./0123456789:;<=>?"
        + "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
        + "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";

    /** GSM 03.38 extension table: the septets after the escape 0x1B and their characters. */
    private static final String GSM_EXTENSION_CODES = "\n\u0014()/<=>@e";
    private static final String GSM_EXTENSION_CHARS = "\f^{}\\[~]|\u20ac";

    private String[] mbrValues = new String[VALUE_COUNT];

    /**
     * Reads a message in the converter's format into the value store.
     * @param data
     */
    public abstract void setFormattedData(byte[] data);

    /**
     * Writes the value store in the converter's format.
     * @return the formatted message
     */
    public abstract byte[] getFormattedData();

    /**
     * Sets a value; null clears it.
     * @param index
     * @param value
     */
    public void setValue(int index, String value) {
        mbrValues[index] = value;
    }

    /**
     * @param index
     * @return the value, or null if it is not set
     */
    public String getValue(int index) {
        return mbrValues[index];
    }

    /**
     * Clears every value.
     */
    public void reset() {
        mbrValues = new String[VALUE_COUNT];
    }

    public String getDestinationAddress() {
        return getValue(3);
    }

    public void setDestinationAddress(String address) {
        setValue(3, address);
    }

    public String getOriginatingAddress() {
        return getValue(5);
    }

    public void setOriginatingAddress(String address) {
        setValue(5, address);
    }

    public String getSMSCAddress() {
        return getValue(1);
    }

    /**
     * @param value
     * @param bits width of the result in bits
     * @return the value as bits/4 upper-case hex digits
     */
    public static String intToHexString(int value, int bits) {
        String hex = Integer.toHexString(value).toUpperCase();
        int digits = bits / 4;
        while (hex.length() < digits) {
            hex = "0" + hex;
        }
        return hex.substring(hex.length() - digits);
    }

    /**
     * @param hex pairs of hex digits
     * @return the octets
     */
    public static byte[] fromHexString(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * @param bytes
     * @return the octets as upper-case hex digits
     */
    public static String toHexString(byte[] bytes) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(intToHexString(bytes[i], 8));
        }
        return hex.toString();
    }

    /**
     * @param asciiHex hex digits as ASCII bytes
     * @return their value
     */
    public int hexToInt(byte[] asciiHex) {
        return Integer.parseInt(new String(asciiHex), 16);
    }

    /**
     * @param asciiHex hex digits as ASCII bytes
     * @return their value
     */
    public int bytesToInt(byte[] asciiHex) {
        return hexToInt(asciiHex);
    }

    /**
     * Splits a data coding scheme (GSM 03.38, clause 4).
     * @param dcs the scheme as a decimal number
     * @return [0] alphabet (0 default 7-bit, 1 8-bit, 2 UCS2), [1] 1 for the
     *     general data coding group, [2] 1 if a message class is given,
     *     [3] message class, [4] 1 if compressed, [5] coding group (high four
     *     bits), [6] the scheme
     */
    public int[] decodeDataCodingScheme(String dcs) {
        int value = Integer.parseInt(dcs);
        int group = value >> 4 & 15;
        int[] data = new int[7];
        data[5] = group;
        data[6] = value;
        if (group < 4) {
            data[0] = value >> 2 & 3;
            data[1] = 1;
            data[2] = value >> 4 & 1;
            data[3] = value & 3;
            data[4] = value >> 5 & 1;
        } else if (group == 14) {
            data[0] = 2;
        } else if (group == 15) {
            data[0] = value >> 2 & 1;
            data[2] = 1;
            data[3] = value & 3;
        }
        return data;
    }

    /**
     * Builds a data coding scheme (GSM 03.38, clause 4) from the fields that
     * decodeDataCodingScheme gives: the general data coding group when [1]
     * is 1, the decoded scheme itself for coding group 14, the data
     * coding/message class group otherwise.
     * @param data
     * @return the scheme
     */
    public int encodeDataCodingScheme(int[] data) {
        if (data[1] == 1) {
            return data[4] << 5 | data[2] << 4 | data[0] << 2 | data[3];
        }
        if (data[5] == 14) {
            return data[6];
        }
        return 0xF0 | (data[0] == 1 ? 4 : 0) | data[3];
    }

    /**
     * @param text
     * @return the text as UCS2 octets (big-endian)
     */
    public byte[] toUCS2ByteArray(String text) {
        byte[] bytes = new byte[text.length() * 2];
        for (int i = 0; i < text.length(); i++) {
            bytes[2 * i] = (byte) (text.charAt(i) >> 8);
            bytes[2 * i + 1] = (byte) text.charAt(i);
        }
        return bytes;
    }

    /**
     * @param ucs2 UCS2 octets (big-endian)
     * @return the text
     */
    public String toString(byte[] ucs2) {
        char[] chars = new char[ucs2.length / 2];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) ((ucs2[2 * i] & 0xFF) << 8 | ucs2[2 * i + 1] & 0xFF);
        }
        return new String(chars);
    }

    /**
     * Codes UCS2 text in the GSM 03.38 default alphabet, one septet a byte
     * (extension characters as the escape 0x1B and their code).
     * @param ucs2 UCS2 octets (big-endian)
     * @return the septets, or null if a character has no code
     */
    public byte[] encode7bit(byte[] ucs2) {
        String text = toString(ucs2);
        ByteArrayOutputStream septets = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int code = GSM_ALPHABET.indexOf(c);
            int extension = GSM_EXTENSION_CHARS.indexOf(c);
            if (code >= 0 && code != 0x1B) {
                septets.write(code);
            } else if (extension >= 0) {
                septets.write(0x1B);
                septets.write(GSM_EXTENSION_CODES.charAt(extension));
            } else {
                return null;
            }
        }
        return septets.toByteArray();
    }

    /**
     * Reads septets of the GSM 03.38 default alphabet, one a byte.
     * @param septets
     * @return the text as UCS2 octets (big-endian)
     */
    public byte[] decode7bit(byte[] septets) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < septets.length; i++) {
            int code = septets[i] & 0x7F;
            if (code == 0x1B && i + 1 < septets.length) {
                int extension = GSM_EXTENSION_CODES.indexOf(septets[++i] & 0x7F);
                text.append(extension >= 0 ? GSM_EXTENSION_CHARS.charAt(extension)
                    : GSM_ALPHABET.charAt(septets[i] & 0x7F));
            } else {
                text.append(GSM_ALPHABET.charAt(code));
            }
        }
        return toUCS2ByteArray(text.toString());
    }

    /**
     * Packs septets, one a byte, into octets (GSM 03.38, 6.1.2.1.1).
     * @param septets
     * @return the packed octets as hex digits
     */
    public String encode7bitToHex(byte[] septets) {
        return toHexString(pack7bit(septets, 0));
    }

    /**
     * Packs septets into octets, the first one at septet position
     * skipSeptets (GSM 03.38, 6.1.2.1.1); the octets before stay zero.
     * @param septets
     * @param skipSeptets
     * @return the octets
     */
    protected static byte[] pack7bit(byte[] septets, int skipSeptets) {
        byte[] octets = new byte[((skipSeptets + septets.length) * 7 + 7) / 8];
        for (int i = 0; i < septets.length; i++) {
            int bit = (skipSeptets + i) * 7;
            int value = (septets[i] & 0x7F) << (bit % 8);
            octets[bit / 8] |= (byte) value;
            if (bit / 8 + 1 < octets.length) {
                octets[bit / 8 + 1] |= (byte) (value >> 8);
            }
        }
        return octets;
    }

    /**
     * Unpacks count septets from octets, the first one at septet position
     * skipSeptets (GSM 03.38, 6.1.2.1.1).
     * @param octets
     * @param skipSeptets
     * @param count
     * @return the septets, one a byte
     */
    protected static byte[] unpack7bit(byte[] octets, int skipSeptets, int count) {
        byte[] septets = new byte[count];
        for (int i = 0; i < count; i++) {
            int bit = (skipSeptets + i) * 7;
            int value = (octets[bit / 8] & 0xFF) >> (bit % 8);
            if (bit / 8 + 1 < octets.length) {
                value |= (octets[bit / 8 + 1] & 0xFF) << (8 - bit % 8);
            }
            septets[i] = (byte) (value & 0x7F);
        }
        return septets;
    }

    /**
     * Swaps digits into semi-octet order, padded with F to whole octets
     * (GSM 03.40, 9.1.2.3).
     * @param digits
     * @return the semi-octets as hex digits
     */
    public String encodeHexNumberString(String digits) {
        if (digits.length() % 2 != 0) {
            digits = digits + "F";
        }
        StringBuffer swapped = new StringBuffer();
        for (int i = 0; i < digits.length(); i += 2) {
            swapped.append(digits.charAt(i + 1)).append(digits.charAt(i));
        }
        return swapped.toString();
    }

    /**
     * Reads semi-octets (GSM 03.40, 9.1.2.3) back into digits; an F filler
     * at the end is dropped.
     * @param semiOctets hex digits
     * @return the digits
     */
    public String decodeHexNumberString(String semiOctets) {
        String digits = encodeHexNumberString(semiOctets);
        if (digits.endsWith("F") || digits.endsWith("f")) {
            digits = digits.substring(0, digits.length() - 1);
        }
        return digits;
    }

    /**
     * Reads a time stamp (GSM 03.40, 9.2.3.11): year, month, day, hour,
     * minute, second and time zone in semi-octets, the zone in quarters of
     * an hour with its sign in bit 3. A missing zone reads as +00.
     * @param semiOctets 14 hex digits
     * @return the time stamp as yy/MM/dd,hh:mm:ss+zz (the time-string of
     *     GSM 07.05)
     */
    public String decodeTimeStampField(String semiOctets) {
        String d = encodeHexNumberString(semiOctets);
        int zoneHigh = d.length() >= 14 ? Character.digit(d.charAt(12), 16) : 0;
        int zone = (zoneHigh & 7) * 10 + (d.length() >= 14 ? Character.digit(d.charAt(13), 16) : 0);
        return d.substring(0, 2) + "/" + d.substring(2, 4) + "/" + d.substring(4, 6) + ","
            + d.substring(6, 8) + ":" + d.substring(8, 10) + ":" + d.substring(10, 12)
            + ((zoneHigh & 8) != 0 ? "-" : "+") + (zone < 10 ? "0" : "") + zone;
    }

    /**
     * Writes a time stamp as decodeTimeStampField reads it.
     * @param timeStamp yy/MM/dd,hh:mm:ss+zz
     * @return 14 hex digits
     */
    public String encodeTimeStampField(String timeStamp) {
        int zone = Integer.parseInt(timeStamp.substring(18, 20));
        int zoneHigh = zone / 10 | (timeStamp.charAt(17) == '-' ? 8 : 0);
        String digits = timeStamp.substring(0, 2) + timeStamp.substring(3, 5)
            + timeStamp.substring(6, 8) + timeStamp.substring(9, 11)
            + timeStamp.substring(12, 14) + timeStamp.substring(15, 17)
            + Integer.toHexString(zoneHigh).toUpperCase() + zone % 10;
        return encodeHexNumberString(digits);
    }

    /**
     * Reads a user data header (GSM 03.40, 9.2.3.24): its length octet and
     * the information elements it covers; octets after it are ignored.
     * Concatenation (0, 8) gives {reference, parts, part}, application
     * ports (4, 5) {destination port, originator port}, others their octets.
     * @param hex the header as hex digits
     * @return the elements
     */
    public UDHObject decodeUDH(String hex) {
        byte[] octets = fromHexString(hex);
        UDHObject udh = new UDHObject();
        int end = 1 + (octets[0] & 0xFF);
        int i = 1;
        while (i + 1 < end) {
            int type = octets[i] & 0xFF;
            int length = octets[i + 1] & 0xFF;
            int[] raw = new int[length];
            for (int j = 0; j < length; j++) {
                raw[j] = octets[i + 2 + j] & 0xFF;
            }
            int[] data = raw;
            if (type == 8 && length == 4) {
                data = new int[] {raw[0] << 8 | raw[1], raw[2], raw[3]};
            } else if (type == 5 && length == 4) {
                data = new int[] {raw[0] << 8 | raw[1], raw[2] << 8 | raw[3]};
            }
            udh.addElementData(type, data);
            i += 2 + length;
        }
        return udh;
    }

    /**
     * Writes a user data header as decodeUDH reads it.
     * @param udh
     * @return the header as hex digits, its length octet first
     */
    public static String encodeUDH(UDHObject udh) {
        int[] types = udh.getTypeData();
        int[][] data = udh.getElementData();
        String elements = "";
        for (int i = 0; i < types.length; i++) {
            String octets = "";
            if (types[i] == 8) {
                octets = intToHexString(data[i][0], 16) + intToHexString(data[i][1], 8)
                    + intToHexString(data[i][2], 8);
            } else if (types[i] == 5) {
                octets = intToHexString(data[i][0], 16) + intToHexString(data[i][1], 16);
            } else {
                for (int j = 0; j < data[i].length; j++) {
                    octets += intToHexString(data[i][j], 8);
                }
            }
            elements += intToHexString(types[i], 8) + intToHexString(octets.length() / 2, 8) + octets;
        }
        return intToHexString(elements.length() / 2, 8) + elements;
    }
}
