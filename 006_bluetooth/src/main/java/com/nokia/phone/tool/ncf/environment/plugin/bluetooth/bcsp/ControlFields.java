/*
 * Holds the four subfields of a BCSP control byte: the reliable flag, the CRC-present flag, a
 * 3-bit sequence number and a 3-bit acknowledgement number. Each setter throws
 * IllegalArgumentException when its value is out of range. BcspPacket packs and unpacks these
 * values at bit positions 7, 6, 5 to 3 and 2 to 0 of a packet's first byte. toString renders them
 * as labelled text. When PacketFlags.toggleFlag is set, toString also writes an incremented count
 * into BcspPacket.toggleCount, which BcspPacket's methods read.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;

public class ControlFields {

    public static final int NOT_RELIABLE = 0;
    public static final int RELIABLE = 1;
    public static final int CRC_ABSENT = 0;
    public static final int CRC_PRESENT = 1;

    /**
     * Ack and sequence numbers each occupy three bits of the control byte, hence the 0..7 limit in
     * their setters.
     */
    private int ackNumber = 0;
    private int seqNumber = 0;
    private int reliable = NOT_RELIABLE;
    private int crcPresent = CRC_ABSENT; // set to 1 when crc present

    public static int toggleCount = 0;
  
    public int getAckNumber() {
        return ackNumber;
    }

    /**
     * Throws rather than wraps, so a caller stepping numbers must wrap them itself; for example 7
     * + 1 must become 0, as (n + 1) & 7 gives.
     */
    public void setAckNumber(int ackNumber) {
        if (ackNumber < 0 || ackNumber > 7)
            throw new IllegalArgumentException(unscramble("") + 
                                               ackNumber);
        this.ackNumber = ackNumber;
    }

    public int getSeqNumber() {
        return seqNumber;
    }

    public void setSeqNumber(int seqNumber) {
        if (seqNumber < 0 || seqNumber > 7)
            throw new IllegalArgumentException(unscramble("") + 
                                               seqNumber);
        this.seqNumber = seqNumber;
    }

    public int getCrcPresent() {
        return crcPresent;
    }

    /**
     * Only CRC_ABSENT (0) or CRC_PRESENT (1) are accepted, matching the single bit this flag gets
     * in the control byte.
     */
    public void setCrcPresent(int crcPresent) {
        if (crcPresent < 0 || crcPresent > 1)
            throw new IllegalArgumentException(unscramble("")
                                               + crcPresent);
        this.crcPresent = crcPresent;
    }

    public int getReliable() {
        return reliable;
    }

    public void setReliable(int reliable) {
        // Only NOT_RELIABLE (0) or RELIABLE (1) are accepted.
        if (reliable < 0 || reliable > 1)
            throw new IllegalArgumentException(unscramble("")
                                               + reliable);
        this.reliable = reliable;
    }

    public String toString() {
        int count = BcspPacket.toggleCount;
        String description;
        // The reliable flag and the CRC flag each pick one label for value 1 and another for value
        // 0. The setters allow no other values.
        description        = unscramble("");
        reliableText:
        {
            if (reliable == 1) {
                description        += unscramble("");
                if (count == 0) {
                    break reliableText;
                }
            }
            if (reliable == 0) {
                description        += unscramble("");
                if (count == 0) {
                    break reliableText;
                }
            }
            description        += unscramble("");
        }
        
        crcText:
        {
            if (crcPresent == 1) {
                description        += unscramble("");
                if (count == 0) {
                    break crcText;
                }
            }
            if (crcPresent == 0) {
                description        += unscramble("");
                if (count == 0) {
                    break crcText;
                }
            }
            description        += unscramble("");
        }
        
        // Ack and sequence numbers follow on separate lines, with no trailing newline.
        description        += unscramble("");
        description        += ackNumber;
        description        += "\n";
        description        += unscramble("");
        description        += seqNumber;
        
        // Writes into BcspPacket's static toggleCount, state that BcspPacket's rendering,
        // decoding, encoding and comparison methods read.
        if (PacketFlags.toggleFlag) {
            count++;
            BcspPacket.toggleCount = count;
        }
        
        return description;
    }
    
    /**
     * Strings are stored XOR-encoded with a five-value rolling key.
     */
    private static String unscramble(String s) {
        // XORs each character with one of five keys chosen by its index modulo 5; zero-length
        // input returns before the do-while, whose body would otherwise index an empty array.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }

}
