package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

import com.nokia.phone.tool.ncf.base.util.crc.CRCModel;

/**
 * Turns BCSP packets into SLIP frames and back. Each packet gets the
 * header checksum and, if the configuration asks for it, the CRC of the
 * BCSP specification (CRC-CCITT, input bits reflected, sent most
 * significant byte first); received packets with a bad checksum, length or
 * CRC are dropped.
 */
public class FrameLayer {

    private SlipTransport serial;
    private boolean stopped = false;

    public FrameLayer(SlipTransport serial) {
        this.serial = serial;
    }

    public synchronized void send(BcspPacket packet) {
        boolean crc = BcspConfig.getInstance().isCrcPresent();
        packet.getControlFields().setCrcPresent(crc ? 1 : 0);
        byte[] header = packet.toHeaderBytes();
        packet.setChecksum(~(header[0] + header[1] + header[2]) & 0xFF);
        if (crc) {
            byte[] bytes = packet.encode();
            packet.setCrc((int) CRCModel.CRC16_REFLECT_INPUT.calculate(bytes, 0, bytes.length - 2));
        }
        serial.write(packet.encode());
    }

    /**
     * Reads the next frame.
     * @return the packet, null if it is damaged or the layer is stopped
     */
    public BcspPacket nextPacket() {
        byte[] bytes = serial.readPacket();
        if (stopped || bytes.length < 4) {
            return null;
        }
        if (((bytes[0] + bytes[1] + bytes[2] + bytes[3]) & 0xFF) != 0xFF) {
            return null;
        }
        BcspPacket packet = new BcspPacket(bytes);
        boolean crc = packet.getControlFields().getCrcPresent() == 1;
        if (bytes.length != 4 + packet.getPayloadLength() + (crc ? 2 : 0)) {
            return null;
        }
        if (crc && packet.getCrc() != CRCModel.CRC16_REFLECT_INPUT.calculate(bytes, 0, bytes.length - 2)) {
            return null;
        }
        return packet;
    }

    public void stop() {
        stopped = true;
    }

    public void reset() {
        stopped = false;
    }
}
