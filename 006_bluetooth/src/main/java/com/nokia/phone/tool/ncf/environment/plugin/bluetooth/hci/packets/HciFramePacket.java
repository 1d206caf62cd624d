package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HciFramePacket
  extends HciPacket
{
  public static final int TYPE_129 = 129;
  public static final int TYPE_130 = 130;
  public static final int TYPE_132 = 132;
  
  public HciFramePacket()
  {
    this.data = new byte[5];
    this.offset = 0;
  }
  
  public HciFramePacket(HciPacket paramHciPacket)
  {
	  boolean flag = HciPacket.breakFlag;
    this.data = new byte[4];
    this.offset = 0;
    this.length = 4;
    int i;
    detect: {
      if ((paramHciPacket instanceof CommandPacket))
      {
        i = 129;
        if(!flag) break detect;
      }
      if ((paramHciPacket instanceof EventPacket))
      {
        i = 132;
        if(!flag) break detect;
      }
      if ((paramHciPacket instanceof AclDataPacket))
      {
        i = 130;
        if(!flag) break detect;
      }
      throw new IllegalArgumentException(decode(""));
    }
    setUInt16(0, i);
    setUInt16(2, paramHciPacket.getLength());
    appendBytes(paramHciPacket.getData(), paramHciPacket.getOffset(), paramHciPacket.getLength());
    // pad to an even length
    if (getLength() % 2 > 0) {
      append2(PacketCodec.encodeUint8(0));
    }
  }
  
  public int getPayloadLength()
  {
    return getUInt16(2);
  }
  

  
  public int getHeaderSize()
  {
    return 4;
  }
  
  public int getType()
  {
    return getUInt16(0);
  }
  
  public HciPacket toPacket()
  {
    switch (getType())
    {
    case 129: 
      return new CommandPacket(this.data, this.offset + getHeaderSize(), getPayloadLength());
    case 130: 
      return new AclDataPacket(this.data, this.offset + getHeaderSize(), getPayloadLength());
    case 132: 
      return new EventPacket(this.data, this.offset + getHeaderSize(), getPayloadLength());
    }
    return null;
  }
  
  public void readFrom(InputStream paramInputStream)
    throws IOException
  {
	  boolean flag = HciPacket.breakFlag;
    this.data = null;
    this.offset = -1;
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    int i = readUnsignedShort(paramInputStream);
    while ((i != 129) && (i != 130) && (i != 132))
    { 
    	i = readUnsignedShort(paramInputStream);
        if(flag) break;
    }
    localByteArrayOutputStream.write(i & 0xFF);
    localByteArrayOutputStream.write(i >>> 8 & 0xFF);
    int j = readUnsignedShort(paramInputStream);
    localByteArrayOutputStream.write(j & 0xFF);
    localByteArrayOutputStream.write(j >>> 8 & 0xFF);
    int k = 0;
    while (k < j)
    {
      localByteArrayOutputStream.write(paramInputStream.read());
      k++;
      if (flag) break;
    }
    if (j % 2 > 0)
    {
      int m = paramInputStream.read();
      while (m != 0)
      {
    	  m = paramInputStream.read();
          if (flag) break;
      }
      localByteArrayOutputStream.write(m);
    }
    this.data = localByteArrayOutputStream.toByteArray();
    this.offset = 0;
    this.length = this.data.length;
  }
  
  public void writeTo(OutputStream paramOutputStream)
    throws IOException
  {
    paramOutputStream.write(getData(), getOffset(), getLength());
    paramOutputStream.flush();
  }
  
  public String toString()
  {
	  boolean flag = HciPacket.breakFlag;
    String str = "";
    str = str + decode("");
    int i = getType();
    str = str + decode("");
    HciPacket localHciPacket;
    switch (i)
    {
    case 129: 
      str = str + decode("") + toHex(i) + "";
      localHciPacket = new CommandPacket();
      break;
    case 130: 
        str = str + decode("") + toHex(i) + "";
        localHciPacket = new AclDataPacket();
        break;
    case 132: 
        str = str + decode("") + toHex(i) + "";
        localHciPacket = new EventPacket();
        break;
    default:
        localHciPacket = new HciPacket();
        str = str + decode("") + toHex(i) + "";
        break;
    }
    str = str + "\n";
    int j = getPayloadLength();
    str = str + decode("") + j + decode("") + toHex(j) + decode("");
    str = str + decode("");
    localHciPacket.setContent(this.data, this.offset + getHeaderSize(), getPayloadLength());
    str = str + localHciPacket.toString();
    str = str + decode("");
    if(flag) {PacketFlags.toggled = !PacketFlags.toggled;}
    return str;
  }
  
  private int readUnsignedShort(InputStream paramInputStream)
    throws IOException
  {
    return paramInputStream.read() | paramInputStream.read() << 8;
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
          key = 81; break;
        case 1: 
          key = 118; break;
        case 2: 
          key = 124; break;
        case 3: 
          key = 82; break;
        default: 
          key = 39;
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
