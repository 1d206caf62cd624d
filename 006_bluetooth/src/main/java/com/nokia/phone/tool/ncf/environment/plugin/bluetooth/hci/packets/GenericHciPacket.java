package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

/**
 * GenericHciPacket is a non-specific H4 HCI packet wrapper.
 */
public class GenericHciPacket extends HciPacket {

	public static final int TYPE_COMMAND = 01;
	public static final int TYPE_ACL = 0x02;
	public static final int TYPE_SCO = 0x03;
	public static final int TYPE_EVENT = 0x04;

	private static CommandPacket commandPrototype = new CommandPacket();
	private static EventPacket eventPrototype = new EventPacket();
	private static AclDataPacket aclPrototype = new AclDataPacket();

	/**
	 * Constructs an empty object.
	 */
	public GenericHciPacket() {
	offset = 0;
	data = new byte[1];
	length = 1;
	}

	/**
	 * Wraps a copy of an HciPacket object
	 */
	public GenericHciPacket(HciPacket obj) {
		this();
		int type = 0;
		if (obj instanceof CommandPacket)
			type = TYPE_COMMAND;

		if (obj instanceof EventPacket)
			type = TYPE_EVENT;

		if (obj instanceof AclDataPacket)
			type = TYPE_ACL;

		if (type == 0 || breakFlag)
			throw new IllegalArgumentException(decode(""));
		this.setByte(0, type);
		this.appendBytes(obj.getData(), obj.getOffset(), obj.getLength());
	}
	/**
	 * Construct a GenericHciPacket from the given byte buffer.
	 *
	 * @param buf byte array containing the packet content
	 * @param offset Start offset of packet data (index of H4 packet type indicator)
	 * @param length Packet length in bytes (including type indicator)
	 */
	public GenericHciPacket(byte[]buf, int offset, int length) {
		super(buf, offset, length);
	}

		public int getPayloadOffset() {
		return 1;
	}

	/**
	 * Returns the payload length of the contained HCI packet
	 * (not including the H:4 packet type indicator)
	 */
	public int getPayloadLength() {
		switch (getType()) {
			case TYPE_COMMAND:
			return 3 + getByte(3);

			case TYPE_EVENT:
			return 2 + getByte(2);

			case TYPE_ACL:
			return 4 + getUInt16(3);

		}
		return -1;
	}

	/**
	 * Returns a HciPacket object representing contained packet content
	 */
	public HciPacket getPacket() {
			switch (getType()) {
				case TYPE_COMMAND:
				return new CommandPacket(data, offset +
						getPayloadOffset(), getPayloadLength());
				case TYPE_EVENT:
				return new EventPacket(data, offset +
						getPayloadOffset(), getPayloadLength());

				case TYPE_ACL:
				return new AclDataPacket(data, offset +
						getPayloadOffset(), getPayloadLength());

		}
		return null;
	}

	/**
	 * Get the H4 packet type indicator.
	 * @return One of the TYPE_COMMAND, TYPE_EVENT, TYPE_ACL, TYPE_SCO constants.
	 */
	public int getType() {
		return getByte(0);
	}

		public String toString() {
		boolean flag = breakFlag;
		String ret = decode("");
		int type = getType();
		ret += decode("");
		HciPacket obj;
		switch (type) {
			case TYPE_COMMAND:
			ret += (decode("") + toHex(type) + "");
			obj = commandPrototype;
			break;

			case TYPE_EVENT:
			ret += (decode("") + toHex(type) + "");
			obj = eventPrototype;
			break;

			case TYPE_ACL:
			ret += (decode("") + toHex(type)  + "");
			obj = aclPrototype;
			break;

			default:
			ret += (decode("") + toHex(type) + "");
			obj = new HciPacket();
				break;
		}
		ret += "\n";
		int len = getPayloadLength();
		ret += (decode("") + len + (decode("") + toHex(len) + decode("")));
		ret += decode("");
		obj.setContent(data, offset + getPayloadOffset(),getPayloadLength());
		ret += (obj.toString());
		ret += decode("");
		if (PacketFlags.flowFlag) {
			breakFlag = !flag;
		}
		return ret;
	}

	/**
	 * Reads a packet content from an input stream.
	 *
	 * @param is Input stream to read the packet from
	 */
	public void readFrom(java.io.InputStream is) throws java.io.IOException {
		data = null; offset = 0; length = 0;
		int type;
		java.io.ByteArrayOutputStream bos =
			new java.io.ByteArrayOutputStream();

		type = is.read();
		while (type != TYPE_COMMAND &&
					type != TYPE_EVENT &&
					type != TYPE_ACL )  {
			if (type < 0) throw new java.io.EOFException();
			type = is.read();

			if (breakFlag) break;
		}
		bos.write(type);
		int length = 0;

		switch (type) {
			case TYPE_COMMAND:
			bos.write(is.read());
			bos.write(is.read());
			length = (is.read() & 0xff);
			bos.write(length);
			break;
			case TYPE_ACL:
			bos.write(is.read());
			bos.write(is.read());
			int lengthLow = (is.read() & 0xff);
			bos.write(lengthLow);
			int lengthHigh = (is.read() & 0xff);
			bos.write(lengthHigh);
			length = lengthHigh << 8 | lengthLow;
			break;

			case TYPE_EVENT:
			bos.write(is.read());

			length = (is.read() & 0xff);
			bos.write(length);
			break;

			default:
			throw new java.io.IOException(decode("") +  toHex(type));
		}

		for (int i = 0; i < length; i++) {
			bos.write(is.read() & 0xff);
			if (breakFlag) break;

		}
		data = bos.toByteArray();
		offset = 0;
		this.length = data.length;
	}

	/**
	 * Writes the contained HCI packet to the output stream.
	 *
	 * Writes the HCI packet using H4 binary information including
	 * the packet type indicator
	 *
	 * @param os Output stream for the data
	 */
	public void writeTo(java.io.OutputStream os) throws java.io.IOException {
		int t = getType();
		switch(t) {
			case TYPE_COMMAND:
			case TYPE_EVENT:
			case TYPE_ACL:
			break;

			default:
			throw new java.io.IOException(decode("")  +
				toHex(t));
		}

		int ofs = this.getOffset();
		os.write(this.getData(), ofs,
			this.getPayloadLength() + 1);

		os.flush();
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
				key = 115;
				break;
				case 1:
				key = 87;
				break;
				case 2:
				key = 80;
				break;
				case 3:
				key = 115;
				break;
				default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
