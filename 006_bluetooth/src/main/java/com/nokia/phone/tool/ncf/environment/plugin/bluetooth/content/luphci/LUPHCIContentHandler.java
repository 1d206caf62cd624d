package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.luphci;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.BTContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.GenericHciPacket;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.HciFramePacket;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.HciPacket;

import java.io.ByteArrayOutputStream;

/**
 * Content handler of products that send their HCI packets in LUP frames.
 */
public class LUPHCIContentHandler extends BTContentHandler {

    protected void readPackets() throws Exception {
        HciFramePacket frame = new HciFramePacket();
        while (true) {
            frame.readFrom(getInput());
            HciPacket packet = frame.toPacket();
            if (packet != null) {
                writeToController(new GenericHciPacket(packet).getData());
            }
        }
    }

    public void convertToTarget(byte[] h4Packet) {
        try {
            HciPacket packet = new GenericHciPacket(h4Packet, 0, h4Packet.length).getPacket();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new HciFramePacket(packet).writeTo(out);
            writeMessageToTarget(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
