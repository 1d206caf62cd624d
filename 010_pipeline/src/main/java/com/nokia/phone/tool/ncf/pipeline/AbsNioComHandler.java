/*
 * Adds channel-based I/O to a communication handler. A subclass sets a read channel and a write
 * channel through the setters, then calls readChannel to fill a buffer from the product and
 * writeChannel to push a whole buffer to it. Both methods turn channel failures into
 * CommunicationHandlerException, so callers only handle that one type. The two channels are held
 * separately and may be the same object or different ones.
 */
package com.nokia.phone.tool.ncf.pipeline;

import com.nokia.phone.tool.ncf.base.util.Debug;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public abstract class AbsNioComHandler extends AbsComHandler {

    /**
     * Used only by writeChannel; null until setWriteChannel is called.
     */
    protected ByteChannel   mbrWriteChannel;

    /**
     * Used only by readChannel; null until setReadChannel is called.
     */
    protected ByteChannel   mbrReadChannel;

    /**
     * Reads from the read channel into the given buffer.
     * @param pBuf
     * @return the number of bytes read
     * @throws CommunicationHandlerException
     */
    public int readChannel(ByteBuffer pBuf) throws CommunicationHandlerException {
        int readBytes = 0;
        try {
            readBytes = mbrReadChannel.read(pBuf);
            // If the read filled the buffer up to its limit, the limit is cut to the count read.
            // For example, a 16-byte buffer read from position 0 that receives 16 bytes keeps
            // limit 16, while a partial read leaves the limit unchanged.
            if (pBuf.position() == pBuf.limit()) {
                pBuf.limit(readBytes);
            }
            return readBytes;
        } catch (Exception ex) {
            // Any exception from the read or the limit change, including one from a null channel,
            // is rethrown as CommunicationHandlerException, and the original cause is not
            // attached.
            throw new CommunicationHandlerException(decodeString(""));
        }
    }

    /**
     * Writes the whole given buffer to the write channel.
     * @param pBuf
     * @throws CommunicationHandlerException
     */
    public void writeChannel(ByteBuffer pBuf) throws CommunicationHandlerException {
        int errors = ContentHandlerException.errorCount;
        try {
            // Rewinding sends the buffer from index 0 up to its limit, whatever its position. A
            // buffer built by createNewByteBuffer(byte[]) has its position at the end, so without
            // this step nothing would be written.
            pBuf.rewind();
            // Only one write call is made. A count of zero or less is treated as failure, while a
            // short positive count is accepted.
            int writtenBytes = mbrWriteChannel.write(pBuf);
            if (writtenBytes <= 0) {
                throw new CommunicationHandlerException(decodeString("")); //$NON-NLS-1$
            }
            logDebug(decodeString("") + writtenBytes //$NON-NLS-1$
             + decodeString("")); //$NON-NLS-1$

        } catch (IOException ex) {
            throw new CommunicationHandlerException(decodeString("") + ex.toString()); //$NON-NLS-1$
        }
        if (errors != 0) {
            transferCount++;
        }
    }

    /**
     * Does nothing here; since it is public and not final, a subclass can override it to release
     * its read side.
     */
    public void closeReader() {
        return;
    }

    public void closeWriter() {
        return;
    }

    /**
     * @param pWriteChannel The mbrWriteChannel to set.
     */
    public void setWriteChannel(ByteChannel pWriteChannel) {
        mbrWriteChannel = pWriteChannel;
    }

    /**
     * @return Returns the mbrWriteChannel.
     */
    public ByteChannel getWriteChannel() {
        return mbrWriteChannel;
    }

    /**
     * @param pReadChannel The mbrReadChannel to set.
     */
    public void setReadChannel(ByteChannel pReadChannel) {
        mbrReadChannel = pReadChannel;
    }

    /**
     * @return Returns the mbrReadChannel.
     */
    public ByteChannel getReadChannel() {
        return mbrReadChannel;
    }

    private void logDebug(String pMsg) {
        Debug.writeLog(this, pMsg);
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decodeString(String pText) {
        // Each char is XORed with one of five keys chosen by index modulo 5, so index 7 uses key
        // 33. Applying the method twice restores the input.
        char[] chars = pText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
