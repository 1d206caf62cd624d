/*
 * Wraps an HCI command, ACL data or event packet in a frame with a 4-byte header: a 16-bit type
 * code at byte 0 (129, 130 or 132) and a 16-bit payload length at byte 2, padded with one zero
 * byte when the payload length is odd. A frame is built from an existing packet or read from a
 * stream with readFrom, and toPacket turns it back into the matching packet class. The result is a
 * view over the frame's array starting after the header. writeTo sends the whole frame, and
 * toString prints the header and then hands the payload to a packet of the matching class for
 * formatting.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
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
  
  /**
   * When breakFlag is clear, the first instanceof match picks the type code: CommandPacket gives
   * 129, EventPacket 132 and AclDataPacket 130. Any other packet class throws
   * IllegalArgumentException before any header is written.
   */
  public HciFramePacket(HciPacket packet)
  {
	  boolean flag = HciPacket.breakFlag;
    this.data = new byte[4];
    this.offset = 0;
    this.length = 4;
    int i;
    detect: {
      if ((packet instanceof CommandPacket))
      {
        i = 129;
        if(!flag) break detect;
      }
      if ((packet instanceof EventPacket))
      {
        i = 132;
        if(!flag) break detect;
      }
      if ((packet instanceof AclDataPacket))
      {
        i = 130;
        if(!flag) break detect;
      }
      throw new IllegalArgumentException(decode(""));
    }
    setUInt16(0, i);
    // The length field holds only the inner packet's length, not the header or pad byte, so a
    // 3-byte event gives a length field of 3 and, after padding, a frame of 8 bytes.
    setUInt16(2, packet.getLength());
    appendBytes(packet.getData(), packet.getOffset(), packet.getLength());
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
  
  /**
   * Returns a new packet whose content starts at offset + 4 in this frame's array and spans the
   * length field. An unknown type code gives null, so callers must check.
   */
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
  
  public void readFrom(InputStream in)
    throws IOException
  {
	  boolean flag = HciPacket.breakFlag;
    // The old content is cleared before reading, so if an IOException escapes, data is null and
    // offset is -1 rather than left holding a stale frame.
    this.data = null;
    this.offset = -1;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    int i = readUnsignedShort(in);
    // Skips whole 16-bit words until one equals a known type code, which resynchronises on a
    // stream that starts mid-frame. A stream that ends first raises EOFException from
    // readUnsignedShort.
    while ((i != 129) && (i != 130) && (i != 132))
    { 
    	i = readUnsignedShort(in);
        if(flag) break;
    }
    // Both header words are written back low byte first, in the same order they were read, so the
    // buffered frame matches the bytes on the wire.
    buffer.write(i & 0xFF);
    buffer.write(i >>> 8 & 0xFF);
    int j = readUnsignedShort(in);
    buffer.write(j & 0xFF);
    buffer.write(j >>> 8 & 0xFF);
    int k = 0;
    while (k < j)
    {
      buffer.write(in.read());
      k++;
      if (flag) break;
    }
    // With an odd length, bytes are skipped up to the next zero byte, and that zero byte is stored
    // as the pad. For example, length 3 followed by 0x00 yields an 8-byte frame. If the stream
    // ends while searching, EOFException is thrown.
    if (j % 2 > 0)
    {
      int m = in.read();
      while (m != 0)
      {
    	  if (m < 0)
    	    throw new EOFException();
    	  m = in.read();
          if (flag) break;
      }
      buffer.write(m);
    }
    this.data = buffer.toByteArray();
    this.offset = 0;
    this.length = this.data.length;
  }
  
  public void writeTo(OutputStream out)
    throws IOException
  {
    // Writes the frame's whole slice, header and pad included, then flushes so the frame is not
    // held in a buffered stream.
    out.write(getData(), getOffset(), getLength());
    out.flush();
  }
  
  public String toString()
  {
	  boolean flag = HciPacket.breakFlag;
    String str = "";
    str = str + decode("");
    int i = getType();
    str = str + decode("");
    HciPacket payload;
    switch (i)
    {
    case 129: 
      str = str + decode("") + toHex(i) + "";
      payload = new CommandPacket();
      break;
    case 130: 
        str = str + decode("") + toHex(i) + "";
        payload = new AclDataPacket();
        break;
    case 132: 
        str = str + decode("") + toHex(i) + "";
        payload = new EventPacket();
        break;
    default:
        payload = new HciPacket();
        str = str + decode("") + toHex(i) + "";
        break;
    }
    str = str + "\n";
    int j = getPayloadLength();
    str = str + decode("") + j + decode("") + toHex(j) + decode("");
    str = str + decode("");
    // The helper packet is pointed at the payload inside this frame's array, so its toString
    // formats the same bytes that toPacket would expose.
    payload.setContent(this.data, this.offset + getHeaderSize(), getPayloadLength());
    str = str + payload.toString();
    str = str + decode("");
    if(flag) {PacketFlags.toggled = !PacketFlags.toggled;}
    return str;
  }
  
  /**
   * Reads two bytes as an unsigned little-endian value. For example, 0x84 then 0x00 gives 132. If
   * either read returns -1, the OR of the two is negative and EOFException is thrown.
   */
  private int readUnsignedShort(InputStream in)
    throws IOException
  {
    int low = in.read();
    int high = in.read();
    if ((low | high) < 0)
      throw new EOFException();
    return low | high << 8;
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
        // Each character is XORed with the key chosen by its index mod 5, so characters 0 and 5
        // use the same key. The loop ends once every index has been processed.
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
