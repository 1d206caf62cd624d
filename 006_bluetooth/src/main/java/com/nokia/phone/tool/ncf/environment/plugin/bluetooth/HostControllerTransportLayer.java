package com.nokia.phone.tool.ncf.environment.plugin.bluetooth;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.content.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.BTMACAddressRegistry;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.BTRegistryObject;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.uart.H4CommandHandler;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;

/**
 * Carries H4 packets between the content handlers of the Bluetooth
 * products and their emulated host controllers. Products are known by
 * their alias ids in the Bluetooth address registry.
 */
public class HostControllerTransportLayer {

    private static HostControllerTransportLayer instance = new HostControllerTransportLayer();

    private BTMACAddressRegistry registry;

    private HostControllerTransportLayer() {
    }

    public static HostControllerTransportLayer getInstance() {
        return instance;
    }

    /**
     * Sets the registry the environment has been given.
     */
    public void setBTMACAddressRegistry(BTMACAddressRegistry registry) {
        this.registry = registry;
    }

    public BTMACAddressRegistry getBTMACAddressRegistry() {
        return registry;
    }

    /**
     * Creates the content handler of a product whose H4 packets come through
     * a communication handler of its own (the device bridge), not through a
     * pipeline.
     */
    public IBTContentHandler createBTContentHandler(final String aliasId) {
        return new IBTContentHandler() {
            private String mbrAliasId = aliasId;
            private AbsCommunicationHandler mbrHandler;

            public void registerAliasIdAndCommunicationHandler(String aliasId, AbsCommunicationHandler handler) {
                mbrAliasId = aliasId;
                mbrHandler = handler;
            }

            public void convertToStandard(byte[] h4Packet) {
                writeHCIH4ToController(mbrAliasId, h4Packet);
            }

            public void convertToTarget(byte[] h4Packet) {
                try {
                    mbrHandler.write(ByteBuffer.wrap(h4Packet));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public BTRegistryObject[] getBTProductsInformation() {
        return registry.getBTProductsInformation();
    }

    /**
     * Passes an H4 packet from a product to its host controller.
     * @param source alias id of the product
     */
    public void writeHCIH4ToController(String source, byte[] h4Packet) {
        H4CommandHandler handler = registry.getRegistryObject(source).getCommandHandler();
        if (handler != null) {
            handler.handleIncomingPacket(source, h4Packet);
        }
    }

    /**
     * Passes an H4 packet of a host controller to its product.
     * @param target alias id of the product
     * @param source name of the sender
     */
    public void writeHCIH4ToHost(String target, String source, byte[] h4Packet) {
        IBTContentHandler handler = registry.getRegistryObject(target).getContentHandler();
        if (handler != null) {
            handler.convertToTarget(h4Packet);
        }
    }
}
