package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.bcsp;


/**
 * Takes the unreliable packets of the scheduler to their channels.
 */
public class ReceiveStage {

    private PacketScheduler scheduler;
    private BCSPStack stack;
    private boolean stopped = false;

    public ReceiveStage(PacketScheduler scheduler, BCSPStack stack) {
        this.scheduler = scheduler;
        this.stack = stack;
        scheduler.setReceiver(this);
    }

    public void receive(BcspPacket packet) {
        if (!stopped) {
            stack.deliverRequest(packet);
        }
    }

    /**
     * Sends an unreliable packet.
     * @return true if it could be sent
     */
    public boolean send(BcspPacket packet) {
        return scheduler.send(packet);
    }

    public void stop() {
        stopped = true;
    }

    public void reset() {
        stopped = false;
    }
}
