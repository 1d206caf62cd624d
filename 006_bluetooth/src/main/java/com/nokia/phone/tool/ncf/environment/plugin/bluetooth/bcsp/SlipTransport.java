package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

import java.io.ByteArrayOutputStream;

public class SlipTransport {

    private IBCSPCommunication communication = null;
    private boolean closing;


    public SlipTransport() {
        super();
        closing = false;
    }

    /**
     * Constructor
     * @param communication communication
     */
    public SlipTransport(IBCSPCommunication communication) {
        super();
        if (null == communication) {
            throw new IllegalArgumentException(getAppendedString(""));
        }
        setCommunication(communication);
    }

    /**
     * Set the IBCSPCommunication
     * @param connection IBCSPCommunication
     */
    public void setCommunication(IBCSPCommunication connection) {
        if (null == connection) {
            throw new IllegalArgumentException(getAppendedString(""));
        }
        communication = null;
        communication = connection;
    }

    /**
     * Open the IBCSPCommunication.
     */
    public void open() {
        communication.open();
    }

    /**
     * Close the IBCSPCommunication
     */
    public void close() {
        communication.close();
    }

    /**
     * Reopen the IBCSPCommunication
     */
    public void reopen() {
        closeTransport();
        communication.open();
    }

    public void closeTransport(){
    	closing = true;
        communication.close();
    }
    /**
     * Write bytes to the IBCSPCommunication after SLIP escaping
     * @param bytes bytes to write
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     */
    public void write(byte[] bytes)
    throws IllegalArgumentException, IllegalStateException {
        if (null == bytes) {
            throw new IllegalArgumentException(getAppendedString(""));
        }
        if (null == communication) {
            throw new IllegalStateException(getAppendedString(""));
        }
        if (!communication.isOpen()) {
            throw new IllegalStateException(getAppendedString(""));
        }

        // Escape bytes, then send
        communication.write(encode(bytes));
    }

    /**
     * Reading Packet
     * Read from the IBCSPCommunication until a packet is read
     * @return An array of bytes
     */
    public byte[] readPacket() {
        if (null == communication) {
            throw new IllegalStateException(getAppendedString(""));
        }
        if (!communication.isOpen()) {
            throw new IllegalStateException(getAppendedString(""));
        }
        // Looking for the 0xC0 that starts a packet
        byte newValue = -1;
        byte oldValue = -1;
        ByteArrayOutputStream collector = new ByteArrayOutputStream();
        try {
            while (((newValue = communication.read()) != (byte) 0xC0)
                   && (!closing)) {
            }

            while (((newValue = communication.read()) != (byte) 0xC0)
                   && (!closing)) {
                // SLIP escaping
                if (newValue == (byte) 0xDB) {
                    if ((oldValue = communication.read()) == (byte) 0xC0) {
                        // End of packet
                        collector.write(newValue);
                        break;
                    } else if (oldValue == (byte) 0xDC) {
                        // Escaped 0xC0
                        collector.write((byte) 0xC0);
                    } else if (oldValue == (byte) 0xDD) {
                        // Escaped 0xDB
                        collector.write((byte) 0xDB);
                    } else {
                        // Oops... cancel the escape, carry on
                        collector.write(newValue);
                        collector.write(oldValue);
                    }

                } else {
                    collector.write(newValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(closing){
        	closing = false;
        }
        return collector.toByteArray();
    }

    /**
     * Encode a BCSP packet with SLIP escaping.
     * @param packetBytes Bytes to escape
     * @return The escaped SLIP packet
     */
    public static byte[] encode(byte[] packetBytes) {
        ByteArrayOutputStream collector = new ByteArrayOutputStream();
        collector.write((byte) 0xC0); // Start of packet
        for (int i=0; i<packetBytes.length; i++) {
            if (packetBytes[i] == (byte) 0xC0) {
                // Escape the 0xC0 byte
                collector.write((byte) 0xDB);
                collector.write((byte) 0xDC);
            } else if (packetBytes[i] == (byte) 0xDB) {
                collector.write((byte) 0xDB);
                collector.write((byte) 0xDD);
            } else {
                collector.write(packetBytes[i]);
            }
        }
        collector.write((byte) 0xC0);
        return collector.toByteArray();
    }

    /**
     * Decode a SLIP packet
     * @param packetBytes The packet to decode
     * @return Decoded packet
     */
    public static byte[] decode(byte[] packetBytes) {

        ByteArrayOutputStream collector = new ByteArrayOutputStream();

        if (packetBytes[0] != (byte) 0xC0) { // Not start of packet
            return null;
        }
        byte newValue = packetBytes[1];
        byte oldValue = packetBytes[1];
        boolean finished = false;
        int byteCount = 1;
        while (((newValue = packetBytes[byteCount++]) != (byte) 0xC0)
               && (!finished)) {
            // SLIP escaping
            if (newValue == (byte) 0xDB) {
                if ((oldValue = packetBytes[byteCount++]) == (byte) 0xC0) {
                    // End of packet
                    collector.write(newValue);
                    finished = true;
                    break;
                } else if (oldValue == (byte) 0xDC) {
                    // Escaped 0xC0
                    collector.write((byte) 0xC0);
                } else if (oldValue == (byte) 0xDD) {
                    // Escaped 0xDB
                    collector.write((byte) 0xDB);
                } else {
                    // Oops... cancel the escape, carry on
                    collector.write(newValue);
                    collector.write(oldValue);
                }

            } else {
                collector.write(newValue);
            }
        }
        byte[] returnArray = collector.toByteArray();
        return returnArray;
    }
    private static String getAppendedString(String str) {
		char[] chars = str.toCharArray();
		char[] keys = new char[] {0x72,0x2B,0x7B,0x13,0x43};
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] = (char) (chars[i] ^ keys[i % keys.length]);
		}
		return new String(chars);
	}
}
