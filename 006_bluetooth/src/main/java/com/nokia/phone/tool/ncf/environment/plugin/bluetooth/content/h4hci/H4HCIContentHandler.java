package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.h4hci;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.BTContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.GenericHciPacket;

/**
 * Content handler of products that speak the HCI UART transport layer (H4).
 */
public class H4HCIContentHandler extends BTContentHandler {

    protected void readPackets() throws Exception {
        GenericHciPacket packet = new GenericHciPacket();
        while (true) {
            packet.readFrom(getInput());
            writeToController(packet.getData());
        }
    }

    public void convertToTarget(byte[] h4Packet) {
        writeMessageToTarget(h4Packet);
    }
}
