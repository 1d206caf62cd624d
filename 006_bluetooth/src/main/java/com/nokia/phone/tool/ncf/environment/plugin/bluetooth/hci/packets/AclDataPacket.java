/*
 * Wraps an HCI ACL data packet held in a byte range of a buffer. The range has a 4-byte header and
 * then the L2CAP payload. The header's first 16-bit word packs a 12-bit connection handle, a 2-bit
 * packet-boundary flag in bits 12-13 and a 2-bit broadcast flag in bits 14-15; the second word is
 * the payload length. Each setter masks the word so that it changes only its own field.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

/**
 * Implementation of HCI ACL Data packets
 */
public class AclDataPacket extends HciPacket {

    /**
     * Constructs an ACL Data packet from the given
     * byte buffer
     */
    public AclDataPacket(byte[]buf, int ofs, int len) {
	    // HciPacket.setContent ends by calling updateLengthField, so the length field is rewritten
	    // from the given length minus the 4 header bytes.
	    super.setContent(buf, ofs, len);
	}

	public AclDataPacket() {
		// The default packet is a 4-byte all-zero header, so the handle, both flags and the
		// payload length are 0.
		offset = 0;
		data = new byte[4];
		length = 4;
 	}


	public HciPacket2 toPayload() {
		HciPacket2 pkt = new HciPacket2();
		pkt.copyFrom(this);
		return pkt;
	}

	public byte[] getPayload() {
		int plen = getPayloadLength();
		byte [] payload = new byte[plen];
		// The copy starts just past the header and takes as many bytes as the length field
		// declares. arraycopy throws IndexOutOfBoundsException if the buffer is shorter than that.
		System.arraycopy(getData(), getOffset() + getHeaderLength(), payload, 0, plen);
		return payload;
	}

	public int getLengthFieldOffset() {
		return 2;
	}

	/**
	 * Return L2CAP PDU length
	 */
	public int getPayloadLength() {
		return getUInt16(2);
	}

	public int getHeaderLength() {
	return 4;
	}

	public int getHandle() {
		// Keeps the low 12 bits. For example, the word 0x2001 gives handle 0x001.
		return getUInt16(0) & 0xfff;
	}

	public void setHandle(int value) {
		// 0xf000 keeps both flag fields, and a value wider than 12 bits is cut to its low 12 bits.
		setUInt16(0, (getUInt16(0) & 0xf000) | (value & 0xfff));
	}

	public int getPacketBoundaryFlag() {
		// For 0x2001, shifting right by 12 gives 2, and masking with 0x03 leaves 2.
		return  (getUInt16(0) >>> 12) & 0x03;
	}

	public void setPacketBoundaryFlag(int flag) {
		// 0xCFFF clears only bits 12-13 before the new flag is ORed in.
		setUInt16(0, (getUInt16(0) & 0xCFFF) | ((flag & 0x03) << 12));
	}

	public int getBroadcastFlag() {
		return  (getUInt16(0) >> 14) & 0x03;
	}

	public void setBroadcastFlag(int flag) {
		// 0x3fff clears bits 14-15, and the new flag is shifted into that place.
		setUInt16(0, (getUInt16(0) & 0x3fff) | ((flag & 0x03) << 14));
	}

	public int getLengthField() {
		return getUInt16(2);
	}

	public void setLengthField(int len) {
		setUInt16(2, len);
	}

	/**
	 * Update the length field
	 */
	public void updateLengthField() {
		// For example, a 10-byte packet gets a length field of 6.
		setLengthField((length - 4));
	}

	public String toString() {
	String ret = decode("");
	ret += (decode("") + getHandle() + (decode("") + Integer.toHexString(getHandle()) + decode("") ));
	ret += (decode("") + getPacketBoundaryFlag() + (decode("") + Integer.toHexString(getPacketBoundaryFlag()) + decode("") ));
	ret += (decode("") + getBroadcastFlag() + (decode("") + Integer.toHexString(getBroadcastFlag()) + decode("") ));
	ret += (decode("") + getLengthField() + (decode("") + Integer.toHexString(getLengthField()) + decode("") ));

	    ret += decode("");
        // When the boundary flag is 2, the payload is rendered through toPayload. If that throws,
        // the payload is hex-dumped instead. Any other flag value goes straight to the hex dump.
        if (getPacketBoundaryFlag() == 2) {
			try {
				ret += toPayload() + "\n";
			} catch (Exception e) {
				ret += hexDump(getData(), getOffset() + getHeaderLength(), getPayloadLength(),
						4, decode(""));

				if (breakFlag) {
					ret += hexDump(getData(), getOffset() + getHeaderLength(),
							getPayloadLength(), 4, decode(""));
				}
			}
		} else {
			ret += hexDump(getData(), getOffset() + getHeaderLength(),
					getPayloadLength(), 4, decode(""));
		}

		ret += decode("");
	return ret;
	}

	/*
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		if (s.length() == 0) return s;
		do {
			int key;
			switch (i % 5) {
				case 0:
				key = 85;
				break;
				case 1:
				key = 59;
				break;
				case 2:
				key = 58;
				break;
				case 3:
				key = 126;
				break;
				default:
				key = 70;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
