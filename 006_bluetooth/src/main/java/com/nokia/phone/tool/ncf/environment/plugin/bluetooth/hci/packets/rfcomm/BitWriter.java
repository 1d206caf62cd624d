package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.rfcomm;

import com.nokia.phone.tool.ncf.base.util.crc.CRCModel;

import java.io.ByteArrayOutputStream;

/**
 * Collects the header bytes of a frame and gives their frame check
 * sequence: the CRC-8 of TS 07.10 that RFCOMM uses.
 */
public class BitWriter {

    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(int value) {
        bytes.write(value);
    }

    /**
     * Returns the frame check sequence of the appended bytes.
     */
    public int getValue() {
        byte[] buf = bytes.toByteArray();
        return (int) CRCModel.CRC8.calculate(buf, 0, buf.length);
    }

    public boolean matches(int fcs) {
        return getValue() == fcs;
    }
}
