/*
 * Holds attribute type-value pairs in insertion order, keyed by their numeric type code. It also
 * keeps an optional root entry of type 0 and a 6-byte address. Callers add pairs or overwrite them
 * by type, look them up, pull out pairs whose types fall in given ranges, check that required
 * UUIDs appear among the values, and format the address with a prefix and a port taken from the
 * entry of type 4. Lookups and exports iterate over a clone of the vector, but the pair objects
 * themselves are shared. When BerTlv.skipCheck is set, most loops stop after their first element.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.tlv;

import java.util.Enumeration;
import java.util.Vector;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;

public class TlvList
{
	private TlvPair root;
	private Vector entries = new Vector(10);
	/**
	 * Starts as six zero bytes. setAddress stores the caller's array reference as given.
	 */
	private byte[] address = new byte[6];

	public TlvList()
	{
		super();
	}

	public byte[] getAddress()
	{
		return address;
	}

	public void setAddress(byte[] address)
	{
		this.address = address;
	}

	/**
	 * The root pair has type code 0 and wraps a new BerTlv of the requested type. It is also the
	 * first entry.
	 */
	public TlvList(int type)
	{
		this();
		BerTlv current = new BerTlv(type, false, 2);
		current.setFlag(true);
		root = new TlvPair(0, new BerTlv(type, false, 2));
		entries.addElement(root);
	}

	/**
	 * Linear search by type code over a clone. The first match wins, and null means no entry has
	 * that type.
	 */
	public TlvPair findEntry(int type)
	{
		Vector entries = getEntries();

		for (int i = 0; i < entries.size(); ++i)
		{
			TlvPair entry = (TlvPair) entries.elementAt(i);
			int entryType = entry.getType().getBigIntegerValue().intValue();

			if (entryType == type)
			{
				return entry;
			}
			if (BerTlv.skipCheck)
			{
				break;
			}
		}

		return null;
	}

	/**
	 * Pairs of type 0 are ignored. If the type already exists, only the old pair's value is
	 * replaced, so its position and type object stay the same. Otherwise the pair is appended.
	 */
	public void addOrMerge(TlvPair tlv)
	{
		int type = tlv.getType().getBigIntegerValue().intValue();

		if (type == 0)
		{
			return;
		}

		TlvPair oldTlv = lookupEntry(type);

		if (oldTlv == null)
		{
			addEntry(tlv);
		}
		else
		{
			oldTlv.setValue(tlv.getValue());
		}
	}

	public Vector getEntries()
	{
		// This is a shallow copy: adding to or removing from it does not touch the list, but the
		// pairs inside are the same objects.
		return (Vector) entries.clone();
	}

	public void setEntries(Vector entries)
	{
		this.entries = (Vector) entries.clone();
	}

	/**
	 * Same search as findEntry: the first pair with a matching type, or null.
	 */
	public TlvPair lookupEntry(int type)
	{
		Vector entries = getEntries();

		for (int i = 0; i < entries.size(); ++i)
		{
			TlvPair entry = (TlvPair) entries.elementAt(i);

			int entryType = entry.getType().getBigIntegerValue().intValue();

			if (entryType == type)
			{
				return entry;
			}
			if (BerTlv.skipCheck)
			{
				break;
			}
		}
		return null;
	}

	/**
	 * Null is ignored. A type-0 entry also becomes the root. A later type-0 entry replaces the
	 * root, but the earlier one stays in the entries.
	 */
	public void addEntry(TlvPair entry)
	{
		if (entry != null)
		{
			entries.addElement(entry);
		}
		if (entry != null && entry.getType().getBigIntegerValue().intValue() == 0)
		{
			root = entry;
		}
	}

	public TlvPair getRoot()
	{
		return root;
	}

	public void setRoot(TlvPair root)
	{
		this.root = root;
	}

	/**
	 * Each child of seqOfRange is either a single type code (length form 1) or a range packed as
	 * start << 16 | end (length form 2). Other forms are skipped. The result holds type and value
	 * alternately. Example: a packed value 0x00010005 gives start 1 and end 5, so entries with
	 * types 1, 3 and 9 yield [type1, value1, type3, value3]. Matched entries are removed from a
	 * working copy, so overlapping ranges emit each entry only once.
	 */
	public BerTlv[] extractRange(BerTlv seqOfRange)
	{
		boolean flag = BerTlv.skipCheck;
		Vector myEntries = (Vector) entries.clone();
		Vector newEntries = new Vector(10);

		Enumeration ranges = seqOfRange.getChildren();

		while (ranges.hasMoreElements())
		{
			BerTlv rangeId = (BerTlv) ranges.nextElement();
			int start = 0, end = 0;

			int rangeCode = rangeId.getBigIntegerValue().intValue();

			// a single id, or a range packed as start << 16 | end
			range:
			{
				if (rangeId.getLengthForm() == 1)
				{
					start = rangeCode;
					end = rangeCode;
					if (!flag)
					{
						break range;
					}
				}
				if (!(rangeId.getLengthForm() == 2))
				{
					continue;

				}
				start = rangeCode >>> 16 & 0xFFFF;
				end = rangeCode & 0xFFFF;
			}

			for (int i = 0; i < myEntries.size(); ++i)
			{
				TlvPair entry = (TlvPair) myEntries.elementAt(i);
				int entryRange = entry.getType().getBigIntegerValue().intValue();

				if (entryRange >= start && entryRange <= end)
				{
					myEntries.removeElement(entry);
					// The removal shifts later elements left, so the index steps back to avoid
					// skipping one.
					i--;
					newEntries.addElement(entry.getType());
					newEntries.addElement(entry.getValue());
				}
				if (flag)
				{
					break;
				}
			}
			if(flag)
			{
				break;
			}
		}
		BerTlv[] ret = new BerTlv[newEntries.size()];
		newEntries.copyInto(ret);
		return ret;
	}

	/**
	 * Returns only the type objects, one per entry, without the values.
	 */
	public BerTlv[] toArray()
	{
		Vector myEntries = (Vector) entries.clone();
		BerTlv[] ret = new BerTlv[myEntries.size()];
		for (int i = 0; i < myEntries.size(); ++i)
		{
			ret[i] = ((TlvPair) myEntries.elementAt(i)).getType();
			if (BerTlv.skipCheck)
			{
				break;
			}
		}
		return ret;
	}

	/**
	 * Constraints must be type 6 or 7, otherwise the result is false. Every type-3 child must
	 * match the value of at least one entry. With no type-3 children the result is true.
	 */
	public boolean hasAllValues(BerTlv constraints)
	{
		boolean flag = BerTlv.skipCheck;

		int constraintType = constraints.getType();

		if ((constraintType != 7) && (constraintType != 6))
		{
			return false;
		}

		Vector myEntries = (Vector) entries.clone();
		Vector values = new Vector(10);

		Enumeration constraintEnum = (Enumeration) constraints.getValueObject();

		while (constraintEnum.hasMoreElements())
		{
			BerTlv constraint = (BerTlv) constraintEnum.nextElement();

			if (constraint.getType() != 3)
			{
				continue;
			}

			// The cast to Uuid below requires getBytesView to return Uuid objects. Any other
			// result throws ClassCastException.
			values.addElement(constraint.getBytesView());
			if (flag)
			{
				break;
			}
		}
		for (int i = 0; i < values.size(); ++i)
		{
			Uuid value = (Uuid) values.elementAt(i);
			boolean found = false;

			for (int j = 0; j < myEntries.size(); ++j)
			{
				final TlvPair entry = (TlvPair) myEntries.elementAt(j);

				if (entry.getValue().matches(value))
				{
					found = true;
					if (!flag)
					{
						break;
					}
				}
				if (flag)
				{
					break;
				}
			}
			if (!found)
			{
				return false;
			}
			if (flag)
			{
				return true;
			}
		}

		return true;
	}

	public String toString()
	{
		String result = "";

		result = new StringBuffer().append(result).append(decodeString("")).toString();
		result = new StringBuffer().append(result).append(decodeString("")).toString();

		Vector displayedEntries = (Vector) entries.clone();

		for (int i = 0; i < displayedEntries.size(); ++i)
		{
			result = new StringBuffer().append(result).append("").append(i).append(
					decodeString("")).append(((TlvPair) displayedEntries.elementAt(i)).toString())
					.toString();
			result = new StringBuffer().append(result).append("\n").toString();
			if (BerTlv.skipCheck)
			{
				break;
			}
		}

		result = new StringBuffer().append(result).append(decodeString("")).toString();
		return result;
	}

	/**
	 * Returns null unless the type-4 entry exists and its value is type 6 or 7. The first type-6
	 * child with at least two children supplies the protocol id and the port, swapped if needed so
	 * a type-3 child comes first.
	 */
	public String formatAddress()
	{
		String prefix = null;
		BerTlv child1 = null;
		BerTlv child2 = null;

		TlvPair pair = lookupEntry(4);

		if (pair == null)
		{
			return null;
		}

		BerTlv root = pair.getValue();

		if ((root.getType() != 7) && (root.getType() != 6))
		{
			return null;
		}

		Vector children = root.getChildList();

		for (int i = 0; i < children.size(); i++)
		{
			BerTlv childTemp = (BerTlv) children.elementAt(i);
			if (childTemp.getType() == 6)
			{
				Vector rangeChildren = childTemp.getChildList();
				if (rangeChildren.size() >= 2)
				{
					child1 = (BerTlv) rangeChildren.elementAt(0);
					child2 = (BerTlv) rangeChildren.elementAt(1);
					if ((child1.getType() != 3) && (child2.getType() == 3))
					{
						BerTlv swap = child1;
						child1 = child2;
						child2 = swap;
					}
					break;
				}
			}
		}

		// A first child of UUID 0x0100 makes the port print in hex. For example, value 25 prints
		// as "19". If the first child is any other UUID, prefix stays null, and StringBuffer
		// appends the text "null".
		boolean hexPort = false;

		if (child1 == null)
		{
			prefix = decodeString("");
		}
		else if (child1.getValueObject().equals(Uuid.UUID_0100))
		{
			prefix = decodeString("");
			hexPort = true;
		}
		else if (child1.getValueObject().equals(Uuid.UUID_0003))
		{
			prefix = decodeString("");
		}

		String addrString = "";

		for (int i = 0; i < address.length; ++i)
		{
			addrString = new StringBuffer().append(addrString).append(PacketFlags.hexOf(address[i])).toString();
			if (BerTlv.skipCheck)
			{
				break;
			}
		}

		addrString = new StringBuffer().append(prefix).append(addrString.toUpperCase()).append("").toString();

		if (child2 != null)
		{
			Number num = child2.getBigIntegerValue();
			String port;

			if ((num != null) && (hexPort))
			{
				port = Integer.toHexString(num.intValue());
			}
			else
			{
				port = child2.getValueObject().toString();
			}
			
			addrString = new StringBuffer().append(addrString).append(port).toString();
		}
		return addrString;
	}

	public void setFlag(boolean isResponse)
	{
	}

	/**
	 * An empty input is returned unchanged. Otherwise each char is XORed with a key chosen by its
	 * index modulo 5.
	 */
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
			case 0:
				key=107;
				break;
			case 1: 
				key=83;
				break;
			default:
				key=108;
				break;
			case 2: key=48;
			break;
			case 3: key=28;
			break;
			}

			value[i] = (char) (c ^ key);
		}
		return new String(value);
	}

}
