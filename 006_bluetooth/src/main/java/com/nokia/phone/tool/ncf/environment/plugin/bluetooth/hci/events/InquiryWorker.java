package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.events;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.BluetoothEnvironment;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.CommandBuilder;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCICommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.BTRegistryObject;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.uart.H4CommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.util.Arrays;

/**
 * Runs an inquiry: Command Status, an Inquiry Result for each other
 * Bluetooth product, then after the inquiry length (units of 1.28 s)
 * Inquiry Complete. An interrupt ends the inquiry without the last event.
 */
public class InquiryWorker implements Runnable {

    private BluetoothEnvironment environment;
    private HCICommandHandler commandHandler;
    private HciEventProcessor processor;
    private byte[] opcode;
    private byte length;
    private byte maxResponses;

    public InquiryWorker(BluetoothEnvironment environment, HCICommandHandler commandHandler,
                         HciEventProcessor processor, byte[] opcode, byte length, byte maxResponses) {
        this.environment = environment;
        this.commandHandler = commandHandler;
        this.processor = processor;
        this.opcode = opcode;
        this.length = length;
        this.maxResponses = maxResponses;
    }

    public void run() {
        CommandBuilder builder = new CommandBuilder();
        try {
            builder.setEventCode((byte) 15);
            builder.append((byte) 0);
            builder.append((byte) 4);
            builder.append(opcode);
            processor.sendPacket(builder);

            int responses = 0;
            BTRegistryObject[] products = HostControllerTransportLayer.getInstance().getBTProductsInformation();
            for (int i = 0; i < products.length; i++) {
                if (maxResponses != 0 && responses >= (maxResponses & 0xFF)) {
                    break;
                }
                byte[] address = products[i].getBTMACAddress();
                H4CommandHandler peer = environment.getCommandHandler(ByteHelper.toHexString(address));
                if (peer == null || Arrays.equals(address, commandHandler.getAddress())) {
                    continue;
                }
                builder.reset();
                builder.setEventCode((byte) 2);
                builder.append((byte) 1);
                builder.append(address);
                // page scan repetition mode R1, period mode P0, mode 0
                builder.append(new byte[] { 0x01, 0x00, 0x00 });
                builder.append(peer.getHCICommandHandler().getLocalDevice().getClassOfDevice());
                builder.append(new byte[] { 0x00, 0x00 });
                processor.sendPacket(builder);
                responses++;
            }
            Thread.sleep((length & 0xFF) * 1280L);

            builder.reset();
            builder.setEventCode((byte) 1);
            builder.append((byte) 0);
            builder.append((byte) responses);
            processor.sendPacket(builder);
        } catch (InterruptedException e) {
            // cancelled: the cancelling command is answered by the processor
        } finally {
            processor.clearCommandThread();
        }
    }
}
