/*
 * Models a BCSP packet: a control byte held in a ControlFields object, a 12-bit payload length and
 * a 4-bit channel packed into two bytes, a checksum byte, the payload, and a 16-bit CRC that is
 * present only when the control fields' CRC flag is 1. Raw bytes go through parse to decode, which
 * fills the fields through the range-checked setters. encode and toHeaderBytes rebuild bytes from
 * the same fields in the same order, so the two directions must change together. toString,
 * toVerboseString, describeField and getChannelName render fields as text, using labels passed
 * through this class's XOR routine. The static toggleCount, which ControlFields.toString writes,
 * and PacketFlags.toggleFlag are shared with the other classes.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BcspPacket {
    public static final int TYPE_ACK            = 0;
    public static final int TYPE_LINK_CONTROL   = 1;

    // Packet Channel Numbers
    public static final int CHANNEL_ACK            = 0;
    public static final int CHANNEL_LINK_CONTROL   = 1;
    public static final int CHANNEL_HCI_COMMAND    = 2;
    public static final int CHANNEL_HCI_EVENT      = 3;
    public static final int CHANNEL_HCI_ACL        = 4;
    public static final int CHANNEL_HCI_SCO        = 5;
    public static final int CHANNEL_HCI_VENDOR     = 6;
    public static final int CHANNEL_LINK_STATUS    = 7;
    public static final int CHANNEL_NOTIFY         = 8;
    public static final int CHANNEL_DIAG           = 9;
    public static final int CHANNEL_TEST           = 10;    
    /**
     * The channel field has four bits, so values 0 to 15 are legal. Values 11, 14 and 15 have no
     * constant and fall to the default branch of getChannelName.
     */
    public static final int CHANNEL_RESERVED_12    = 12;
    public static final int CHANNEL_RESERVED_13    = 13;

    // Packet Variables
    private ControlFields controlFields  = new ControlFields();
    /**
     * Limited to 0..4095 (twelve bits). It alone decides how many payload bytes decode reads and
     * encode writes, independently of the payload array's length.
     */
    private int payloadLength           = 0;
    private int channel                 = 0;
    private int checksum                = 0;
    private byte[] payload              = null;
    /**
     * Meaningful only when the control fields' CRC flag is 1; decode leaves it unchanged when that
     * flag is 0.
     */
    private int crc                     = 0;

    public static int toggleCount = 0;

    public BcspPacket() {
        // Blank Packet. Use getter/setter methods to build packet.
    }

    /**
     * A null array is rejected by parse with IllegalArgumentException.
     */
    public BcspPacket(byte[] data) {
        // Packet has been built. Parse it.
        parse(data);
    }

    /**
     * Stores the reference as given, and decode writes the control bits into this same object, so
     * a ControlFields shared between packets is changed by parsing either one.
     */
    public void setControlFields(ControlFields controlFields) {
        this.controlFields = controlFields;
    }

    public ControlFields getControlFields() {
        return controlFields;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    /**
     * The 0..4095 range is exactly what the twelve length bits split across the two header bytes
     * can hold.
     */
    public void setPayloadLength(int payloadLength) {
        if (payloadLength < 0 || payloadLength > 4095)
            throw new IllegalArgumentException(
                    unscramble("") + payloadLength);
        this.payloadLength = payloadLength;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        if (channel < 0 || channel > 15)
            throw new IllegalArgumentException(
                    unscramble("") + channel);
        this.channel = channel;
    }

    public int getChecksum() {
        return checksum;
    }

    public void setChecksum(int checksum) {
        if (checksum < 0 || checksum > 255)
            throw new IllegalArgumentException(
                    unscramble("") + checksum);
        this.checksum = checksum;
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * The array's length is not checked against payloadLength. encode reads indexes 0 to
     * payloadLength-1, so a shorter array throws ArrayIndexOutOfBoundsException, and a null array
     * throws NullPointerException when the length is above zero.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public int getCrc() {
        return crc;
    }

    /**
     * Sixteen bits, written as two bytes high byte first.
     */
    public void setCrc(int crc) {
        if (crc < 0 || crc > 65535)
            throw new IllegalArgumentException(
                    unscramble("") + crc);

        this.crc = crc;
    }

    /**
     * Simply returns all BCSP packet fields, the payload omitted
     */
    public String toString() {
        int count = toggleCount;
        String description;
        // Each field gets its own labelled line; the CRC comes last with no trailing newline.
        description        = unscramble("");
        description        += unscramble("");
        description        += controlFields.toString();
        description        += "\n";
                         
        description        += unscramble("");
        description        += payloadLength;
        description        += "\n";
                         
        description        += unscramble("");
        description        += getChannelName();
        description        += "\n";
        
        description        += unscramble("");
        description        += checksum;
        description        += "\n";
        
        description        += unscramble("");
        description        += crc;
        
        if (count != 0) {
            PacketFlags.toggleFlag = !PacketFlags.toggleFlag;
        }
        
        return description;
    }
    
        

    /**
     * Returns the packet fields; when showPayload is set, the payload
     * bytes follow, with a line break before every 20th byte.
     */
    public String toVerboseString(boolean showPayload) {
        int count = toggleCount;
        String text;
        
        if (showPayload) {
            text        = toString();
            text        += unscramble("");

            // A null payload skips the byte list, so only the closing label is appended.
            if (getPayload() != null) {
                for (int i = 0 ; i < getPayload().length; i++) {
                    // A break comes before bytes 0, 20, 40 and so on, so even the first byte
                    // starts on a new line.
                    if (i % 20 == 0 ) {
                        text += "\n";
                    }

                    payloadByte:
                    {
                        // The last byte is found through payloadLength-1, not the array length, so
                        // separator placement follows the header value. Bytes concatenate as
                        // signed decimals, so 0xF0 prints as -16.
                        if (getPayloadLength()-1 == i) {
                            text        += getPayload()[i];
                            if (count == 0) {
                                break payloadByte;
                            }
                        }
                        text        += getPayload()[i];
                        text        += unscramble("");
                    }
                    if (count != 0) {
                        break;
                    }
                }
                if (count == 0) {
                    return text;
                }
            }
            
            text        += unscramble("");
        }
        else {
            text =  toString();
        }
        
        return text;
    }


    /**
     * Gets a channel name constant.
     */
    public String getChannelName() {
        // Channels without a named constant get a label followed by the number itself, for example
        // 11.
        String name = "";
    	switch (channel) {
    	
            case CHANNEL_ACK:
                name = unscramble("");
            break;

            case CHANNEL_LINK_CONTROL:
                name = unscramble("");
            break;

            case CHANNEL_HCI_COMMAND:
                name = unscramble("");
            break;

            case CHANNEL_HCI_EVENT:
                name = unscramble("");
            break;

            case CHANNEL_HCI_ACL:
                name = unscramble("");
            break;

            case CHANNEL_HCI_SCO:
                name = unscramble("");
            break;

            case CHANNEL_HCI_VENDOR:
                name = unscramble("");
            break;

            case CHANNEL_LINK_STATUS:
                name = unscramble("");
            break;

            case CHANNEL_NOTIFY:
                name = unscramble("");
            break;

            case CHANNEL_DIAG:
                name = unscramble("");
            break;

            case CHANNEL_TEST:
                name = unscramble("");
            break;


            case CHANNEL_RESERVED_12:
                name = unscramble("");
            break;

            case CHANNEL_RESERVED_13:
                name = unscramble("");
            break;

            default:
                name        += unscramble("");
                name        += channel;
    	}

    	return name;
    }

    /**
     * Parse the raw byte data payload of a BCSP Packet into corresponding
     * fields
     */
    public void parse(byte[] data) {
        // Null input is rejected before any field is touched.
        if(data == null) {
            throw new IllegalArgumentException(unscramble(""));
        }
        decode(data);
    }

    /**
     * Parse the raw byte data payload of a BCSP Packet into corresponding fields
     */
    private void decode(byte[] data) {
        // Reads in wire order: control byte, two length/channel bytes, checksum, payload, then an
        // optional two-byte CRC. ByteArrayInputStream.read returns -1 past the end, and masking
        // turns that into 0xFF. Truncated input therefore fills the remaining fields with 0xFF
        // instead of throwing; a missing CRC, for example, decodes as 0xFFFF.
        ByteArrayInputStream bInputStream = new ByteArrayInputStream(data);
        applyControlByte((byte)(bInputStream.read() & 0xFF));
        readLengthAndChannel(bInputStream);
        setChecksum(bInputStream.read() & 0xFF);

        // The payload may be empty.
        byte[] payloadBytes;
        int i;
        // The array is sized from the decoded header length, not from the bytes remaining in the
        // input.
        payloadBytes = new byte[ getPayloadLength() ];
        for (i=0 ; i<payloadBytes.length; ) {
        	payloadBytes[i] = (byte)(bInputStream.read() & 0xFF);
            ++i;
            
            if (toggleCount != 0) {
                break;
            }
        }
        setPayload(payloadBytes);
        ControlFields controlFields = getControlFields();

        // The CRC flag tested here is the one just decoded from the control byte, not the
        // BcspConfig setting.
        if(controlFields.getCrcPresent() == 1) {
            int shiftTwo = bInputStream.read();
            // The first CRC byte is the high byte; for example 0x12 then 0x34 gives 0x1200 | 0x34
            // = 0x1234.
            int shiftedByte = (shiftTwo << 8) & 0xFF00;
            setCrc(shiftedByte | (bInputStream.read() & 0xFF));
        }
    }

    /**
     * Extract packet control information from the byte data parameter
     */
    private void applyControlByte(byte b) {
        // Bit 7 is reliable, bit 6 is CRC present, bits 5 to 3 are the sequence number and bits 2
        // to 0 are the ack number. Arithmetic shifts of the signed byte still mask correctly. For
        // example 0xD5 (-43) gives reliable 1, CRC 1, sequence 2, ack 5.
        ControlFields controlFields = getControlFields();

        controlFields.setReliable        ((b >> 7) & 0x1);
        controlFields.setCrcPresent      ((b >> 6) & 0x1);
        controlFields.setSeqNumber       ((b >> 3) & 0x7);
        controlFields.setAckNumber       (b & 0x7);
    }

    private void readLengthAndChannel(ByteArrayInputStream bInputStream) {
        byte firstByte;
        // For example byte A 0x52 and byte B 0x01 give length 5 | (1 << 4) = 21 and channel 2.
        firstByte = (byte)(bInputStream.read() & 0xFF);

        byte dataLengthByteA = firstByte;
        byte dataLengthByteB = (byte)(bInputStream.read() & 0xFF);
        int segment1 = (dataLengthByteB & 0xFF);
        int segment2 = (dataLengthByteA >> 4) & 0xF;

        /**
         * The payload length is splitted over two bytes
         * Byte A has the payload length bits 0 to 3
         * Byte B has the payload length bits 4 to 11
         */

        setPayloadLength(segment2 | (segment1 << 4));

        // Masking keeps the channel within 0..15 and the length within 0..4095, so neither setter
        // can throw here.
        setChannel(dataLengthByteA & 0x0F);
    }


    /**
     * Construct a byte[] from all fields.
     */
    public byte[] encode() {
        // Mirrors decode's order. The checksum and CRC are written as stored; neither is computed
        // here.
        ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
        bOutputStream.write(buildControlByte());

        writeLengthAndChannel(bOutputStream);
        bOutputStream.write((byte)(getChecksum() & 0xFF));
        int plen = getPayloadLength();
        byte[] payload = getPayload();
        // The loop bound is payloadLength, so the payload array must hold at least that many
        // bytes.
        for(int i = 0; i < plen; i++) {
            bOutputStream.write((byte)(payload[i] & 0xFF));
            if (toggleCount != 0) break;
        }
 
        // High byte first, matching the order decode expects.
        if(getControlFields().getCrcPresent() == 1) {
            bOutputStream.write((byte)((getCrc() >> 8) & 0xFF));
            bOutputStream.write((byte)(getCrc() & 0xFF));
        }

        return bOutputStream.toByteArray();
    }

    /**
     * Build the control byte from the control fields
     */
    private byte buildControlByte() {
        byte controlByte;
        byte controlReliable;
        byte controlCRCPresent;
        byte controlSeq;
        byte controlAck;
        ControlFields controlFields = getControlFields();

        // The setters keep every value within its range, so the shifted fields never overlap. For
        // example reliable 1, CRC 1, sequence 2 and ack 5 give 0x80 | 0x40 | 0x10 | 0x05 = 0xD5,
        // the inverse of applyControlByte.
        controlReliable = (byte)(controlFields.getReliable() << 7 & 0xFF);
        controlCRCPresent = (byte) (controlFields.getCrcPresent() << 6 & 0xFF);
        controlSeq = (byte) (controlFields.getSeqNumber() << 3 & 0xFF);
        controlAck = (byte) (controlFields.getAckNumber() & 0xFF);

        // Apply each item on to controlByte using bitwise Or
        controlByte = (byte)(controlReliable | controlCRCPresent);
        controlByte = (byte)(controlByte | controlSeq);
        controlByte = (byte)(controlByte | controlAck);
        return controlByte;
    }

    /**
     * Write the packet length and channel number to output stream
     */
    private void writeLengthAndChannel(ByteArrayOutputStream bOutputStream) {
        byte dataLength;
        byte dataLengthHigher;

        // For example length 21 and channel 2 give ((21 << 4) & 0xF0) | 2 = 0x52, and 21 >> 4
        // gives 0x01 for the second byte, matching readLengthAndChannel.
        dataLength = (byte)((byte)((getPayloadLength() << 4) & 0xF0) |
                (byte) (getChannel() & 0x0F));

        dataLengthHigher = (byte)((getPayloadLength() >> 4) & 0xFF);

        bOutputStream.write(dataLength);
        bOutputStream.write(dataLengthHigher);
    }

    /**
     * Get the 4 byte protocol header
     */
    public byte[] toHeaderBytes() {
        // Produces the same first four bytes as encode, without the payload or CRC.
        ByteArrayOutputStream bOutputStream = new ByteArrayOutputStream();
        bOutputStream.write(buildControlByte());
        writeLengthAndChannel(bOutputStream);
        bOutputStream.write((byte)(this.getChecksum() & 0xFF));
        return bOutputStream.toByteArray();
    }

    public String describeField(int postion) {
        // Position 0 lists payload bytes using the array length, unlike toVerboseString, which
        // uses payloadLength; a null payload throws NullPointerException. Position 1 gives the
        // channel name, and any other position gives a fixed label.
        int count = toggleCount;
        String description = "";
    	switch(postion) {
            case 0:
                for(int i = 0; i < payload.length; i++){
                    payloadByte:
                    {
                        // Every byte except the last is followed by a separator label.
                        if(i != payload.length - 1) {
                            description        += payload[i];
                            description        += unscramble("");
                            if (count == 0) {
                                break payloadByte;
                            }
                        }
                        description        += payload[i];
                    }
                    if (count != 0) break;
                }
            break;
            case 1:
                description = getChannelName();
            break;
            default:
                return unscramble("");
    	}
    	return description;
    }

    /*
     * Used to compare Packets, including their payload
     */
    public boolean equals(Object obj) {
        // Anything that is not a BcspPacket, including null, fails the instanceof test and is
        // unequal. Otherwise all four control subfields, the checksum, CRC, length and channel
        // must match before the payloads are compared.
        boolean isEqual = false;
        byte[] otherPayload = null;

        if( !(obj instanceof BcspPacket) ) {
            return isEqual;
        }

        BcspPacket other = (BcspPacket) obj;
        ControlFields otherControl = other.getControlFields();
        ControlFields thisControl = this.controlFields;

        if ( (otherControl.getSeqNumber() == thisControl.getSeqNumber()) &&
             (otherControl.getCrcPresent() == thisControl.getCrcPresent()) &&
             (otherControl.getReliable() == thisControl.getReliable()) &&
             (otherControl.getAckNumber() == thisControl.getAckNumber()) &&
             (other.getChecksum() == this.checksum) &&
             (other.getCrc() == this.crc) &&
             (other.getPayloadLength() == this.payloadLength) &&
             (other.getChannel() == this.channel) )
        {

            otherPayload = other.getPayload();
            // When either payload is null, the packets are equal only if both are null.
            if ( otherPayload == null || this.payload == null ) {
                return otherPayload == this.payload;
            }
            // Array lengths are compared directly, so packets with the same header length but
            // arrays of different sizes are unequal.
            if ( otherPayload.length != this.payload.length ) {
                return isEqual;
            }
            for(int i = 0; i < otherPayload.length; i++){
                if (otherPayload[i] != this.payload[i]){
                    return isEqual;
                }
                if (toggleCount != 0) break;
            }

            isEqual = true;
        }

        return isEqual;
    }

    /**
     * Strings are stored XOR-encoded with a five-value rolling key.
     */
    private static String unscramble(String s) {
        // Same scheme as the other classes' routines, with its own five keys chosen by index
        // modulo 5; zero-length input returns before the loop.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
    
}
