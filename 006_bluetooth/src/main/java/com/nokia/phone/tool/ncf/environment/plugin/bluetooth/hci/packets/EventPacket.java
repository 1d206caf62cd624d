/*
 * Wraps an HCI event packet: a 1-byte event code, a 1-byte payload length, and then the payload. A
 * PacketCodec is created on first request and is then reused. It is re-attached on every
 * getDecoder call and every time setContent replaces the buffer, so it reads the current content.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

/**
 * Represents an HCI event packet.
 */
public class EventPacket  extends HciPacket {
	private PacketCodec decoder;

	public EventPacket() {
		offset = 0;
		// The empty packet is two zero bytes, which means event code 0 and payload length 0.
		data = new byte[2];
		length = 2;
	}

	/**
	 * Returns a decoder for this packet type
	 */
	public synchronized PacketCodec getDecoder() {
		// This method is synchronized, so concurrent callers cannot create two codecs.
		if (decoder == null)
			decoder = new PacketCodec();

		decoder.attachTo(this);
		return decoder;
	}

	/**
	 * Constructor that accepts content for this packet type
	 *
	 * @param buf Byte array containing the packet
	 */
	public EventPacket(byte[]buf, int ofs, int len) {
		 // When this call runs, decoder is still null, so only the base content setup and the
		 // length update take place.
		 setContent(buf, ofs, len);
	}

	public void setContent(byte []buf, int ofs, int len) {
		super.setContent(buf, ofs, len);
		// A decoder that already exists is pointed at the new buffer, so it never keeps reading
		// the old one.
		if (decoder != null)
			decoder.attachTo(this);
	}

	public int getLengthFieldOffset() {
		return 1;
	}

	public int getPayloadLength() {
	return getByte(1);
	}

	public int getHeaderLength() {
	return 2;
	}

	public void setEventCode(int code) {
	setByte(0, code);
	}

	public int getEventCode() {
	return getByte(0);
	}

	public void setPayloadLength(int len) {
	setByte(1, len);
	}

	public void updateLengthField() {
	// For example, a 5-byte packet gets a length byte of 3.
	setByte(1, getLength() - 2);
	}

	public String toString() {
		String ret = decode("");
		ret += decode("") + ConstantNames.describeStatus(getEventCode()) + "\n";
		int len = getPayloadLength();
		ret += (decode("") + len + (decode("") + Integer.toHexString(len) + decode("")));
		ret += decode("");
		ret += decode("");
		// The dump starts after the 2-byte header and covers the declared payload length, not the
		// actual buffer size.
		ret += (hexDump(data, offset + 2, getPayloadLength(), 4, decode("")))+ "\n";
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
				key = 17;
				break;
				case 1:
				key = 85;
				break;
				case 2:
				key = 35;
				break;
				case 3:
				key = 80;
				break;
				default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
