package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

public class PacketCodec
  extends PacketFlags
{
  public PacketCodec() {}
  
  public PacketCodec(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    setContent(paramArrayOfByte, paramInt1, paramInt2);
  }
  
  public boolean attachTo(HciPacket paramHciPacket)
  {
    if (paramHciPacket.getPayloadLength() <= 0) {
      return false;
    }
    this.data = paramHciPacket.data;
    this.offset = (paramHciPacket.offset + paramHciPacket.getHeaderLength());
    this.length = paramHciPacket.getPayloadLength();
    return true;
  }
  
  public static final byte[] encodeUint8(int paramInt)
  {
    return new byte[] { (byte)(paramInt & 0xFF) };
  }
  
  public static final byte[] encodeUint6(int paramInt)
  {
    return encodeUint16Le(paramInt & 0x3F);
  }
  
  public static final byte[] encodeUint12(int paramInt)
  {
    return encodeUint16Le(paramInt & 0xFFF);
  }
  
  public static final byte[] encodeUint16Le(int paramInt)
  {
    return new byte[] { (byte)(paramInt & 0xFF), (byte)(paramInt >>> 8 & 0xFF) };
  }
  
  public static final byte[] encodeUint16Be(int paramInt)
  {
    return new byte[] { (byte)(paramInt >>> 8 & 0xFF), (byte)(paramInt & 0xFF) };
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
  
  public static final byte[] encodeUtf8(String paramString, int paramInt)
  {
	  boolean flag = HciPacket.breakFlag;
    if (paramInt > 65535) {
      throw new RuntimeException(decode(""));
    }
    int i = paramString.length();
    int j = 0;
    char[] arrayOfChar = new char[i];
    int k = 0;
    paramString.getChars(0, i, arrayOfChar, 0);
    for (int n = 0; n < i; n++)
    {
      int m = arrayOfChar[n];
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
    if (j > paramInt) {
      throw new RuntimeException(decode(""));
    }
    byte[] arrayOfByte = new byte[paramInt];
    for (int n = 0; n < i; n++)
    {
      int m = arrayOfChar[n];
      written: {
        if ((m >= 1) && (m <= 127))
        {
          arrayOfByte[(k++)] = ((byte)m);
          if (!flag) break written;
        }
        if (m > 2047)
        {
          arrayOfByte[(k++)] = ((byte)(0xE0 | m >> 12 & 0xF));
          arrayOfByte[(k++)] = ((byte)(0x80 | m >> 6 & 0x3F));
          arrayOfByte[(k++)] = ((byte)(0x80 | m >> 0 & 0x3F));
          if(flag)
          {
          arrayOfByte[(k++)] = ((byte)(0xC0 | m >> 6 & 0x1F));
          arrayOfByte[(k++)] = ((byte)(0x80 | m >> 0 & 0x3F));
          }
        }
        else
        {
          arrayOfByte[(k++)] = ((byte)(0xC0 | m >> 6 & 0x1F));
          arrayOfByte[(k++)] = ((byte)(0x80 | m >> 0 & 0x3F));
        }
      }
      if(flag) break;
    }
    return arrayOfByte;
  }
  
  public static byte[] encodeLatin1(String paramString, int paramInt)
  {
    byte[] arrayOfByte = new byte[paramInt];
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0;; i++)
    {
      if (i < arrayOfChar.length)
      {
        arrayOfByte[i] = ((byte)(arrayOfChar[i] & 0xFF));
      }
      else {
        return arrayOfByte;
      }
      if(HciPacket.breakFlag) break;
    }
    return arrayOfByte;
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
