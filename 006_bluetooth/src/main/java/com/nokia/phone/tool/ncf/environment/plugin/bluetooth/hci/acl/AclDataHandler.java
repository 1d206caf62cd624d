package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.acl;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.CommandBuilder;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCICommandHandler;

/**
 * Relays the ACL data packets of a host to the host at the other end of
 * the link and reports each packet completed to the sender.
 */
public class AclDataHandler {

    private String path;
    private HCICommandHandler commandHandler;
    private CommandBuilder builder = new CommandBuilder();

    public AclDataHandler(String path, HCICommandHandler commandHandler) {
        this.path = path;
        this.commandHandler = commandHandler;
    }

    /**
     * @param packet ACL data packet: handle and flags (2), length (2), data
     */
    public synchronized void processData(byte[] packet) {
        int handle = (packet[0] & 0xFF) | (packet[1] & 0x0F) << 8;
        HCICommandHandler peer = commandHandler.getHandlerForConnection(handle);
        if (peer != null) {
            peer.logCommand(path, packet);
        }
        // Number_Of_Completed_Packets: one packet of the handle
        builder.reset();
        builder.setEventCode((byte) 0x13);
        builder.append((byte) 1);
        builder.append(new byte[] { packet[0], (byte) (packet[1] & 0x0F), 0x01, 0x00 });
        commandHandler.sendPacket(builder.build());
    }
}
