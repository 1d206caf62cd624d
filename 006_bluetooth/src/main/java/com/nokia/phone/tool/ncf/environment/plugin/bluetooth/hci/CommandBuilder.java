package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci;

import java.io.ByteArrayOutputStream;

/**
 * Builds an HCI event packet [event code, parameter length, parameters...]
 * without the H4 packet type byte.
 */
public class CommandBuilder {

    private byte eventCode;
    private ByteArrayOutputStream parameters = new ByteArrayOutputStream();

    public void reset() {
        eventCode = 0;
        parameters.reset();
    }

    public void setEventCode(byte code) {
        eventCode = code;
    }

    public void setHeader(byte code) {
        setEventCode(code);
    }

    public void append(byte value) {
        parameters.write(value);
    }

    public void append(byte[] values) {
        parameters.write(values, 0, values.length);
    }

    public void appendByte(byte value) {
        append(value);
    }

    public void appendBytes(byte[] values) {
        append(values);
    }

    public void appendField(byte[] values) {
        append(values);
    }

    public void addByte(byte value) {
        append(value);
    }

    public void addBytes(byte[] values) {
        append(values);
    }

    public void addWord(byte[] values) {
        append(values);
    }

    public byte[] build() {
        byte[] params = parameters.toByteArray();
        byte[] packet = new byte[params.length + 2];
        packet[0] = eventCode;
        packet[1] = (byte) params.length;
        System.arraycopy(params, 0, packet, 2, params.length);
        return packet;
    }

    public byte[] toByteArray() {
        return build();
    }
}
