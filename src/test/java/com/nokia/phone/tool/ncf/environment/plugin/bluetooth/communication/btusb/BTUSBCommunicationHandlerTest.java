package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.communication.btusb;

import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.nio.ByteBuffer;

import org.junit.Test;

public class BTUSBCommunicationHandlerTest {

    private static BTUSBCommunicationHandler handler() {
        PipelineHandler pipe = new PipelineHandler("BT", "");
        pipe.setIntegrationPath(System.getProperty("java.io.tmpdir"));
        BTUSBCommunicationHandler handler = new BTUSBCommunicationHandler();
        handler.init(pipe);
        handler.setDeviceName("dongle");
        return handler;
    }

    /** The dongle's native library is not there: starting fails with the handler's exception. */
    @Test(expected = CommunicationHandlerException.class)
    public void startWithoutTheNativeLibraryFailsCleanly() throws Exception {
        handler().start();
    }

    /** Nor can anything be sent: the send fails too. */
    @Test(expected = CommunicationHandlerException.class)
    public void sendWithoutTheNativeLibraryFails() throws Exception {
        handler().send(ByteBuffer.wrap(new byte[] {1, 2, 3}));
    }
}
