package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

/**
 * Represents an HCI command packet.
 */
public class CommandPacket extends HciPacket {
	private PacketCodec decoder;

	public CommandPacket() {
		offset = 0;
		data = new byte[3];
		length = 3;
	}

	/**
	 * Constructs a command packet with the given OGF and OCF
	 */
	 public CommandPacket(int ogf, int ocf) {
		this();
		this.setOgf(ogf);
		this.setOcf(ocf);
	}
	/**
	 * Returns a decoder for this packet type
	 */
	public synchronized PacketCodec getDecoder() {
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
	 public CommandPacket(byte[]buf, int ofs, int len) {
		 setContent(buf, ofs, len);
	}

	public void setContent(byte []buf, int ofs, int len) {
		super.setContent(buf, ofs, len);
		if (decoder != null)
			decoder.attachTo(this);
	}

	public int getLengthFieldOffset() {
		return 2;
	}

	public int getPayloadLength() {
		return getByte(2);
	}

	public int getHeaderLength() {
		return 3;
	}

	/**
	 * Get the HCI Opcode
	 */
	public int getOpcode() {
		return getOgf() << 10 | getOcf();
	}

	/**
	 * Returns the OCF field value
	 */
	public int getOcf() {
		return getUInt16(0) & 0x3ff;
	}

	/**
	 * Sets OCF field value
	 */
	public void setOcf(int value) {
		setUInt16(0,  (getOgf() << 10) | (value & 0x3ff));
	}

	/**
	 * Returns the OGF field value
	 */
	public int getOgf() {
		return getUInt16(0)  >>> 10 & 0x3f;
	}
	/**
	 * Sets OGF field value
	 */
	public void setOgf(int value) {
		setUInt16(0, ((value & 0x3f) << 10) | getOcf() );
	}

	/**
	 * Updates the length field
	 */
	public void updateLengthField() {
		setByte(2, getLength() - 3);
	}

	public String toString() {
		String output = decode("");
		int ogf = getOgf();
		output += (decode("") + ConstantNames.describeCode(getOgf()) + "\n");
		output += (decode("") + ConstantNames.describeTyped(getOgf(), getOcf()) + "\n");
		output += (decode("") + getPayloadLength() + "\n");
		output += decode("");
		output += decode("");
		output += (hexDump(data, offset + 3, getPayloadLength(), 4, decode(""))) + "\n";
		output += decode("");
		return output;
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
				key = 49;
				break;
				case 1:
				key = 37;
				break;
				case 2:
				key = 86;
				break;
				case 3:
				key = 102;
				break;
				default:
				key = 1;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
