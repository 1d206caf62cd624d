package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The virtual COM port handler without its port, which the native library opens. */
public class VCOMHandlerTest {

    @Test
    public void sendsTheFilledPartOfALargerHeapBuffer() throws Exception {
        ByteBuffer message = ByteBuffer.allocate(64);
        message.put(new byte[] { 1, 2, 3 });
        new VCOMHandler().send(message);
    }
}
