package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

/**
 * HciPacket is the base class for all H:4 HCI packet types that are
 * implemented.
 */
public class HciPacket extends PacketFlags {

	public static boolean breakFlag;

	/**
	 * Selects the second parameter layout of Event.parse.
	 */
	public static boolean alternateLayout = false;

     public HciPacket() {
	}

	/**
	 * Constructs a packet from bytes
	 *
	 * @param buf byte array buffer containing the bytes
	 * @param offset Index of the first HCI packet byte
	 * @param len Length of the packet in bytes
	 */
	 public HciPacket(byte []buf, int offset, int len) {
	 	setContent(buf, offset, len);
	}

	 /**
	 * Index of length field (not counting packet type indicator)
	 */
	public int getLengthFieldOffset() {
		return 0;
	}


	/**
	 * Returns the payload length
	 */
	public  int getPayloadLength() {
		return getLength();
	}

	/**
	 * Returns total length of the header
	 */
	 public int getHeaderLength() {
		return 0;
	}

	/**
	 * Appends 'more' bytes to the current content.
	 */
	public void append2(byte[] more) {
		if (more == null) return;
		this.appendBytes(more, 0, more.length);
	}

  /**
   * Prepends 'more' bytes to the current content, in reverse order.
   */
  public void prepend(byte[] more, int offset, int len) {
  	byte [] newData = new byte[length + len];
  	System.arraycopy(data, this.offset, newData, len, length);
  	int ofs = 0;
  	for (int i = offset + len - 1; i >= offset; i--) {
  		newData[ofs++] = more[i];
  		if (breakFlag) break;
  	}
    data = newData;
    this.offset = 0;
    length = newData.length;
    updateLengthField();
  }

  public void  appendBytes(byte[]more, int offset, int len) {
  	if (more == null) return;
  	byte buf[] = new byte[length + len];
  	System.arraycopy(data, this.offset, buf,  0, length);
  	System.arraycopy(more, offset, buf, length, len);
  	data = buf;
  	this.offset = 0;
  	length = buf.length;
  	updateLengthField();
  }

  /* updates the content of the packet.
   *
   * @param offset offset of the packet within the buffer
   * @param len Length of the packet
   */
  public void setContent(byte []buf, int offset, int len) {
  	super.setContent(buf, offset, len);
  	updateLengthField();

  }

	/**
	 * Called whenever buffer content changes. Calculates and sets the length
	 * indicator. Subclasses need to override this method.
	 */
	public void updateLengthField() {
	}

	/*
	 * Prints the packet on a String
	 */
	public String toString() {
		String output = decode("");
		output += "\n";
		output += (hexDump(data, offset, length, 4, decode("")));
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
				key = 45;
				break;
				case 1:
				key = 18;
				break;
				case 2:
				key = 85;
				break;
				case 3:
				key = 41;
				break;
				default:
				key = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
