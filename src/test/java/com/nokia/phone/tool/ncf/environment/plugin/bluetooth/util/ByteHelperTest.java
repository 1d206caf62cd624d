package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteHelperTest {

    /**
     * The padding and separator are hidden strings (empty), so the digits
     * run together; the line ends after the last byte.
     */
    @Test
    public void formatsBytesAsHexWithTheEmptyHiddenSeparators() {
        assertEquals("1aff\n", ByteHelper.getByteArrayAsHexString(new byte[] {0x01, 0x0a, (byte) 0xff}));
    }
}
