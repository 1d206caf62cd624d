/*
 * Forwards pipeline reads and writes to a ByteChannel, which must be set through setChannel before
 * either is called. Closing the reader or the writer closes the whole service.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

public abstract class NioWrapper extends AbsCommunicationHandler {

	private ByteChannel channel;

	@Override
	public void init() {

	}

	@Override
	public int read(ByteBuffer buffer) throws Exception {
		int result = channel.read(buffer);

		// Both end of stream (-1) and a zero-byte read stop the handler, and the caller still gets
		// that result.
		if (result <= 0)
			super.stop();

		return result;
	}

	@Override
	public int write(ByteBuffer buffer) throws Exception {
		int result = channel.write(buffer);

		if (result <= 0)
			this.closeService();

		return result;
	}

	@Override
	public void closeReader() {
		this.closeService(); 
	}

	@Override
	public void closeWriter() {
		this.closeService(); 
	}

	@Override
	public void closeService() {
		super.closeService(); 
	}

	public void setChannel(ByteChannel channel) {
		this.channel = channel;
	}
	
	public ByteChannel getChannel() {
		return channel;
	}
}
