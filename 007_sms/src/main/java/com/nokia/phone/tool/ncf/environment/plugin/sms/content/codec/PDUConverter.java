package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Converter of the standard SMS format of the messaging environment: a PDU
 * as GSM 07.05 PDU mode has it (service centre address: length in octets,
 * type, semi-octets; length 0 when there is none), then a GSM 03.40 TPDU,
 * an SMS-DELIVER when the message type in the first octet (index 11) is 0
 * or unset, an SMS-SUBMIT otherwise; after it, when set, the address that
 * this TPDU does not hold (an SMS-DELIVER's destination, an SMS-SUBMIT's
 * originator) as a GSM 03.40 address field. getPDU/setPDU handle the TPDU
 * alone.
 */
public class PDUConverter extends BaseConverter {

    public static int controlFlag = 0;

    public void setFormattedData(byte[] data) {
        reset();
        InputStream input = new ByteArrayInputStream(toHexString(data).getBytes());
        try {
            int length = readHexByte(input);
            if (length > 0) {
                setValue(0, String.valueOf(readHexByte(input)));
                setValue(1, decodeHexNumberString(readHex(input, length - 1)));
            }
            boolean deliver = readTPDU(input);
            if (input.available() > 0) {
                readAddress(input, deliver ? 2 : 4);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    public byte[] getFormattedData() {
        String smsc = "00";
        String smscAddress = getSMSCAddress();
        if (smscAddress != null && smscAddress.length() > 0) {
            String semiOctets = encodeHexNumberString(smscAddress);
            smsc = intToHexString(semiOctets.length() / 2 + 1, 8)
                + intToHexString(intValue(0, 129), 8) + semiOctets;
        }
        boolean deliver = (intValue(11, 0) & 3) == 0;
        String other = deliver ? getDestinationAddress() : getOriginatingAddress();
        return fromHexString(smsc + writeTPDU() + (other == null ? "" : writeAddress(deliver ? 2 : 4)));
    }

    /**
     * @return the GSM 03.40 TPDU
     */
    public byte[] getPDU() {
        return fromHexString(writeTPDU());
    }

    /**
     * @param pdu a GSM 03.40 TPDU
     */
    public void setPDU(byte[] pdu) {
        reset();
        try {
            readTPDU(new ByteArrayInputStream(toHexString(pdu).getBytes()));
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
    }

    /**
     * Reads one octet written as two hex digits.
     * @param input
     * @return the octet
     * @throws IOException at the end of the input
     */
    protected static int readHexByte(InputStream input) throws IOException {
        int high = input.read();
        int low = input.read();
        if (low < 0) {
            throw new EOFException();
        }
        return Integer.parseInt(new String(new char[] {(char) high, (char) low}), 16);
    }

    /**
     * Reads a validity period (GSM 03.40, 9.2.3.12) of the given format
     * (TP-VPF): relative as its decimal value, enhanced and absolute as
     * their 7 octets in hex.
     * @param input hex digits
     * @param vpFormat
     * @return the period, null for format 0
     * @throws IOException
     */
    protected String readValidityPeriod(InputStream input, int vpFormat) throws IOException {
        if (vpFormat == 2) {
            return String.valueOf(readHexByte(input));
        }
        if (vpFormat != 0) {
            return readHex(input, 7);
        }
        return null;
    }

    private static String readHex(InputStream input, int octets) throws IOException {
        byte[] hex = new byte[octets * 2];
        if (hex.length > 0 && input.read(hex) < hex.length) {
            throw new EOFException();
        }
        return new String(hex);
    }

    private int intValue(int index, int unset) {
        String value = getValue(index);
        return value == null ? unset : Integer.parseInt(value);
    }

    /**
     * Reads a GSM 03.40 address field (9.1.2.5); an empty one leaves the
     * address unset.
     */
    private void readAddress(InputStream input, int typeIndex) throws IOException {
        int digits = readHexByte(input);
        int type = readHexByte(input);
        if (digits > 0) {
            setValue(typeIndex, String.valueOf(type));
            setValue(typeIndex + 1, decodeHexNumberString(readHex(input, (digits + 1) / 2)).substring(0, digits));
        }
    }

    private String writeAddress(int typeIndex) {
        String digits = getValue(typeIndex + 1) == null ? "" : getValue(typeIndex + 1);
        return intToHexString(digits.length(), 8) + intToHexString(intValue(typeIndex, 129), 8)
            + encodeHexNumberString(digits);
    }

    /**
     * Reads an SMS-DELIVER or SMS-SUBMIT (GSM 03.40, 9.2.2.1 and 9.2.2.2).
     * @return true for an SMS-DELIVER
     */
    private boolean readTPDU(InputStream input) throws IOException {
        int firstOctet = readHexByte(input);
        boolean deliver = (firstOctet & 3) == 0;
        setValue(11, String.valueOf(firstOctet));
        if (!deliver) {
            setValue(27, String.valueOf(readHexByte(input)));
        }
        readAddress(input, deliver ? 4 : 2);
        setValue(21, String.valueOf(readHexByte(input)));
        int dcs = readHexByte(input);
        setValue(6, String.valueOf(dcs));
        if (deliver) {
            setValue(20, decodeTimeStampField(readHex(input, 7)));
        } else {
            int vpFormat = firstOctet >> 3 & 3;
            if (vpFormat != 0) {
                setValue(18, String.valueOf(vpFormat));
            }
            setValue(19, readValidityPeriod(input, vpFormat));
        }
        int length = readHexByte(input);
        boolean septets = decodeDataCodingScheme(String.valueOf(dcs))[0] == 0;
        byte[] userData = fromHexString(readHex(input, septets ? (length * 7 + 7) / 8 : length));
        int headerLength = 0;
        if ((firstOctet & 0x40) != 0) {
            headerLength = (userData[0] & 0xFF) + 1;
            setValue(7, toHexString(Arrays.copyOfRange(userData, 0, headerLength)));
        }
        if (septets) {
            // the text starts at the first septet boundary after the header
            int skip = (headerLength * 8 + 6) / 7;
            setValue(8, toString(decode7bit(unpack7bit(userData, skip, length - skip))));
        } else {
            setValue(8, toHexString(Arrays.copyOfRange(userData, headerLength, userData.length)));
        }
        return deliver;
    }

    /**
     * Writes an SMS-DELIVER or SMS-SUBMIT (GSM 03.40, 9.2.2.1 and 9.2.2.2);
     * the header indicator and the validity period format of the first
     * octet follow indexes 7 and 18.
     * @return the TPDU as hex digits
     */
    private String writeTPDU() {
        int firstOctet = intValue(11, 0);
        boolean deliver = (firstOctet & 3) == 0;
        String header = getValue(7);
        byte[] headerOctets = header == null ? new byte[0] : fromHexString(header);
        int vpFormat = deliver ? 0 : intValue(18, 0);
        firstOctet = firstOctet & ~0x58 | (headerOctets.length > 0 ? 0x40 : 0) | vpFormat << 3;
        String tpdu = intToHexString(firstOctet, 8);
        if (!deliver) {
            tpdu += intToHexString(intValue(27, 0), 8);
        }
        tpdu += writeAddress(deliver ? 4 : 2);
        int dcs = intValue(6, 0);
        tpdu += intToHexString(intValue(21, 0), 8) + intToHexString(dcs, 8);
        if (deliver) {
            tpdu += getValue(20) == null ? "00000000000000" : encodeTimeStampField(getValue(20));
        } else if (vpFormat == 2) {
            tpdu += intToHexString(intValue(19, 0), 8);
        } else if (vpFormat != 0) {
            tpdu += getValue(19);
        }
        String text = getValue(8) == null ? "" : getValue(8);
        byte[] userData;
        int length;
        if (decodeDataCodingScheme(String.valueOf(dcs))[0] == 0) {
            byte[] septets = encode7bit(toUCS2ByteArray(text));
            int skip = (headerOctets.length * 8 + 6) / 7;
            userData = pack7bit(septets, skip);
            length = skip + septets.length;
        } else {
            byte[] octets = fromHexString(text);
            userData = new byte[headerOctets.length + octets.length];
            System.arraycopy(octets, 0, userData, headerOctets.length, octets.length);
            length = userData.length;
        }
        System.arraycopy(headerOctets, 0, userData, 0, headerOctets.length);
        return tpdu + intToHexString(length, 8) + toHexString(userData);
    }
}
