package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com;

import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.nio.ByteBuffer;

/**
 * Communication handler of a product on a serial port. Serial ports are devices that
 * this program does not drive here: the handler cannot be started.
 */
public class ComHandler extends AbsComHandler {

    public void start() throws CommunicationHandlerException {
        throw new CommunicationHandlerException("no serial port");
    }

    public void stop() {
    }

    protected void send(ByteBuffer pMessage) throws CommunicationHandlerException {
        throw new CommunicationHandlerException("no serial port");
    }
}
