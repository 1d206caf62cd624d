/*
 * Represents a Bluetooth UUID of 16, 32 or 128 bits. It keeps the inherited byte-buffer view
 * (data, offset, length) together with an unsigned BigInteger value and a recorded bit size.
 * Instances can be built from a hex string, raw bytes, an int, or a slice of a packet. equals
 * widens any value whose bit size is under 128 onto the Bluetooth Base UUID before comparing, so a
 * 16-bit form and a 128-bit form of the same UUID compare equal.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv;

import java.math.BigInteger;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;

public class Uuid extends PacketFlags
{
	public final static byte[] EMPTY_BYTES = new byte[0];
	public final static byte[] BYTES_0001 = new byte[] { 0x00, 0x01 };
	public final static byte[] BYTES_0003 = new byte[] { 0x00, 0x03 };
	public final static byte[] BYTES_0008 = new byte[] { 0x00, 0x08 };
	public final static byte[] BYTES_000C = new byte[] { 0x00, 0x0C };
	public final static byte[] BYTES_0100 = new byte[] { 0x01, 0x00 };
	public final static byte[] BYTES_000F = new byte[] { 0x00, 0x0F };
	public final static byte[] BYTES_1101 = new byte[] { 0x11, 0x01 };
	public final static byte[] BYTES_1000 = new byte[] { 0x10, 0x00 };
	public final static byte[] BYTES_1001 = new byte[] { 0x10, 0x01 };
	public final static byte[] BYTES_1002 = new byte[] { 0x10, 0x02 };
	public final static byte[] BYTES_1105 = new byte[] { 0x11, 0x05 };
	public final static byte[] BYTES_1115 = new byte[] { 0x11, 0x15 };
	public final static byte[] BYTES_1116 = new byte[] { 0x11, 0x16 };
	public final static byte[] BYTES_1117 = new byte[] { 0x11, 0x17 };

	/**
	 * These constants use the shared byte arrays above directly as their data. Each has a bit size
	 * of 8 times its byte count, so UUID_EMPTY has size 0.
	 */
	public final static Uuid UUID_EMPTY = new Uuid(EMPTY_BYTES);
	public final static Uuid UUID_0001 = new Uuid(BYTES_0001);
	public final static Uuid UUID_0003 = new Uuid(BYTES_0003);
	public final static Uuid UUID_0008 = new Uuid(BYTES_0008);
	public final static Uuid UUID_000C = new Uuid(BYTES_000C);
	public final static Uuid UUID_0100 = new Uuid(BYTES_0100);
	public final static Uuid UUID_000F = new Uuid(BYTES_000F);
	public final static Uuid UUID_1101 = new Uuid(BYTES_1101);
	public final static Uuid UUID_1000 = new Uuid(BYTES_1000);
	public final static Uuid UUID_1001 = new Uuid(BYTES_1001);
	public final static Uuid UUID_1002 = new Uuid(BYTES_1002);
	public final static Uuid UUID_1105 = new Uuid(BYTES_1105);
	public final static Uuid UUID_1115 = new Uuid(BYTES_1115);
	public final static Uuid UUID_1116 = new Uuid(BYTES_1116);
	public final static Uuid UUID_1117 = new Uuid(BYTES_1117);

	// the Bluetooth Base UUID 00000000-0000-1000-8000-00805F9B34FB (Bluetooth Core, Service Discovery Protocol)
	private final static BigInteger BASE_UUID = new BigInteger("0000000000001000800000805F9B34FB", 16);

	private BigInteger value;
	private int bitSize;

	/**
	 * Sizing follows the two's-complement length from toByteArray. "1101" gives {0x11, 0x01}, 2
	 * bytes, so 16 bits. "8000" gives {0x00, 0x80, 0x00}, 3 bytes, so a 32-bit buffer.
	 */
	public Uuid(String hexUUID)
	{
		boolean flag = BerTlv.skipCheck;
		value = new BigInteger(hexUUID, 16);
		byte[] bytes = value.toByteArray();
		// choose a 16, 32 or 128 bit representation
		sizing:
		{
			if (bytes.length <= 2)
			{
				data = new byte[2];
				bitSize = 16;
				if (!flag)
				{
					break sizing;
				}
			}
			if (bytes.length <= 4)
			{
				data = new byte[4];
				bitSize = 32;
				if (flag)
				{
					data = new byte[16];
					bitSize = 128;
				}
			}
			else
			{
				data = new byte[16];
				bitSize = 128;
			}
		}
		// Skips a leading sign byte. For 0x8000: bitLength is 16 and bytes.length is 3, so
		// sourcePos = 1, length = 2 and destPos = 2, giving data {0, 0, 0x80, 0}. For zero the min
		// keeps sourcePos at 0.
		int sourcePos = bytes.length - value.bitLength() / 8 - (value.bitLength() % 8 != 0 ? 1 : 0);
		sourcePos = Math.min(bytes.length - 1, sourcePos);
		// If there are more than 16 significant bytes, only the first 16, the highest-order ones,
		// are copied, while value keeps the full number.
		int length = Math.min(bytes.length - sourcePos, data.length);
		int destPos = data.length - length;
		System.arraycopy(bytes, sourcePos, data, destPos, length);

		offset = 0;
		this.length = data.length;
		// flagEnabled is inherited. When it is set, BerTlv.skipCheck becomes the inverse of what
		// it was on entry.
		if ((flagEnabled))
		{
			BerTlv.skipCheck = !flag;
		}
	}

	/**
	 * The given array becomes data without a copy, read as an unsigned big-endian value.
	 */
	public Uuid(byte[] bytes)
	{
		data = bytes;
		offset = 0;
		length = bytes.length;
		value = new BigInteger(1, bytes);
		bitSize = bytes.length * 8;
	}

	/**
	 * The int is read as unsigned 32 bits. Above 0xFFFF it becomes 4 big-endian bytes, otherwise
	 * 2. Example: -1 becomes 0xFFFFFFFF, so 4 bytes of 0xFF and 32 bits.
	 */
	public Uuid(int hex16)
	{
		long uuid = hex16 & 0xFFFFFFFFL;
		byte[] buffer;
		if (uuid > 0xFFFF)
		{
			buffer = new byte[4];
			buffer[0] = (byte) ((uuid >> 24) & 0xFF);
			buffer[1] = (byte) ((uuid >> 16) & 0xFF);
			buffer[2] = (byte) ((uuid >> 8) & 0xFF);
			buffer[3] = (byte) ((uuid >> 0) & 0xFF);
			bitSize = 32;
		}
		else
		{
			buffer = new byte[2];
			buffer[0] = (byte) ((uuid >> 8) & 0xFF);
			buffer[1] = (byte) ((uuid >> 0) & 0xFF);
			bitSize = 16;
		}
		data = buffer;
		offset = 0;
		length = buffer.length;
		value = new BigInteger(1, buffer);
	}

	public Uuid(byte[] packet, int offset, int length)
	{
		super(packet, offset, length);
		// The slice is copied into value, and bitSize becomes 8 bits per byte.
		setBytes(packet, offset, length);
	}

	public int getBitSize()
	{
		return bitSize;
	}

	public int toInt()
	{
		// Gives the low 32 bits of value, so 128-bit values are truncated.
		return value.intValue();
	}

	public String toHex()
	{
		// Upper-case hex without leading zeros. For example, 0x000F gives "F".
		String uuid = value.toString(16).toUpperCase();

		if (uuid.length() % 2 != 0)
		{
			uuid = new StringBuffer().append("").append(uuid).toString();
		}
		return uuid;
	}

	/**
	 * Recomputes only value and bitSize. The inherited data, offset and length are left as they
	 * were.
	 */
	public void setBytes(byte[] packet, int offset, int length)
	{
		byte[] buffer = new byte[length];
		System.arraycopy(packet, offset, buffer, 0, length);
		value = new BigInteger(1, buffer);
		bitSize = length * 8;
	}

	/**
	 * Shifts a short UUID value by 96 bits and adds the base UUID value.
	 */
	static BigInteger widen(BigInteger bits)
	{
		// Example: 0x1101 shifted by 96 bits plus the base gives
		// 00001101-0000-1000-8000-00805F9B34FB.
		bits = bits.shiftLeft(96);
		bits = bits.add(BASE_UUID);
		return bits;
	}

	public boolean equals(Object obj)
	{
		if (!(obj instanceof Uuid))
		{
			return false;
		}
		Uuid other = (Uuid) obj;
		BigInteger uuid1 = value;
		BigInteger uuid2 = other.value;
		// Widening depends on bitSize, not on magnitude. So a 32-bit 0x00001101 and a 16-bit
		// 0x1101 widen to the same value.
		if (bitSize < 128)
		{
			uuid1 = widen(uuid1);
		}
		if (other.bitSize < 128)
		{
			uuid2 = widen(uuid2);
		}
		boolean equals = uuid1.equals(uuid2);
		return equals;
	}

	public String toString()
	{
		String str = new StringBuffer().append(decodeString("")).append(bitSize).append(decodeString("")).append(
				value.toString(16).toUpperCase()).append("").toString();
		return str;
	}

	/**
	 * An empty input is returned unchanged. Otherwise each char is XORed with a key chosen by its
	 * index modulo 5.
	 */
	private static String decodeString(String str)
	{
		int i = 0;
		char[] arr = str.toCharArray();
		int h = arr.length;
		int w = 1;
		if (h <= 1)
		{
			w = 0;
		}
		if (str.length() == 0) return str;
		for(;;)
		{
			if (w != 0)
			{
				if (i >= h)
				{
					break;
				}
				w = 0;
			}
			int key = 0;
			char c = arr[i];
			switch (i % 5)
			{
			case 0:
				key = 42;
				break;
			case 1:
				key = 96;
				break;
			case 2:
				key = 54;
				break;
			case 4:
				key = 86;
				break;
			case 3:
				key = 117;
				break;
			}
			arr[i++] = (char) (c ^ key);
			if (h != 0)
			{
				w = 1;
			}
			else
			{
				i = h;
			}
		}
		return new String(arr);
	}
}
