/*
 * Builds, reads and edits tag-length-value elements held in the byte buffer inherited from
 * PacketFlags. The first byte packs a type code in its upper five bits and a length form in its
 * lower three; the length form fixes the content size or says how many length bytes follow.
 * Constructors write this header and append the content; the getters decode the header before
 * reading the content. Sequence elements (types 6 and 7) hold child elements, which getChildren
 * walks and appendElement extends by rebuilding the header first. The static skipCheck field is
 * shared by every instance and changes how the constructors, loops and switches end.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketCodec;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;

import java.math.BigInteger;
import java.util.Enumeration;
import java.util.Vector;

public class BerTlv extends PacketFlags
{
	/**
	 * Type codes kept in the upper five bits of the header byte: getValueObject maps 0 to null, 1
	 * and 2 to integers, 3 to a Uuid, 4 and 8 to strings, 5 to a boolean, and 6 and 7 to child
	 * sequences.
	 */
	public static final int SCALAR_TYPE_0 = 0;
	public static final int SCALAR_TYPE_1 = 1;
	public static final int SCALAR_TYPE_2 = 2;
	public static final int SCALAR_TYPE_3 = 3;
	public static final int SCALAR_TYPE_4 = 4;
	public static final int SCALAR_TYPE_5 = 5;
	public static final int SCALAR_TYPE_6 = 6;
	public static final int SCALAR_TYPE_7 = 7;
	public static final int SCALAR_TYPE_8 = 8;
	
	/**
	 * Length forms kept in the low three bits: forms 0 to 4 imply 1, 2, 4, 8 or 16 content bytes
	 * (form 0 with type 0 means no content), while forms 5, 6 and 7 are followed by an explicit
	 * 1-, 2- or 4-byte big-endian length.
	 */
	public static final int ENCODING_0 = 0;
	public static final int ENCODING_1 = 1;
	public static final int ENCODING_2 = 2;
	public static final int ENCODING_3 = 3;
	public static final int ENCODING_4 = 4;
	public static final int ENCODING_5 = 5;
	public static final int ENCODING_6 = 6;
	public static final int ENCODING_7 = 7;
	
	/**
	 * Per-instance mark read only through getFlag; nothing else in this class depends on it.
	 */
	private boolean flag;
	/**
	 * While false, each constructor returns once its header is written and each loop visits every
	 * element; while true, switch cases fall through into the next case and loops stop after their
	 * first pass.
	 */
	public static boolean skipCheck;

	/**
	 * A single zero byte is type 0, form 0, which getContentLength reports as empty and
	 * getValueObject as null.
	 */
	public BerTlv()
	{
		data = new byte[1];
		offset = 0;
		length = 1;
		setByte(0, 0);
	}

	/**
	 * Writes only the header, and no content: for example len 300 is above 255, so the element
	 * uses form 6 and a 3-byte header with 0x01 0x2C as the length.
	 */
	public BerTlv(int len, int type)
	{
		super();
		int size = 2;
		int encoding = ENCODING_5;
		if (len > 255) {
			encoding = ENCODING_6;
			size++;
			if (len > 65535) {
				encoding = ENCODING_7;
				size += 2;
				data = new byte[size];
				offset = 0;
				length = data.length;
				writeUInt32(1, len & 0xFFFFFFFFL);
				if (!skipCheck) {
					setByte(0, ((type << 3) | (encoding & 7)));
					return;
				}
			}
			data = new byte[size];
			offset = 0;
			length = data.length;
			writeUInt16(1, len & 0xFFFF);
			if (!skipCheck) {
				setByte(0, ((type << 3) | (encoding & 7)));
				return;
			}
		}
		data = new byte[size];
		offset = 0;
		length = data.length;
		setByte(1, len & 0xFF);
		setByte(0, ((type << 3) | (encoding & 7)));
	}

	/**
	 * Builds an unsigned (type 1) or signed (type 2) integer whose content width comes from the
	 * encoding.
	 */
	public BerTlv(int number, boolean signed, int encoding)
	{
		super();
		BerTlv _this = this;
		

		// 2 to the power of encoding gives 1, 2 or 4 bytes for encodings 0, 1 and 2.
		int valueLength = (int) Math.pow((double) 2, (double) encoding);
		_this.data = new byte[1 + valueLength];
		_this.offset = 0;
		_this.length = (1 + valueLength);

		// For example, unsigned with encoding 1 gives header (1 << 3) | 1 = 0x09, and number
		// 0x1234 is stored as 0x12 0x34.
		_this.setByte(0, (((signed) ? SCALAR_TYPE_2 : SCALAR_TYPE_1) << 3 | (encoding & 0x07)));
		switch (encoding)
		{
		case ENCODING_0:
			_this.setByte(1, number & 0xFF);
			if (!skipCheck) return;
		case ENCODING_1:
			_this.writeUInt16(1, number & 0xFFFF);
			if (!skipCheck) return;
		case ENCODING_2:
			_this.writeUInt32(1, number);
			if (!skipCheck) return;
		// Any other encoding reaches this throw after the buffer has already been sized.
		default:
			throw new IllegalArgumentException(decryptString(""));
		}
	}

	public BerTlv(String value, int type)
	{
		// The header is written from the character count before the type is checked, so any type
		// other than 4 or 8 throws only after the header exists.
		this(value.length(), type);
		if ((type != SCALAR_TYPE_4) && (type != SCALAR_TYPE_8))
		{
			throw new IllegalArgumentException(decryptString(""));
		}
		// The encoded bytes are appended right after the header that the delegated constructor
		// wrote.
		byte[] arr = PacketCodec.encodeLatin1(value, value.length());
		appendBytes(arr, 0, arr.length);
	}

	public BerTlv(Uuid bv)
	{
		super();
		BerTlv _this = this;

		_this.data = new byte[1];
		_this.offset = 0;
		_this.length = (1);

		int len = bv.getBitSize();
		int type = 0;

		// Bit size 16, 32 or 128 selects form 1, 2 or 4, which means 2, 4 or 16 content bytes; any
		// other size leaves form 0.
		switch (len)
		{
		case 16:
			type = SCALAR_TYPE_1;
			if (!skipCheck) break;
		case 32:
			type = SCALAR_TYPE_2;
			if (!skipCheck) break;
		case 128:
			type = SCALAR_TYPE_4;
			break;
		}

		_this.setByte(0, (SCALAR_TYPE_3 << 3 | (type & 0x07)));
		// The content is the Uuid's bytes as its own offset and length report them.
		_this.appendBytes(bv.getData(), bv.getOffset(), bv.getLength());
	}

	public BerTlv(BerTlv[] children, int type)
	{
		super();
		if ((type != SCALAR_TYPE_7) && (type != SCALAR_TYPE_6))
		{
			throw new IllegalArgumentException(decryptString(""));
		}

		int size = 2;
		int encoding = ENCODING_5;
		int totalContentLength = 0;
		{
			for (int i = 0; i < children.length; i++)
			{
				// Each child counts its full header plus content, so the parent length covers the
				// nested encodings.
				totalContentLength += children[i].getHeaderLength() + children[i].getContentLength();
				if (skipCheck) break;
			}
		}

		int len = totalContentLength;
		sizeBlock:
		{
			// The length form is chosen just as in the header-only constructor: up to 255 uses one
			// length byte, up to 65535 uses two, and anything larger uses four.
			if (len > 255) {
				encoding = ENCODING_6;
				size++;
				if (len > 65535) {
					encoding = ENCODING_7;
					size += 2;
					data = new byte[size];
					offset = 0;
					length = data.length;
					writeUInt32(1, len & 0xFFFFFFFFL);
					if (!skipCheck)
						break sizeBlock;
				}
				data = new byte[size];
				offset = 0;
				length = data.length;
				writeUInt16(1, len & 0xFFFF);
				if (!skipCheck)
					break sizeBlock;
			}
			data = new byte[size];
			offset = 0;
			length = data.length;
			setByte(1, len & 0xFF);
		}
		setByte(0, ((type << 3) | (encoding & 7)));

		{
			for (int i = 0; i < children.length; i++)
			{
				// Children are appended in array order after the header is complete.
				appendBytes(children[i].getData(), children[i].getOffset(), children[i].getLength());
				if (skipCheck) break;
			}
		}
	}

	/**
	 * Wraps an existing encoded range; nothing is checked or rewritten here.
	 */
	public BerTlv(byte[] data, int offset, int size)
	{
		super(data, offset, size);
	}

	public boolean getFlag()
	{
		return flag;
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	/**
	 * Only sequences act: the flag is set on each child the enumeration yields, and not on this
	 * element.
	 */
	public void setFlagRecursive(boolean flag)
	{
		int type = getType();
		if ((type != SCALAR_TYPE_7) && (type != SCALAR_TYPE_6))
		{
			return;
		}
		for (TlvEnumeration i = getChildren(); i.hasMoreElements();)
		{
			BerTlv child = (BerTlv) i.nextElement();
			child.setFlag(flag);
			if (skipCheck) break;
		}
	}

	/**
	 * For example, header 0x35 gives type 6 and length form 5.
	 */
	public int getType()
	{
		return getByte(0) >>> 3 & 0x1F;
	}

	public int getLengthForm()
	{
		return getByte(0) & 0x07;
	}

	public void setLengthForm(int form)
	{
		setByte(0, (getByte(0) & 0xF8) | (form & 0x07));
	}

	public int getHeaderLength()
	{
		return getLengthFieldSize();
	}

	/**
	 * For forms 0 to 4 the size comes from the form alone; for forms 5 to 7 it is read from the
	 * bytes after the header byte.
	 */
	public long getContentLength()
	{
		switch (getLengthForm())
		{
		case ENCODING_0:
			return getType() == SCALAR_TYPE_0 ? 0 : 1;
		case ENCODING_1:
			return 2;
		case ENCODING_2:
			return 4;
		case ENCODING_3:
			return 8;
		case ENCODING_4:
			return 16;
		case ENCODING_5:
			return getByte(1);
		case ENCODING_6:
			return readUInt16(1);
		case ENCODING_7:
			return readUInt32(1);
		default:
			return 0;
		}
	}

	/**
	 * Counts the header byte plus any explicit length field, so the content always starts at this
	 * index.
	 */
	public int getLengthFieldSize()
	{
		switch (getLengthForm())
		{
		case ENCODING_0:
			return 1;
		case ENCODING_1:
			return 1;
		case ENCODING_2:
			return 1;
		case ENCODING_3:
			return 1;
		case ENCODING_4:
			return 1;
		case ENCODING_5:
			return 2;
		case ENCODING_6:
			return 3;
		case ENCODING_7:
			return 5;
		default:
			return 1;
		}
	}

	public Object getValueObject()
	{
		switch (getType())
		{
		case SCALAR_TYPE_0:
			return null;
		case SCALAR_TYPE_1:
		case SCALAR_TYPE_2:
			return getBigIntegerValue();
		case SCALAR_TYPE_3:
			return getBytesView();

		case SCALAR_TYPE_4:
			return getStringValue();

		case SCALAR_TYPE_5:
			return getBooleanValue();
		case SCALAR_TYPE_6:
		case SCALAR_TYPE_7:
			return getChildren();
		case SCALAR_TYPE_8:
			return getTextValue();
		default:
			return new IllegalArgumentException(decryptString(""));
		}
	}

	/**
	 * Type 1 reads the content as unsigned and type 2 as two's complement: content 0xFF gives 255
	 * for type 1 and -1 for type 2.
	 */
	public Number getBigIntegerValue()
	{
		int type = getType();
		int lengthFieldSize = getLengthFieldSize();
		if ((type != SCALAR_TYPE_1) && (type != SCALAR_TYPE_2))
		{
			return null;
		}
		int i = (int) getContentLength();
		byte[] content = readBytes(lengthFieldSize, i);
		BigInteger lb = type == SCALAR_TYPE_1 ? new BigInteger(1, content) : new BigInteger(content);
		return lb;
	}

	public Boolean getBooleanValue()
	{
		if (getType() != SCALAR_TYPE_5)
		{
			return null;
		}
		int lengthFieldSize = getLengthFieldSize();
		// Any nonzero first content byte counts as true.
		return new Boolean(getByte(lengthFieldSize) != 0);
	}

	public String getTextValue()
	{
		if (getType() != SCALAR_TYPE_8)
		{
			return null;
		}
		int lengthFieldSize = getLengthFieldSize();
		int i = (int) getContentLength();
		return ((readString(lengthFieldSize, i)));
	}

	public String getStringValue()
	{
		if (getType() != SCALAR_TYPE_4)
		{
			return null;
		}
		int lengthFieldSize = getLengthFieldSize();
		int i = (int) getContentLength();
		return ((readString(lengthFieldSize, i)));
	}

	/**
	 * The Uuid covers the content range of this element's buffer, offset by the header size.
	 */
	public Uuid getBytesView()
	{
		if (getType() != SCALAR_TYPE_3)
		{
			return null;
		}
		int lengthFieldSize = getLengthFieldSize();
		int i = (int) getContentLength();
		return new Uuid(data, offset + lengthFieldSize, i);
	}

	/**
	 * The enumeration is given the start and end of the content, relative to this element, so it
	 * walks the children packed between them.
	 */
	public TlvEnumeration getChildren()
	{
		BerTlv _this = this;
		

		int lengthFieldSize = _this.getLengthFieldSize();
		int i = (int) _this.getContentLength();
		int len = lengthFieldSize, sub = len + i;
		return new TlvEnumeration(_this, len, sub);
	}

	public Vector getChildList()
	{
		TlvEnumeration e = getChildren();
		if (e == null)
		{
			return null;
		}
		// Collects every child in enumeration order.
		Vector result = new Vector(10);
		{
			for (; e.hasMoreElements();)
			{
				result.addElement(e.nextElement());
				if (skipCheck) break;
			}
		}
		return result;
	}

	/**
	 * Builds a multi-line text with the prefix on every line; for sequences it recurses through
	 * TlvEnumeration.describe with a longer prefix.
	 */
	public String describe(String prefix)
	{
		String result = prefix + decryptString("");
		try
		{
			int type = getType();
			result = result + "\n" + prefix + decryptString("") + describeType(type) + decryptString("") + describeTag(type) + "";
			result = result + "\n" + prefix + decryptString("") + getLengthForm() + decryptString("") + getContentLength() + decryptString("");
			Object value = getValueObject();
			if (value instanceof TlvEnumeration)
			{
				result += decryptString("") + prefix + decryptString("");
				result = result + decryptString("") + prefix + decryptString("");
				result += ((TlvEnumeration) value).describe(prefix + decryptString(""));
				result = result + "\n" + prefix + decryptString("");
				if (!skipCheck) return result;
			}
			result = result + "\n" + prefix + decryptString("") + value;
			return result;
		}
		catch (Exception e)
		{
			// On any failure it still returns a hex dump of the header and content followed by the
			// text built so far.
			e.printStackTrace();
			return decryptString("")
					+ hexDump(getData(), getOffset(), (int) (getHeaderLength() + getContentLength()), 4, decryptString("")) + decryptString("") + result;
		}
	}

	public String toString()
	{
		return describe("");
	}

	/**
	 * Elements are equal when their types match and their decoded values match.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (!(obj instanceof BerTlv))
		{
			return false;
		}
		BerTlv bt = (BerTlv) obj;
		if (bt.getType() != getType())
		{
			return false;
		}
		Object tv = bt.getValueObject();
		Object tv2 = this.getValueObject();
		// When both values are null, as with type 0, the length forms decide.
		if ((tv == null) && (tv2 == null))
		{
			return getLengthForm() == bt.getLengthForm();
		}
		if (((tv == null) && (tv2 != null)) || ((tv2 == null) && (tv != null)))
		{
			return false;
		}
		// Sequences are compared by their described text instead of object identity.
		if ((tv2 instanceof TlvEnumeration))
		{
			return tv2.toString().equals(tv.toString());
		}
		return tv2.equals(tv);
	}

	/**
	 * Searches depth-first through nested sequences and returns true at the first Uuid element
	 * equal to bv.
	 */
	public boolean matches(Uuid bv)
	{
		if (bv == null)
			return false;
		if (getType() == SCALAR_TYPE_3)
		{
			return bv.equals(getBytesView());
		}
		else if (getType() == SCALAR_TYPE_7 || getType() == SCALAR_TYPE_6)
		{

			for (Enumeration e = getChildren(); e.hasMoreElements();)
			{

				if (((BerTlv) e.nextElement()).matches(bv))
				{
					return true;
				}
				if (skipCheck) break;
			}
		}
		return false;
	}

	/**
	 * Only sequences accept children; the child is copied as its header plus content bytes.
	 */
	public void appendElement(BerTlv tlv)
	{
		if ((getType() != SCALAR_TYPE_7) && (getType() != SCALAR_TYPE_6))
		{
			throw new IllegalArgumentException(decryptString(""));
		}
		int length = (int) (tlv.getHeaderLength() + tlv.getContentLength());
		// The header must be rebuilt first, because that copies the old content into a new buffer
		// sized for the new length; appendBytes then adds the child after it.
		rewriteWithLength(length);
		appendBytes(tlv.getData(), tlv.getOffset(), length);
	}

	/**
	 * Each call allocates a new array of current length plus size, copies both parts and resets
	 * offset to 0.
	 */
	public void appendBytes(byte[] arr, int offset, int size)
	{
		byte[] newObj = new byte[getLength() + size];
		System.arraycopy(getData(), getOffset(), newObj, 0, getLength());
		System.arraycopy(arr, offset, newObj, getLength(), size);
		data = newObj;
		this.offset = 0;
		length = (newObj.length);
	}

	/**
	 * Big-endian: bytes 0x01 0x2C give 300.
	 */
	public int readUInt16(int index)
	{
		return (getByte(index) << 8 | getByte(index + 1)) & 0xFFFF;
	}

	public void writeUInt16(int index, int value)
	{
		setByte(index, value >>> 8 & 0xFF);
		setByte(index + 1, value & 0xFF);
	}

	/**
	 * Big-endian over three bytes, most significant byte first.
	 */
	public int readUInt24(int index)
	{
		return ((getByte(index)) << 16) | ((getByte(index + 1)) << 8) | ((getByte(index + 2)));
	}

	public void writeUInt24(int index, int value1)
	{
		int aByte = value1;
		setByte(index, aByte >>> 16 & 0xFF);
		setByte(index + 1, aByte >>> 8 & 0xFF);
		setByte(index + 2, aByte & 0xFF);
	}

	/**
	 * Big-endian over four bytes, widened to long before shifting.
	 */
	public long readUInt32(int index)
	{
		return (((long) getByte(index)) << 24) | (((long) getByte(index + 1)) << 16) | (((long) getByte(index + 2)) << 8)
				| ((long) getByte(index + 3));
	}

	public void writeUInt32(int index, long value)
	{
		setByte(index, (int) (value >>> 24 & 0xFFL));
		setByte(index + 1, (int) (value >>> 16 & 0xFFL));
		setByte(index + 2, (int) (value >>> 8 & 0xFFL));
		setByte(index + 3, (int) (value & 0xFF));
	}

	/**
	 * The offset is an index into this element, while out is filled from index 0 for len bytes.
	 */
	public void copyOut(byte[] out, int offset, int len)
	{
		{
			int i = 0;
			int end = offset + len;
			for (; (i < len); i++)
			{
				out[i] = (byte) getByte(offset++);
				if (skipCheck) break;
			}
		}
	}

	/**
	 * Gives a readable name for each type code, and a fallback for unknown codes.
	 */
	public static String describeType(int type)
	{
		switch (type)
		{
		case SCALAR_TYPE_0:
			return decryptString("");
		case SCALAR_TYPE_1:
			return decryptString("");
		case SCALAR_TYPE_2:
			return decryptString("");
		case SCALAR_TYPE_3:
			return decryptString("");
		case SCALAR_TYPE_4:
			return decryptString("");
		case SCALAR_TYPE_5:
			return decryptString("");
		case SCALAR_TYPE_6:
			return decryptString("");
		case SCALAR_TYPE_7:
			return decryptString("");
		case SCALAR_TYPE_8:
			return decryptString("");
		default:
			return decryptString("");
		}
	}

	/**
	 * Returns the type code of a data element in hexadecimal.
	 */
	public static String describeTag(int type)
	{
		return toHex(type);
	}

	// Rebuilds the header so the content length grows by the given amount, keeping the existing content.
	private void rewriteWithLength(int lengthFieldSize)
	{
		BerTlv self = this;
		boolean sc = skipCheck;

		byte[] srcObj = self.getData();
		int srcOffset = self.getOffset();

		int headerLengthSize = self.getLengthFieldSize();
		// This holds the current content length, which is the number of bytes carried over into
		// the new buffer.
		int headerLength = (int) self.getContentLength();
		int type = self.getType();

		int size = 2;
		int encoding = ENCODING_5;
		// New total = old content + growth: for example 250 + 10 = 260 exceeds 255, so form 6 is
		// used with a 3-byte header and a buffer of 3 + 250 bytes.
		int length = headerLength + lengthFieldSize;

		if (length > 255)
		{
			encoding = ENCODING_6;
			size++;
			if (length > 65535)
			{
				encoding = ENCODING_7;
				size += 2;
				self.data = new byte[size + headerLength];
				self.offset = 0;
				self.length = self.data.length;
				self.writeUInt32(1, length & 0xFFFFFFFFL);
				if (!sc)
				{
					self.setByte(0, (type << 3) | (encoding & 0x07));
					// The old content is copied right after the new header; the buffer then holds
					// only the old content, and the caller appends the new bytes.
					System.arraycopy(srcObj, srcOffset + headerLengthSize, self.data, size, headerLength);
					return;
				}
			}
			self.data = new byte[size + headerLength];
			self.offset = 0;
			self.length = self.data.length;
			self.writeUInt16(1, length & 0xFFFF);
			if (!sc)
			{
				self.setByte(0, (type << 3) | (encoding & 0x07));
				System.arraycopy(srcObj, srcOffset + headerLengthSize, self.data, size, headerLength);
				return;
			}
		}
		self.data = new byte[size + headerLength];
		self.offset = 0;
		self.length = self.data.length;
		self.setByte(1, length & 0xFF);
		self.setByte(0, (type << 3) | (encoding & 0x07));
		System.arraycopy(srcObj, srcOffset + headerLengthSize, self.data, size, headerLength);
	}

	/**
	 * Overwrites the element's length field and returns it; the buffer and header bytes are left
	 * as they are.
	 */
	static int setLimit(BerTlv packet, int limit)
	{
		return packet.length = (limit);
	}

	// Decodes an obfuscated string constant by XOR with a repeating five-value pattern.
	private static String decryptString(String encrypted)
	{
		char[] data = encrypted.toCharArray();
		int i = 0;
		// The do-while below reads data[0] before it tests anything, so empty input has to return
		// here.
		if (encrypted.length() == 0) return encrypted;
		do
		{
			int mask;
			// The mask for each character depends only on its index modulo 5.
			switch (i % 5)
			{
			case 0:
				mask = 118;
				break;
			case 1:
				mask = 17;
				break;
			case 2:
				mask = 99;
				break;
			case 3:
				mask = 38;
				break;
			default:
				mask = 36;
				break;
			}
			data[i] = (char) (data[i] ^ mask);
			i++;
		}
		while (i < data.length);
		return new String(data);
	}

}
