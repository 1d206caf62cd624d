/*
 * Callback that passes a ByteBuffer of data to its implementer.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.communication.btusb;

import java.nio.ByteBuffer;

public interface IBTUSBHCIDataListener {
	abstract void dataReceived(ByteBuffer buffer);
}
