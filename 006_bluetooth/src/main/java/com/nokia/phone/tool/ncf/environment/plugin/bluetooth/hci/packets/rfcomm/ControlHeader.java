package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.rfcomm;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;

/**
 * Control header.
 * 
 * Header bits
 * idx: bits: mask    meaning
 *  0:   0-5: 0x3f    code
 *  1:   0-3: 0x0f    low nibble
 *  1:   4-7: 0xf0    high nibble
 *  2:   0-5: 0x3f    count
 *  3:        0xff    third byte
 *  4-5       0xffff  handle
 *  6:        0xff    sixth byte
 *  7:   0-2: 0x07    seventh byte
 */
public class ControlHeader extends PacketFlags {
    public static final int CONVERGENCE_LAYER_1 = 0;
    public static final int CONVERGENCE_LAYER_2 = 1;
    public static final int CONVERGENCE_LAYER_3 = 2;
    public static final int CONVERGENCE_LAYER_4 = 3;

    public static final int FRAME_TYPE_I = 2;
    public static final int FRAME_TYPE_UI = 1;
    public static final int FRAME_TYPE_UIH = 0;

    public ControlHeader() {
        data = new byte[8];
        offset = 0;
        length = data.length;
    }

    /**
     * Extracts the command code.
     * @return Code
     */
    public int getCode() {
        return getByte(0) & 0x3f;
    }

    /**
     * Sets the command code.
     * @param value code
     */
    public void setCode(int value) {
        setByte(0, value & 0x3f);
    }

    /**
     * Extracts the low nibble of byte 1.
     * @return integer value of the 4 bits.
     */
    public int getLowNibble() {
        return getByte(1) & 0xf;
    }

    /**
     * Sets the low nibble.
     * @param n 4bit nibble
     */
    public void setLowNibble(int n) {
        setByte(1, n & 0xf | getByte(1) & 0xf0);
    }

    /**
     * Extracts the high nibble of byte 1.
     * @return integer value of the 4 bits.
     */
    public int getHighNibble() {
        return getByte(1) >>> 4 & 0xf;
    }

    public void loadFrom(Segment segment) {
        byte[] data = segment.getData();
        super.setContent(data, 0, data.length);
    }

	/**
     * Set the higher nibble.
     * @param value nibble
     */
    public void setHighNibble(int value) {
        setByte(1, (value & 0xf) << 4 | getLowNibble());
    }

    /**
     * Extracts the low 6 bits of byte 2.
     * @return value of the 6 bits.
     */
    public int getCount() {
        return getByte(2) & 0x3f;
    }

    /**
     * Set the count.
     * @param value value
     */
    public void setCount(int value) {
        setByte(2, value & 0x3f);
    }

    /**
     * Extracts the third byte
     * @return Byte value.
     */
    public int getThird() {
        return getByte(3);
    }

    /**
     * Sets the third byte
     * @param value byte value
     */
    public void setThird(int value) {
        setByte(3, value);
    }

    /**
     * Extracts the handle: two bytes.
     * @return Handle value.
     */
    public int getHandle() {
        return getUInt16(4);
    }

    /**
     * Sets the handle
     * @param value handle
     */
    public void setHandle(int value) {
        setUInt16(4, value & 0xffff);
    }

    /**
     * Extracts the sixth byte (after handle).
     * @return Integer value of the 8 bits.
     */
    public int getSixth() {
        return getByte(6);
    }

    /**
     * Sets the sixth byte (after handle).
     * @param value value
     */
    public void setSixth(int value) {
        setByte(6, value);
    }

    /**
     * Extracts the 7th byte.
     * @return Integer value of the byte.
     */
    public int getSeventh() {
        return getByte(7);
    }
    
    public int getSeventhAlias() {
        return getSeventh();
    }

    /**
     * Sets the 7th byte to the low 3 bits of the value.
     * @param value value of low 3 bits.
     */
    public void setSeventh(int value) {
        setByte(7, value & 7);
    }

    public void setSeventhAlias(int value) {
        setSeventh(value);
    }

    /**
     * Lists the header fields.
     *  
     * @return Text of the header fields.
     */
    public String toString() {
        boolean trace = Segment.tracing;
        String d = decodeText("");
        d += decodeText("") + getThird();
        d += decodeText("") + getHighNibble();
        d += decodeText("") + getCode();
        d += decodeText("") + getLowNibble();
        d += decodeText("") + getHandle();
        d += decodeText("") + getSixth();
        d += decodeText("") + getCount();
        d += decodeText("") + getSeventh() + "";
        if (PacketFlags.debugFlag) {
            Segment.tracing = !trace;
        }
        return d;
    }
    
    private static String decodeText(String s) {
        char ch[] = s.toCharArray();
        int len = ch.length;
        int i = 0;
        if (s.length() == 0) return s;
        do {
            ch[i] = (char) (ch[i] ^ ((i % 5) == 0 ? 125 : ((i % 5) == 1 ? 123 : ((i % 5) == 2 ? 92 : ((i % 5) == 3 ? 43 : 89)))));
            i++;
        } while (i < len);
        return new String(ch);
    }

}
