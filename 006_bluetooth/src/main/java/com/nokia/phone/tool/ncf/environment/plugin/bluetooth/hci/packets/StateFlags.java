/*
 * Holds a global static int, zero unless set, that ControlPacket checks before flipping
 * toggleFlag.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

public class StateFlags {

	public static int __st = 0;
}
