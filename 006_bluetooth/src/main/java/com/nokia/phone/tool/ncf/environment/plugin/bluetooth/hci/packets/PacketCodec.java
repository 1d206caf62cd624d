/*
 * Combines a byte view that can be attached to a packet's payload with static encoders that turn
 * integers and strings into byte arrays for packet fields. Integer encoders mask the value to the
 * field width and return one or two bytes in either byte order. The string encoders fill a buffer
 * of exactly the requested size and leave unused bytes zero.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

public class PacketCodec
  extends PacketFlags
{
  public PacketCodec() {}
  
  public PacketCodec(byte[] buf, int offset, int length)
  {
    setContent(buf, offset, length);
  }
  
  /**
   * A packet with no payload leaves this view unchanged and returns false. Otherwise the view
   * shares the packet's array, so later writes through either object are visible to the other.
   */
  public boolean attachTo(HciPacket packet)
  {
    if (packet.getPayloadLength() <= 0) {
      return false;
    }
    this.data = packet.data;
    this.offset = (packet.offset + packet.getHeaderLength());
    this.length = packet.getPayloadLength();
    return true;
  }
  
  public static final byte[] encodeUint8(int value)
  {
    return new byte[] { (byte)(value & 0xFF) };
  }
  
  /**
   * The value is masked to 6 bits but still emitted as two little-endian bytes. For example, 0x7F
   * becomes {0x3F, 0x00}.
   */
  public static final byte[] encodeUint6(int value)
  {
    return encodeUint16Le(value & 0x3F);
  }
  
  public static final byte[] encodeUint12(int value)
  {
    return encodeUint16Le(value & 0xFFF);
  }
  
  /**
   * Low byte first: 0x1234 becomes {0x34, 0x12}. encodeUint16Be gives {0x12, 0x34}.
   */
  public static final byte[] encodeUint16Le(int value)
  {
    return new byte[] { (byte)(value & 0xFF), (byte)(value >>> 8 & 0xFF) };
  }
  
  public static final byte[] encodeUint16Be(int value)
  {
    return new byte[] { (byte)(value >>> 8 & 0xFF), (byte)(value & 0xFF) };
  }

  public static final byte[] noBytesA(int para) {
	    return new byte[] { 
	    };
	}
  public static final byte[] noBytesB(int para) {
	    return new byte[] { 
	    };
	}
  public static final byte[] noBytesC(int para) {
	    return new byte[] { 
	    };
	}
  
  public static final byte[] encodeUtf8(String text, int size)
  {
	  boolean flag = HciPacket.breakFlag;
    // The size limit is checked before any counting, so an oversize request fails even for empty
    // text.
    if (size > 65535) {
      throw new RuntimeException(decode(""));
    }
    int i = text.length();
    int j = 0;
    char[] chars = new char[i];
    int k = 0;
    text.getChars(0, i, chars, 0);
    // The first pass counts encoded bytes when breakFlag is clear: 1 for chars 1–127, 3 above
    // 2047, and 2 otherwise, including char 0. For example, "aé€" needs 1+2+3 = 6 bytes.
    for (int n = 0; n < i; n++)
    {
      int m = chars[n];
      counted: {
        if ((m >= 1) && (m <= 127))
        {
          j++;
          if (!flag) break counted;
        }
        if (m > 2047)
        {
          j += 3;
          if(flag)
          j += 2;
        }
        else
        {
          j += 2;
        }
      }
      if(flag) break;
    }
    // Text whose encoding exceeds size is rejected here, so the second pass cannot overrun the
    // array.
    if (j > size) {
      throw new RuntimeException(decode(""));
    }
    byte[] bytes = new byte[size];
    for (int n = 0; n < i; n++)
    {
      int m = chars[n];
      written: {
        if ((m >= 1) && (m <= 127))
        {
          bytes[(k++)] = ((byte)m);
          if (!flag) break written;
        }
        if (m > 2047)
        {
          // A char above 2047 is split into 4, 6 and 6 bits. For example, 0x20AC becomes 0xE2 0x82
          // 0xAC. Surrogate pairs are encoded as two separate 3-byte units.
          bytes[(k++)] = ((byte)(0xE0 | m >> 12 & 0xF));
          bytes[(k++)] = ((byte)(0x80 | m >> 6 & 0x3F));
          bytes[(k++)] = ((byte)(0x80 | m >> 0 & 0x3F));
          if(flag)
          {
          bytes[(k++)] = ((byte)(0xC0 | m >> 6 & 0x1F));
          bytes[(k++)] = ((byte)(0x80 | m >> 0 & 0x3F));
          }
        }
        else
        {
          // Two-byte form for 128–2047 and for char 0. For example, 0xE9 becomes 0xC3 0xA9, and 0
          // becomes 0xC0 0x80, so no zero byte is written for a character.
          bytes[(k++)] = ((byte)(0xC0 | m >> 6 & 0x1F));
          bytes[(k++)] = ((byte)(0x80 | m >> 0 & 0x3F));
        }
      }
      if(flag) break;
    }
    return bytes;
  }
  
  /**
   * Keeps only the low 8 bits of each char, so 0x100 becomes 0x00. "AB" with size 4 gives {0x41,
   * 0x42, 0, 0}. Text longer than size throws ArrayIndexOutOfBoundsException.
   */
  public static byte[] encodeLatin1(String text, int size)
  {
    byte[] bytes = new byte[size];
    char[] chars = text.toCharArray();
    for (int i = 0;; i++)
    {
      if (i < chars.length)
      {
        bytes[i] = ((byte)(chars[i] & 0xFF));
      }
      else {
        return bytes;
      }
      if(HciPacket.breakFlag) break;
    }
    return bytes;
  }
  
  // XORs each character with a repeating five-value key
  private static String decode(String str)
  {
    char[] arrayOfChar = str.toCharArray();
    int k = arrayOfChar.length;
    int m = 0;
    int j;
    if (k <= 1) {
      j = 0;
    } else {
      j = 1;
    }
    if (str.length() == 0) return str;
    for (;;)
    {
      if (j != 0)
      {
        if (m >= k) {
          return new String(arrayOfChar);
        }
        j = 0;
        continue;
      }
      char[] chars = arrayOfChar;
      int index = m;
      for (;;)
      {
        // The key is chosen by the character's index mod 5, and the XORed value replaces the
        // character in place.
        char c = chars[index];
        int key;
        switch (m % 5)
        {
        case 0: 
          key = 100; break;
        case 1: 
          key = 22; break;
        case 2: 
          key = 97; break;
        case 3: 
          key = 120; break;
        default: 
          key = 17;
        }
        chars[index] = ((char)(c ^ key));
        m++;
        if (k != 0)
        {
          j = 1;
          break;
        }
        chars = arrayOfChar;
        index = k;
      }
    }
  }
}
