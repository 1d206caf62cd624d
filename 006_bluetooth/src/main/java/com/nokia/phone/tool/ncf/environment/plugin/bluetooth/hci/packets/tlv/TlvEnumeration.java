/*
 * Walks a BerTlv's data buffer from a start position towards an end position, cutting out one
 * nested BerTlv per step. Each element's span is its content length plus its length-field size,
 * and the shared cursor `position` moves forward by that span. describe rewinds the cursor to
 * `start`, walks every element to build text, and then puts the cursor back so a caller's
 * enumeration in progress can continue. The methods are synchronized because they all read or move
 * the same cursor.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv;

import java.util.Enumeration;

/**
 * Enumeration that creates BerTlv objects given a packet and an initial position
 */
public class TlvEnumeration implements Enumeration
{
	private int end;
	private final BerTlv source;
	private int start;
	private int position;

	TlvEnumeration(BerTlv source, int start, int end)
	{
		super();
		this.source = source;
		this.start = start;
		this.position = start;
		this.end = end;
		// The end is clamped to the buffer length. For example, start 0 and end 100 over a 40-byte
		// buffer gives end 40.
		this.end = Math.min(source.getData().length, this.end);
	}

	public synchronized Object nextElement()
	{
		// The element is read at the source's own offset plus the cursor, so positions are
		// relative to the source.
		BerTlv result = new BerTlv(source.getData(), source.getOffset() + position,  5);
		// Example: content length 3 and a 1-byte length field give a span of 4, so the next
		// element starts 4 bytes later.
		int length = (int) (result.getContentLength() + result.getLengthFieldSize());
		BerTlv.setLimit(result, length);
		position += length;
		return result;
	}

	public synchronized boolean hasMoreElements()
	{
		boolean result = position < end;
		
		return result;
	}

	public synchronized String describe(String prefix)
	{
		// Saved so that describe leaves the cursor where the caller had it.
		int originalPosition = position;
		String result = "";

		try
		{
			position = start;
			int i = 0;

			while (hasMoreElements())
			{
				BerTlv element = (BerTlv) nextElement();
				
				result = new StringBuffer().append(result).append(prefix).append(decodeString("")).append(i++).append(decodeString("")).toString();
				result = new StringBuffer().append(result).append(
						element.describe( new StringBuffer().append(prefix).append(decodeString("")).toString())).append("\n").toString();
				
				// When BerTlv.skipCheck is set, only the first element is described.
				if (BerTlv.skipCheck)
				{
					break;
				}
			}

			position = originalPosition;
		}
		catch (Exception ex)
		{

		}

		// If an element fails to parse, the exception is swallowed and the text built so far is
		// returned. The cursor stays wherever the failure left it, because the restore above is
		// inside the try.
		return result;
	}

	public synchronized String toString()
	{
		return describe("");
	}

	private static String decodeString(String str)
	{
		char[] value = str.toCharArray();
		int length = value.length;

		if (str.length() == 0) return str;
		for (int i = 0; (length >
				1) ? i < length: i == 0; ++i)
		{

			char c = value[i];
			int key=0;
			switch (i % 5)
			{
			case 0: key=26;
			break;
			default: key=112;
			break;
			case 2: key=68;
			break;
			case 3: key=20;
			break;
			}

			value[i] = (char) (c ^ key);
		}
		return new String(value);
	}

}
