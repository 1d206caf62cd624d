package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv;

/**
 * Represents an attribute (type-value pair)
 *
 */
public class TlvPair
{

	/**
	 * Attribute type 0x0000
	 */
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;
	public static final int TYPE_8 = 8;
	public static final int TYPE_9 = 9;
	public static final int TYPE_10 = 10;
	public static final int TYPE_11 = 11;
	public static final int TYPE_12 = 12;
	
	/**
	 * Attribute type 0x0100
	 */
	public static final int TYPE_256 = 256;

	public static final int TYPE_257 = 257;
	public static final int TYPE_257_ALT = 257;
	private BerTlv type;
	private BerTlv value;

	/**
	 * Create a new Attribute TLV pair from given Type and Value objects
	 * @param type
	 * @param value
	 */
	public TlvPair(BerTlv type, BerTlv value)
	{
		this.type = type;
		this.value = value;
	}

	/**
	 * Construct a Type-Value pair object from a Value object and given type code.
	 * The type code is masked to 16 bits.
	 * @param type
	 * @see #TYPE_0
	 * @param value
	 */
	public TlvPair(int type, BerTlv value)
	{
		this.type = new BerTlv(type & 0xFFFF,  false, 1);
		this.value = value;
	}

	public int getTypeCode()
	{
		BerTlv type = getType();
		if (type == null)
		{
			return -1;
		}
		return (type.getBigIntegerValue().intValue());
	}

	public BerTlv getType()
	{
		return type;
	}

	public BerTlv getValue()
	{
		return value;
	}

	/**
	 * Set the type. No changes to related size fields, should be done prior to
	 * calling setType
	 * @param type
	 */
	public void setType(BerTlv type)
	{
		this.type = type;
	}

	/**
	 * Set the value. No changes to related size fields, should be done prior to
	 * calling setValue
	 * @param value
	 */
	public void setValue(BerTlv value)
	{
		this.value = value;
	}

	public String toString()
	{
		String result = "";
		result = result + decodeString("");
		result = result + decodeString("");
		result = result + decodeString("");

		result = result +  type.describe(decodeString(""));
		result = result + decodeString("");
		result = result + decodeString("");

		result = result + decodeString("");
		result = result +  (value.describe(decodeString("")));
		result = result + decodeString("");
		return result;
	}

	private static String decodeString(String str)
	{
		char[] value = str.toCharArray();
		int length = value.length;

		if (str.length() == 0) return str;
		for (int i = 0; (length > 1) ? i < length: i == 0; ++i)
		{

			char c = value[i];
			int key=0;
			switch (i % 5)
			{
			case 0:
				key=90;
				break;
			case 1:
				key=45;
				break;
			case 2:
				key=72;
				break;
			case 3: key=127;
			break;
			default: 
			key=28;
			break;
			}

			value[i] = (char) (c ^ key);
		}
		return new String(value);
	}

}
