/*
 * Interprets a packet whose 4-byte header holds a 16-bit payload length at byte 0 and a 16-bit
 * count at byte 2. When the count is 1, the first two payload bytes are read as a flags byte and a
 * status byte. copyFrom re-targets the view onto an ACL packet's payload. describe and formatWith
 * render the header fields and hex dumps line by line under a caller-supplied prefix.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

public class HciPacket2
  extends HciPacket
{
  public static final int TYPE_1 = 1;
  public static final int TYPE_2 = 2;
  public static final int TYPE_3 = 3;
  public static final int TYPE_4 = 4;
  public static final int TYPE_5 = 5;
  public static final int TYPE_6 = 6;
  public static final int TYPE_7 = 7;
  public static final int TYPE_8 = 8;
  public static final int TYPE_9 = 9;
  public static final int TYPE_16 = 16;
  public static final int TYPE_17 = 17;
  public static final int STATE_0 = 0;
  public static final int STATE_1 = 1;
  public static final int STATE_2 = 2;
  public static final int MODE_0 = 0;
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int LEVEL_1 = 1;
  public static final int LEVEL_3 = 3;
  public static final int LEVEL_5 = 5;
  
  public HciPacket2()
  {
    this.data = new byte[4];
    this.offset = 0;
    this.length = 4;
  }
  
  public void setCount(int count)
  {
    // The count is masked to 16 bits before storing, so 0x12345 is stored as 0x2345.
    setUInt16(2, count & 0xFFFF);
  }
  
  public int getCount()
  {
    return getUInt16(2);
  }
  
  /**
   * Byte 4 is the first byte after the header. formatWith reads it only when the count is 1.
   */
  public int getFlags()
  {
    return getByte(4);
  }
  
  public int getStatus()
  {
    return getByte(5);
  }
  
  /**
   * Reads the ACL packet's first two payload bytes and then re-targets this view onto that
   * payload. Those same two bytes therefore become this packet's length field at byte 0.
   */
  public void copyFrom(AclDataPacket packet)
  {
    int i = packet.getUInt16(packet.getHeaderLength());
    setContent(packet.getData(), packet.getOffset() + packet.getHeaderLength(), packet.getPayloadLength());
    setUInt16(0, i);
  }
  
  /**
   * Copies the payload out of the backing array. A length field larger than the bytes actually
   * present makes System.arraycopy throw IndexOutOfBoundsException.
   */
  public byte[] getPayload()
  {
    int i = getPayloadLength();
    byte[] payload = new byte[i];
    System.arraycopy(getData(), getOffset() + getHeaderLength(), payload, 0, i);
    return payload;
  }
  
  public int getPayloadLength()
  {
    return getUInt16(0);
  }
  
  public int getHeaderLength()
  {
    return 4;
  }
  

  /**
   * Derives the length field from the current total length. For example, a 10-byte packet gets a
   * length field of 6.
   */
  public void updateLengthField()
  {
    setUInt16(0, getLength() - 4);
  }
  
  public String describe(String prefix)
  {
	  
    String str = prefix + decode("") + "\n";
    str = str + prefix + decode("") + getPayloadLength();
    // The count is printed in hex, and a count of 1 adds an extra marker, matching the case where
    // formatWith decodes flags and status.
    str = str + "\n" + prefix+ decode("")+Integer.toHexString(getCount());
    if (getCount() == 1) {
      str = str + decode("");
    }
    str = str + "\n" + prefix + decode("");
    str = str + "\n" + formatWith(prefix + decode(""));
    str = str + "\n" + prefix+ decode("");
    return str + "\n";
  }
  
 
  public static String getTypeName(int type)
  {
    // Codes 1 through 8 have their own names. Every other value, including 9, 16 and 17, falls
    // through to the default name.
    switch (type)
    {
    case 1: 
      return decode("");
    case 2: 
      return decode("");
    case 3: 
      return decode("");
    case 4: 
      return decode("");
    case 5: 
      return decode("");
    case 6: 
      return decode("");
    case 7: 
      return decode("");
    case 8: 
      return decode("");
    }
    return decode("");
  }
  
  public String toString()
  {
    return describe("");
  }
  
  public String formatWith(String prefix)
  {
    int i = getCount();
    String str = "";
    // With a count of 1, the flags and status bytes are shown separately, and the hex dump starts
    // 2 bytes into the payload and is 2 bytes shorter.
    if (i == 1)
    {
      str = str + prefix + decode("") + toHex(getFlags());
      str = str + decode("") + getTypeName(getFlags()) + "";
      str = str + "\n" + prefix + decode("") + toHex(getStatus());
      str = str + "\n" + prefix + decode("");
      String str2 = hexDump(getData(), getOffset() + getHeaderLength() + 2, getPayloadLength() - 2, 4, prefix + decode(""));
      
      str = str + "\n" + str2;
      // When breakFlag is clear, this return prevents the full-payload dump below from being added
      // as well.
      if (!HciPacket.breakFlag) {
        return str;
      }
    }
    str = str + hexDump(getData(), getOffset() + getHeaderLength(), getPayloadLength(), 4, prefix);
    return str;
  }
  
  // XORs each character with a repeating five-value key
  private static String decode(String str)
  {
    char[] arrayOfChar = str.toCharArray();
    int j = arrayOfChar.length;
    int k = 0;
    int i;
    if (j <= 1) {
      i = 0;
    } else {
      i = 1;
    }
    if (str.length() == 0) return str;
    for (;;)
    {
      if (i != 0)
      {
        if (k >= j) {
          return new String(arrayOfChar);
        }
        i = 0;
        continue;
      }
      char[] chars = arrayOfChar;
      int index = k;
      for (;;)
      {
        char c = chars[index];
        int key;
        switch (k % 5)
        {
        case 0: 
          key = 3; break;
        case 1: 
          key = 3; break;
        case 2: 
          key = 89; break;
        case 3: 
          key = 114; break;
        default: 
          key = 73;
        }
        chars[index] = ((char)(c ^ key));
        k++;
        if (j != 0)
        {
          i = 1;
          break;
        }
        chars = arrayOfChar;
        index = j;
      }
    }
  }
}
