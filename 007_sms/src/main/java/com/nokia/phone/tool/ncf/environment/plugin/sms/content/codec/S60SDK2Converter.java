/*
 * Converts between a hex-text message record and the PDU fields kept by PDUConverter, in both
 * directions. setFormattedData turns the raw bytes into hex characters and reads them in a fixed
 * order: header, originator, first octet, destination, protocol id, coding scheme, validity
 * period, optional port header, then padded text. It stores each part through setValue under a
 * fixed field number. getFormattedData reads the same fields back with getValue, writes hex
 * characters into a buffer in the same order and converts the buffer to bytes with fromHexString.
 * The helpers readString and writeAddress carry the address blocks in each direction.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class S60SDK2Converter
extends PDUConverter {
    public static boolean sdk2Enabled;

    /**
     * Fields written here are 2 and 3 for the destination type and number, 4 and 5 for the
     * originator type and number, 6 for the coding scheme, 7 for the user data header, 8 for the
     * text, 11 for the message type, 19 for the validity period and 21 for the protocol id. Any
     * exception stops parsing and is only printed. Fields already stored keep their new values,
     * and the rest keep whatever they held before.
     */
    @Override
    public void setFormattedData(byte[] data) {
        int flag = PDUConverter.controlFlag;
        // The stream holds hex characters, so every fixed-width read below counts characters, two
        // per encoded byte. The 8-character header is four bytes and the 16-character reserved
        // block is eight.
        String hex = S60SDK2Converter.toHexString(data);
        ByteArrayInputStream input = new ByteArrayInputStream(hex.getBytes());
        try {
            byte[] header = new byte[8];
            byte[] reserved = new byte[16];
            input.read(header);
            // A header that is not valid hex throws here and ends the decode in the catch block
            // before any field is set.
            Integer.parseInt(new String(header), 16);
            input.read(header);
            input.read(header);
            input.read(reserved);
            S60SDK2Converter.readHexByte(input);
            String originator = this.readString(input);
            // With the marker prefix, the prefix character is removed and type 145 (0x91,
            // international number) is stored. Otherwise the number is kept whole with type 129
            // (0x81).
            if (originator.startsWith("")) {
                this.setValue(4, String.valueOf(145));
                this.setValue(5, originator.substring(1));
                if (flag != 0) {
                    this.setValue(4, String.valueOf(129));
                    this.setValue(5, originator);
                }
            } else {
                this.setValue(4, String.valueOf(129));
                this.setValue(5, originator);
            }
            // Bit 6 of this byte is the user-data-header indicator. A byte of 64 gives 64 >> 6 =
            // 1, so a header is expected; a byte of 1 gives 0.
            boolean hasUdh = (S60SDK2Converter.readHexByte(input) >> 6 & 1) == 1;
            this.setValue(11, String.valueOf(1));
            // The first octet is not taken from the data. The fixed 17 (binary 10001) only feeds
            // the validity period format below.
            int firstOctet = 17;
            S60SDK2Converter.readHexByte(input);
            String destination = this.readString(input);
            if (destination.startsWith("")) {
                this.setValue(2, String.valueOf(145));
                this.setValue(3, destination.substring(1));
                if (flag != 0) {
                    this.setValue(2, String.valueOf(129));
                    this.setValue(3, destination);
                }
            } else {
                this.setValue(2, String.valueOf(129));
                this.setValue(3, destination);
            }
            this.setValue(21, String.valueOf(S60SDK2Converter.readHexByte(input)));
            int dataCodingScheme = S60SDK2Converter.readHexByte(input);
            int[] scheme = this.decodeDataCodingScheme(String.valueOf(dataCodingScheme));
            this.setValue(6, String.valueOf(dataCodingScheme));
            // The validity period format is bits 3 and 4 of the first octet: 17 >> 3 = 2 and 2 & 3
            // = 2, so readValidityPeriod is always asked for format 2.
            this.setValue(19, this.readValidityPeriod(input, firstOctet >> 3 & 3));
            if (hasUdh) {
                UDHObject udh = new UDHObject();
                // Skips 14 hex characters, seven bytes, before the first element id. Zero ids are
                // padding and are skipped while input remains.
                input.read(new byte[14]);
                int elementId = S60SDK2Converter.readHexByte(input);
                while (input.available() > 0 && elementId == 0) {
                    elementId = S60SDK2Converter.readHexByte(input);
                    if (flag != 0) break;
                }
                // Walks element ids until id 2 is seen. Id 14 has three trailing bytes that are
                // skipped. Id 5 has one skipped byte and then two ports of four hex characters
                // each, destination first, which become element 5 of the header. Any other id is
                // passed over.
                while (elementId != 2) {
                    if (elementId == 14) {
                        S60SDK2Converter.readHexByte(input);
                        S60SDK2Converter.readHexByte(input);
                        S60SDK2Converter.readHexByte(input);
                        elementId = S60SDK2Converter.readHexByte(input);
                        if (flag == 0) continue;
                    }
                    if (elementId == 5) {
                        S60SDK2Converter.readHexByte(input);
                        byte[] portBytes = new byte[4];
                        input.read(portBytes);
                        int destinationPort = this.hexToInt(portBytes);
                        input.read(portBytes);
                        int originatorPort = this.hexToInt(portBytes);
                        udh.addElementData(5, new int[]{destinationPort, originatorPort});
                        elementId = S60SDK2Converter.readHexByte(input);
                        if (flag == 0) continue;
                    }
                    elementId = S60SDK2Converter.readHexByte(input);
                    if (flag != 0) break;
                }
                // The UDHObject is encoded even when no port element was found, so field 7 is set
                // whenever the indicator bit is on.
                this.setValue(7, this.encodeUDH(udh));
                if (flag != 0) {
                    input.read(new byte[16]);
                }
            } else {
                // Without a header, 16 hex characters (eight bytes) are skipped instead.
                input.read(new byte[16]);
            }
            // The text length is the first non-zero byte, and the available() check keeps the zero
            // skip from running past the end. Three more bytes after the length are skipped before
            // the characters start.
            int lengthByte = S60SDK2Converter.readHexByte(input);
            while (input.available() > 0 && lengthByte == 0) {
                lengthByte = S60SDK2Converter.readHexByte(input);
                if (flag != 0) break;
            }
            int textLength = lengthByte;
            S60SDK2Converter.readHexByte(input);
            S60SDK2Converter.readHexByte(input);
            S60SDK2Converter.readHexByte(input);
            String text = "";
            // each character is followed by a padding byte, only the even positions are kept
            for (int i = 0; i < textLength * 2; ++i) {
                // Characters stop being added once fewer than two hex characters remain, so a
                // truncated record gives a shorter text rather than an error. With textLength 3,
                // reads 0 to 5 run and reads 0, 2 and 4 are kept.
                if (input.available() >= 2) {
                    char character = (char)S60SDK2Converter.readHexByte(input);
                    if (i % 2 == 0) {
                        text = new StringBuffer().append(text).append(character).toString();
                    }
                }
                if (flag != 0) break;
            }
            // When the first element returned by decodeDataCodingScheme is 0, the characters are
            // stored as they are. For any other scheme they are stored as the hex of their
            // ISO-8859-1 bytes, so the characters A and B become 4142.
            if (scheme[0] == 0) {
                this.setValue(8, text);
                if (flag == 0) return;
            }
            this.setValue(8, S60SDK2Converter.toHexString(text.getBytes("ISO-8859-1")));
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Builds the record as a string of hex characters and turns it into bytes only at the end with
     * fromHexString, so every write must add whole hex pairs. Any exception is rethrown as
     * IllegalArgumentException carrying the original exception's text. This includes a null text
     * in field 8, which fails at text.length().
     */
    @Override
    public byte[] getFormattedData() {
        int flag = PDUConverter.controlFlag;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            String udhValue = this.getValue(7);
            // A header block is written only when field 7 holds a non-empty value; null and empty
            // both count as no header.
            boolean hasUdh = udhValue != null && udhValue.length() != 0;
            output.write(S60SDK2Converter.xorTransform("").getBytes());
            output.write(S60SDK2Converter.xorTransform("").getBytes());
            output.write(S60SDK2Converter.xorTransform("").getBytes());
            output.write(S60SDK2Converter.xorTransform("").getBytes());
            output.write(S60SDK2Converter.intToHexString(2, 8).getBytes());
            // Without an originating address, a fixed block is written where the address would go.
            String originatingAddress = this.getOriginatingAddress();
            if (originatingAddress != null) {
                this.writeAddress(output, originatingAddress);
                if (flag != 0) {
                    output.write(S60SDK2Converter.xorTransform("").getBytes());
                }
            } else {
                output.write(S60SDK2Converter.xorTransform("").getBytes());
            }
            String typeValue = this.getValue(11);
            String typeHex = typeValue == null ? S60SDK2Converter.intToHexString(85, 8) : S60SDK2Converter.intToHexString(Integer.parseInt(typeValue), 8);
            String firstOctet;
            // The first octet written depends only on whether a header is present, not on field
            // 11.
            if (hasUdh) {
                firstOctet = S60SDK2Converter.xorTransform("");
                if (flag != 0) {
                    firstOctet = S60SDK2Converter.xorTransform("");
                }
            } else {
                firstOctet = S60SDK2Converter.xorTransform("");
            }
            output.write(firstOctet.getBytes());
            output.write(S60SDK2Converter.xorTransform("").getBytes());
            // writeAddress swallows its own exceptions, so a null destination writes nothing here
            // and the record comes out shorter.
            this.writeAddress(output, this.getDestinationAddress());
            String protocolValue = this.getValue(21);
            // A missing protocol id is written as 0.
            output.write(S60SDK2Converter.intToHexString(protocolValue == null ? 0 : Integer.parseInt(protocolValue), 8).getBytes());
            String dataCodingScheme = this.getValue(6);
            if (dataCodingScheme == null) {
                dataCodingScheme = S60SDK2Converter.xorTransform("");
            }
            // A missing coding scheme falls back to a fixed default. The value must parse as a
            // decimal integer, or the method throws.
            int[] scheme = this.decodeDataCodingScheme(dataCodingScheme);
            output.write(S60SDK2Converter.intToHexString(Integer.parseInt(dataCodingScheme), 8).getBytes());
            output.write(S60SDK2Converter.intToHexString(160, 8).getBytes());
            if (udhValue != null && udhValue.length() > 0) {
                UDHObject udh = this.decodeUDH(udhValue);
                int[] elements = udh.getElements(0);
                if (elements.length == 0) {
                    elements = udh.getElements(8);
                }
                S60SDK2Converter.xorTransform("");
                S60SDK2Converter.xorTransform("");
                S60SDK2Converter.xorTransform("");
                if (elements.length > 0) {
                    S60SDK2Converter.intToHexString(elements[0], 8);
                    S60SDK2Converter.intToHexString(elements[1], 8);
                    S60SDK2Converter.intToHexString(elements[2], 8);
                }
                // Only the port element (5) reaches the output. With fewer than two port values,
                // both ports are written as 0.
                int[] portElements = udh.getElements(5);
                int destinationPort = 0;
                int originatorPort = 0;
                if (portElements.length > 1) {
                    destinationPort = portElements[0];
                    originatorPort = portElements[1];
                }
                String udhHex = S60SDK2Converter.xorTransform("");
                udhHex = new StringBuffer().append(udhHex).append(S60SDK2Converter.intToHexString(destinationPort, 16)).toString();
                udhHex = new StringBuffer().append(udhHex).append(S60SDK2Converter.intToHexString(originatorPort, 16)).toString();
                output.write(new StringBuffer().append(udhHex).append(S60SDK2Converter.xorTransform("")).toString().getBytes());
                if (flag != 0) {
                    output.write(S60SDK2Converter.xorTransform("").getBytes());
                }
            } else {
                output.write(S60SDK2Converter.xorTransform("").getBytes());
            }
            String text = this.getValue(8);
            if (scheme[0] == 0) {
                // For scheme 0, a length byte and a separator are written, then each character as
                // one hex byte followed by a separator. That separator is the padding
                // setFormattedData drops at odd positions.
                output.write(S60SDK2Converter.intToHexString(text.length(), 8).getBytes());
                output.write(S60SDK2Converter.xorTransform("").getBytes());
                int index = 0;
                while (index < text.length()) {
                    String charHex = S60SDK2Converter.intToHexString(text.charAt(index), 8);
                    charHex.getBytes();
                    output.write(charHex.getBytes());
                    output.write(S60SDK2Converter.xorTransform("").getBytes());
                    ++index;
                    if (flag != 0) break;
                }
                if (flag == 0) return PDUConverter.fromHexString(new String(output.toByteArray()));
            }
            // For other schemes, field 8 holds hex bytes. These are decoded through ISO-8859-1 so
            // each byte becomes one character, then written with the same per-character padding,
            // mirroring the decode path.
            String decoded = new String(PDUConverter.fromHexString(text), "ISO-8859-1");
            output.write(S60SDK2Converter.intToHexString(decoded.length(), 8).getBytes());
            output.write(S60SDK2Converter.xorTransform("").getBytes());
            for (int index = 0; index < decoded.length(); ++index) {
                output.write(S60SDK2Converter.intToHexString(decoded.charAt(index), 8).getBytes());
                output.write(S60SDK2Converter.xorTransform("").getBytes());
                if (flag != 0) break;
            }
        }
        catch (Exception exception) {
            throw new IllegalArgumentException(exception.toString());
        }
        return PDUConverter.fromHexString(new String(output.toByteArray()));
    }

    /**
     * Ignores the first byte, takes the second divided by 4 as the character count and reads that
     * many bytes as characters. A length byte of 20 gives 5 characters, matching writeAddress,
     * which writes four times the address length. Any exception ends the read and returns the
     * characters gathered so far.
     */
    private String readString(InputStream inputStream) {
        String result = "";
        try {
            S60SDK2Converter.readHexByte(inputStream);
            int count = S60SDK2Converter.readHexByte(inputStream) / 4;
            for (int i = 0; i < count; ++i) {
                result = new StringBuffer().append(result).append((char)S60SDK2Converter.readHexByte(inputStream)).toString();
                if (PDUConverter.controlFlag != 0) break;
            }
        }
        catch (Exception exception) {}
        return result;
    }

    /**
     * Writes the type, 145 with the marker prefix and 129 otherwise, then four times the character
     * count (11 characters give 44), then each character as one hex byte. Unlike the reader, the
     * prefix character is kept in the output. Exceptions, including a null address, are swallowed
     * and leave whatever was already written.
     */
    private void writeAddress(OutputStream outputStream, String address) {
        try {
            int type = address.startsWith("") ? 145 : 129;
            int length = address.length() * 4;
            outputStream.write(S60SDK2Converter.intToHexString(type, 8).getBytes());
            outputStream.write(S60SDK2Converter.intToHexString(length, 8).getBytes());
            for (int i = 0; i < address.length(); ++i) {
                outputStream.write(S60SDK2Converter.intToHexString(address.charAt(i), 8).getBytes());
                if (PDUConverter.controlFlag != 0) return;
            }
        }
        catch (Exception exception) {}
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so position 7
     * uses the third key. Applying it twice gives back the input.
     */
    private static String xorTransform(String string) {
        char[] chars = string.toCharArray();
        int length = chars.length;
        int index = 0;
        // The do-while touches chars[0] before testing the length, so a zero-length input must
        // return here or the loop would index an empty array.
        if (string.length() == 0) return string;
        do {
            switch (index % 5) {
                case 0: {
                    chars[index] = (char)(chars[index] ^ 68);
                    break;
                }
                case 1: {
                    chars[index] = (char)(chars[index] ^ 63);
                    break;
                }
                case 2: {
                    chars[index] = (char)(chars[index] ^ 96);
                    break;
                }
                case 3: {
                    chars[index] = (char)(chars[index] ^ 123);
                    break;
                }
                default: {
                    chars[index] = (char)(chars[index] ^ 4);
                }
            }
            ++index;
        } while (index < length);
        return new String(chars);
    }
}
