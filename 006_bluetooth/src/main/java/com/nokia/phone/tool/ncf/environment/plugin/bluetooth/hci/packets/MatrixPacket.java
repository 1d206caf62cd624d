/*
 * Treats a byte region as a grid of columns and rows whose element widths come from a sizes array.
 * offsetOf converts a column and row into a byte offset relative to the region start, and the
 * typed getters pass that offset to the inherited readers. setDimensions must run before any
 * lookup, since it stores the sizes, columns and rows that offsetOf relies on. toString walks
 * every cell and hex-dumps each one.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

public class MatrixPacket
  extends PacketFlags
{
  protected int[] sizes;
  protected int columns;
  protected int rows;
  protected int total;
  
  public MatrixPacket() {}
  
  public MatrixPacket(byte[] buf, int offset, int length, int columnCount, int rowCount, int[] elementSizes)
  {
    super(buf, offset, length);
    setDimensions(columnCount, rowCount, elementSizes);
  }
  
  /**
   * Stores the shape and sums sizes[0] through sizes[columnCount-1] into total. The sizes array
   * must therefore have at least columnCount entries, or ArrayIndexOutOfBoundsException is thrown.
   */
  public void setDimensions(int columnCount, int rowCount, int[] elementSizes)
  {
    this.columns = columnCount;
    this.sizes = elementSizes;
    this.rows = rowCount;
    this.total = 0;
    for (int i = 0;;)
    {
      if (i < columnCount) {
        this.total += this.sizes[i];
      } else {
        return;
      }
      if (HciPacket.breakFlag) break;
      i++;
    }
  }
  
  /**
   * Adds columns * sizes[j] for each row before the target, then column * sizes[row]. With 3
   * columns and sizes {2, 4}, cell (1, 1) is at 3*2 + 1*4 = 10. The sizes array needs more than
   * row entries.
   */
  public int offsetOf(int column, int row)
  {
    int i = 0;
    for (int j = 0;;)
    {
      if (j < row) {
        i += this.columns * this.sizes[j];
      } else {
        return i + column * this.sizes[row];
      }
      if (HciPacket.breakFlag) return i + column * this.sizes[row];
      j++;
    }
  }
  
  public int getByteAt(int column, int row)
  {
    return getByte(offsetOf(column, row));
  }
  
  public int getShortAt(int column, int row)
  {
    return getUInt16(offsetOf(column, row));
  }
  
  public int getIntAt(int column, int row)
  {
    return readInt(offsetOf(column, row));
  }
  
  public long getLongAt(int column, int row)
  {
    return readLong(offsetOf(column, row));
  }
  
  public byte[] getBytesAt(int column, int row, int count)
  {
    return readBytes(offsetOf(column, row), count);
  }
  
  public String getStringAt(int column, int row, int count)
  {
    return readString(offsetOf(column, row), count);
  }
  
  public String toString()
  {
	  boolean flag = HciPacket.breakFlag;
    String str = decode("");
    str = str + decode("") + this.columns + "\n";
    str = str + decode("") + this.rows + "\n";
    str = str + decode("");
    for (int i = 0;;)
    {
    
      if (i < this.sizes.length)
      {
        str = str + this.sizes[i] + "";
        if(flag)
          break;
        i++;
      } else {
        break;
      }
    }
    str = str + decode("");
    str = str + decode("");
    for (int j = 0;; j++)
    {
      
      if (j >= this.rows) {
    	  
        break;
      }

      for (int k = 0;;)
      {
      
        if (k < this.columns)
        {
          // offsetOf is relative to the region, so this.offset is added to get the absolute
          // position in data that hexDump needs.
          int m = this.offset + offsetOf(k, j);
          // The width shown for a cell is taken from sizes by column index.
          int n = this.sizes[k];
          str = str + decode("") + k + decode("") + j + decode("") + m + decode("") + n + "\n";
          str = str + decode("");
          str = str + hexDump(this.data, m, n, 4, decode(""));
          str = str + decode("");
        }
        else {
          break;
        }
        k++;
        if (flag) break;
      }
      if (flag) break;
    }
    str = str + decode("");
    return str;
  }
  
  // XORs each character with a repeating five-value key
  private static String decode(String str)
  {
    char[] arrayOfChar = str.toCharArray();
    int i = arrayOfChar.length;
    int j = 0;
    int done;
    if (i <= 1) {
      done = 0;
    } else {
      done = 1;
    }
    if (str.length() == 0) return str;
    for (;;)
    {
      if (done != 0)
      {
        if (j >= i) {
          return new String(arrayOfChar);
        }
        done = 0;
        continue;
      }
      char[] chars = arrayOfChar;
      int index = j;
      for (;;)
      {
        // Each character is XORed with the key at position index mod 5 and written back into the
        // same array. The result is returned once every index is done.
        char c = chars[index];
        int key;
        switch (j % 5)
        {
        case 0: 
          key = 57; break;
        case 1: 
          key = 80; break;
        case 2: 
          key = 79; break;
        case 3: 
          key = 54; break;
        default: 
          key = 77;
        }
        chars[index] = ((char)(c ^ key));
        j++;
        if (i != 0)
        {
          done = 1;
          break;
        }
        chars = arrayOfChar;
        index = i;
      }
    }
  }
}
