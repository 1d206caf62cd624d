/*
 * Sends each payload as an unreliable packet through the receive stage to the scheduler.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;

/**
 * A channel of unreliable packets.
 */
public class RequestChannel extends BCSPChannel {

    private ReceiveStage receiver;

    public RequestChannel(ReceiveStage receiver, int channel) {
        super(channel);
        this.receiver = receiver;
    }

    public boolean write(byte[] payload) {
        // A reliable flag of 0 marks the packet unreliable; the scheduler's result is returned as
        // is, with no retry.
        return receiver.send(createPacket(payload, 0));
    }
}
