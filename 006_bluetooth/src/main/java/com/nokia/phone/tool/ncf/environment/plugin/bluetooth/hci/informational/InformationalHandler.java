/*
 * Builds the Command Complete reply to an informational command: it echoes the command's opcode,
 * picks the return parameters by its OCF, and sends the packet through the command handler.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.informational;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.CommandBuilder;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCICommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCIConstants;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

/**
 * Answers the informational commands (OGF 4) with a Command Complete event.
 * Codes and parameters: Bluetooth 1.1 HCI specification.
 */
public class InformationalHandler {

    private HCICommandHandler commandHandler;
    private CommandBuilder builder = new CommandBuilder();

    public InformationalHandler(HCICommandHandler commandHandler) {
        this.commandHandler = commandHandler;
    }

    public void processCommand(byte[] command) {
        byte[] opcode = ByteHelper.getOPCode(command);
        // The builder is a field reused for every command, so reset clears the previous reply
        // before this one is assembled.
        builder.reset();
        builder.setEventCode((byte) 14);
        // Command Complete parameters come in this order: the number of command packets the host
        // may send, the echoed opcode, then each case's status byte and return parameters.
        builder.append((byte) 4);
        builder.append(opcode);
        switch (ByteHelper.getOCF(opcode)) {
            case 0x01: // Read_Local_Version_Information: HCI and LMP version 1.1
                builder.append(new byte[] { 0x00, 0x01, 0x00, 0x00, 0x01 });
                builder.append(HCIConstants.MANUFACTURER_NAME);
                builder.append(HCIConstants.LMP_SUBVERSION);
                break;
            case 0x03: // Read_Local_Supported_Features
                builder.append((byte) 0x00);
                builder.append(HCIConstants.LMP_FEATURES_REMOTE_DEVICE);
                break;
            case 0x05: // Read_Buffer_Size: 8 ACL packets of 672 bytes, 8 SCO packets of 64 bytes
                builder.append(new byte[] { 0x00, (byte) 0xA0, 0x02, 0x40, 0x08, 0x00, 0x08, 0x00 });
                break;
            case 0x07: // Read_Country_Code
                builder.append(new byte[] { 0x00, 0x00 });
                break;
            case 0x09: // Read_BD_ADDR
                // Status 0x00 (success), followed by the address that the command handler reports.
                builder.append((byte) 0x00);
                builder.append(commandHandler.getAddress());
                break;
            default: // unknown command
                // Only a status byte, 0x01, with no return parameters.
                builder.append((byte) 0x01);
        }
        // The reply leaves through the same handler that supplies the device address.
        commandHandler.sendPacket(builder.build());
    }
}
