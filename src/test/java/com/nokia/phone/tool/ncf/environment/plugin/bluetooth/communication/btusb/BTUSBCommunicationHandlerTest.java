package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.communication.btusb;

import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import org.junit.Test;

public class BTUSBCommunicationHandlerTest {

    /** The dongle's native library is not there: starting fails with the handler's exception. */
    @Test(expected = CommunicationHandlerException.class)
    public void startWithoutTheNativeLibraryFailsCleanly() throws Exception {
        PipelineHandler pipe = new PipelineHandler("BT", "");
        pipe.setIntegrationPath(System.getProperty("java.io.tmpdir"));
        BTUSBCommunicationHandler handler = new BTUSBCommunicationHandler();
        handler.init(pipe);
        handler.setDeviceName("dongle");
        handler.start();
    }
}
