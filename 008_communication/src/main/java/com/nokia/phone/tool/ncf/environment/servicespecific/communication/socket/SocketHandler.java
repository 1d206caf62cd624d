/*
 * Binds the channel-based handler to a host and port. A writer opens and connects its own
 * SocketChannel in init, while other service types must already have a channel set. Reading,
 * writing and closing come from the inherited channel code.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket;

import com.nokia.phone.tool.ncf.pipeline.BaseService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class SocketHandler extends NioWrapper {

	private int port;
	private String url;

	@Override
	public void init() {
		InetSocketAddress isa = new InetSocketAddress(url, port);
		// Writers open their own connection; other services need a channel set beforehand.
		if(this.type == BaseService.WRITER) {
			try {
				SocketChannel sc = SocketChannel.open();
				try {
					// The channel opens in blocking mode, so this waits until connected. On
					// failure it is closed before rethrowing so the socket is not left open.
					sc.connect(isa);
				} catch (IOException ce) {
					sc.close();
					throw ce;
				}
				super.setChannel(sc);
			} catch (IOException e) {
				// A failed connect is only printed, so no channel is set here.
				e.printStackTrace();
			}
		}
		else if(this.getChannel() == null) {
			System.out.println("SOCKET HANDLER: INITALIZATION ERROR");
		}
	}

	@Override
	public void initReader() {

	}

	@Override
	public void initWriter() {

	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getPort() {
		return port;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
