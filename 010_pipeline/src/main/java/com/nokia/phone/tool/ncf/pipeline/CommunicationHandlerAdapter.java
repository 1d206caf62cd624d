package com.nokia.phone.tool.ncf.pipeline;

import java.nio.ByteBuffer;

/**
 * The communication handler of a pipeline built over a handler of the older API
 * (AbsCommunicationHandler): start opens it and reads from it in a thread of its own, each message
 * read goes to the pipeline; the pipeline's messages to the product are written to it.
 */
class CommunicationHandlerAdapter extends AbsComHandler implements Runnable {

    private AbsCommunicationHandler mbrHandler;

    CommunicationHandlerAdapter(AbsCommunicationHandler pHandler) {
        mbrHandler = pHandler;
    }

    public void start() throws CommunicationHandlerException {
        try {
            mbrHandler.init();
            mbrHandler.initReader();
            mbrHandler.initWriter();
        } catch (Exception ex) {
            throw new CommunicationHandlerException(ex.toString());
        }
        mbrHandler.mbrRunning = true;
        Thread reader = new Thread(this);
        reader.setDaemon(true);
        reader.start();
    }

    public void stop() throws CommunicationHandlerException {
        mbrHandler.stop();
        try {
            mbrHandler.closeReader();
            mbrHandler.closeWriter();
        } catch (Exception ex) {
            throw new CommunicationHandlerException(ex.toString());
        }
    }

    /**
     * Writes the message, from its start, to the handler.
     */
    protected void send(ByteBuffer pMessage) throws CommunicationHandlerException {
        pMessage.rewind();
        try {
            mbrHandler.write(pMessage);
        } catch (Exception ex) {
            throw new CommunicationHandlerException(ex.toString());
        }
    }

    /**
     * Reads messages from the handler and passes each to the pipeline until the handler stops or
     * its stream ends.
     */
    public void run() {
        try {
            while (mbrHandler.mbrRunning) {
                ByteBuffer buffer = createNewByteBuffer();
                int count = mbrHandler.read(buffer);
                if (count < 0) {
                    break;
                }
                if (count > 0) {
                    byte[] message = new byte[count];
                    buffer.flip();
                    buffer.get(message);
                    receive(createNewByteBuffer(message));
                }
            }
        } catch (Exception ex) {
            if (mbrHandler.mbrRunning) {
                ex.printStackTrace();
            }
        }
    }
}
