/*
 * Forwards log entries to the singleton Monitor, with one pair of methods per severity. The short
 * form fills in a fixed UUID and delegates to a full form. The full form calls writeLog with a
 * numeric level, the timestamp, UUID, a decoded constant, name, explanation and data. Error calls
 * pass level 2, warning calls 1 and info calls 0, and entries without data get an empty byte array
 * rather than null.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;

public class BTLog
{
	public static void writeErrorLog(String timestamp, String name, String explanation, byte[] data)
	{
		// Unlike the warning and info short forms, which pass "-", the error form passes an empty
		// UUID.
		writeLogEntry(timestamp, "", name, explanation, data);
	}

	public static void writeLogEntry(String timestamp, String UUID, String name, String explanation, byte[] data)
	{
		Monitor.getInstance().writeLog(2, timestamp, UUID, decode(""), name, explanation, data);
	}

	public static void writeWarningLog(String timestamp, String name, String explanation, byte[] data)
	{
		writeWarningEntry(timestamp, "-", name, explanation, data);
	}

	public static void writeWarningEntry(String timestamp, String UUID, String name, String explanation, byte[] data)
	{
		Monitor.getInstance().writeLog(1, timestamp, UUID, decode(""), name, explanation, data);
	}

	public static void writeInfoLog(String timestamp, String name, String explanation)
	{
		// Routed through the bytes variant with an empty array, so writeLog receives the same
		// arguments writeInfoEntry would pass.
		writeInfoBytesEntry(timestamp, "-", name, explanation, new byte[0]);
	}

	public static void writeInfoEntry(String timestamp, String UUID, String name, String explanation)
	{
		Monitor.getInstance().writeLog(0, timestamp, UUID, decode(""), name, explanation, new byte[0]);
	}

	public static void writeInfoLogBytes(String timestamp, String name, String explanation, byte[] data)
	{
		writeInfoBytesEntry(timestamp, "-", name, explanation, data);
	}

	public static void writeInfoBytesEntry(String timestamp, String UUID, String name, String explanation, byte[] data)
	{
		Monitor.getInstance().writeLog(0, timestamp, UUID, decode(""), name, explanation, data);
	}

	/**
	 * Restores an encoded string constant by XOR-ing each character with a
	 * repeating five-value key.
	 */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 53;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 30;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
