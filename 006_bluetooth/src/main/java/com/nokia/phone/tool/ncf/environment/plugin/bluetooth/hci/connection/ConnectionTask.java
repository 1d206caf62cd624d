/*
 * Answers a connection request carried in a raw HCI command packet, as a Runnable. run resolves
 * the handler registered for the packet's target address. It then checks in both directions
 * whether the two handlers already share a live or pending connection handle. Depending on that,
 * it reports status 11, drives a new connection through ConnectionWaiter.createConnection, or
 * reports status 2. Replies are built in a CommandBuilder and pushed through the
 * HciEventProcessor. The static ConnectionWaiter.retryCount, together with PacketFlags.active,
 * decides whether run stops after a branch or falls through to the next one.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.CommandBuilder;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCICommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HciKeyUtil;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HciIds;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.events.HciEventProcessor;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.BTLog;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

public class ConnectionTask implements Runnable
{
    private ConnectionWaiter connectionWaiter;
    /**
     * Reused for both replies in sendConnectionResult, so each use starts with reset().
     */
    private CommandBuilder packetBuilder;
    private HCICommandHandler commandHandler;
    private HciEventProcessor packetSink;
    /**
     * Copied as a word after the status and the byte 4 in every event-15 reply this task sends.
     */
    private byte[] payload;
    /**
     * Target device address taken from packet in the constructor; used to look up the target
     * handler and as the address field of the failure event.
     */
    private byte[] key;
    /**
     * The original command: logged wrapped as an H4 packet with indicator 1, and forwarded
     * unchanged to the target's event processor on success.
     */
    private byte[] packet;

    public ConnectionTask(ConnectionWaiter connectionWaiter, HCICommandHandler commandHandler, HciEventProcessor packetSink, byte[] packet, byte[] payload)
    {
        this.connectionWaiter = connectionWaiter;
        this.commandHandler = commandHandler;
        this.packetSink = packetSink;
        this.packet = packet;
        this.key = HciKeyUtil.extractAddress(packet);
        this.payload = payload;
        this.packetBuilder = new CommandBuilder();
    }

    public void run()
    {
        // Snapshot taken once, so changes that createConnection makes to the static counter during
        // this run do not affect the early returns below.
        int _retryCount = ConnectionWaiter.retryCount;
        String _smallTitle = xorDecode("");
        String _title = xorDecode("") + commandHandler.getName() + xorDecode("") + ByteHelper.toHexString(this.key) + "";
        // Null when no handler is registered for the key address, which leads straight to the
        // status-2 reply.
        HCICommandHandler _target = commandHandler.getHandler(key);
        String _log_literal;
        if (_target != null)
        {
            // First asks whether this handler holds a handle for the target's address, then
            // whether the target holds one for ours.
            boolean _log = tryAddressMatch(commandHandler, _target.getAddress());
            if (!_log)
            {
                _log = tryAddressMatch(_target, commandHandler.getAddress());
            }

            if (_log)
            {
                // A connection between both products already exists
                this.sendStatus((byte) 11);
                BTLog.writeLogEntry(commandHandler.getName(), _target.getName(), _smallTitle, _title + xorDecode(""), ByteHelper.getAsHCIH4Packet((byte) 1, packet));
                // With retryCount 0 the task ends here; otherwise PacketFlags.active is flipped
                // and a new connection is still attempted.
                if (_retryCount == 0)
                {
                    return;
                }
                PacketFlags.active = !PacketFlags.active;
            }

            sendConnectionResult(_target);
            // When retryCount was non-zero at the start, the status-2 reply and its log entry
            // below are also sent after the connection attempt.
            if (_retryCount == 0)
            {
                return;
            }
        }

        // No product is known for the requested address
        this.sendStatus((byte) 2);
        _log_literal = xorDecode("");
        BTLog.writeLogEntry(commandHandler.getName(), ByteHelper.toHexString(this.key), _smallTitle, _title + _log_literal, packet);
    }

    /**
     * Uses its own builder so packetBuilder is left untouched; the layout of status, the byte 4
     * and the payload word under event code 15 matches an HCI Command Status event.
     */
    private void sendStatus(byte status)
    {
        CommandBuilder _conCom = new CommandBuilder();
        _conCom.reset();
        _conCom.setEventCode((byte)15);
        _conCom.addByte(status);
        _conCom.addByte((byte)4);
        _conCom.addWord(payload);
        packetSink.sendPacket(_conCom);
    }

    /**
     * Acknowledges with status 0, reserves the next handle from HciIds, then asks the waiter to
     * connect with allowCreate false. createConnection returns 0 without waiting when a connection
     * already exists or the role byte is not 1, and this method treats that as success.
     */
    private void sendConnectionResult(HCICommandHandler target)
    {
        byte[] _handle_array = HciIds.nextConnectionHandle();
        this.packetBuilder.reset();
        this.packetBuilder.setEventCode((byte)15);
        this.packetBuilder.addByte((byte)0);
        this.packetBuilder.addByte((byte)4);
        this.packetBuilder.addWord(this.payload);
        this.packetSink.sendPacket(this.packetBuilder);
        // Converted to an int for the waiter, which converts it back to bytes for its own event.
        int _handle = ByteHelper.getConnectionHandleAsInt(_handle_array);
        byte _conStatus = this.connectionWaiter.createConnection(target, _handle, false);
        if (_conStatus == 0)
        {
            this.commandHandler.addConnection(target.getAddress(), _handle);
            target.getEventProcessor().logAndSend(this.commandHandler.getAddress(), this.commandHandler.getLocalDevice().getClassOfDevice(), this.packet, (byte)1);
            // Reads the static counter directly, so an increment made by createConnection just now
            // is seen here, unlike the snapshot in run.
            if (ConnectionWaiter.retryCount == 0)
            {
                return;
            }
        }

        // Reached on a non-zero status or a non-zero retryCount; the pending entry is dropped
        // before the failure event goes out.
        this.commandHandler.removePendingConnection(target.getAddress());
        this.packetBuilder.reset();
        // Status, handle, address, then the bytes 1 and 0 follow the layout of an HCI Connection
        // Complete event.
        this.packetBuilder.setEventCode((byte)3);
        this.packetBuilder.addByte(_conStatus);
        this.packetBuilder.addWord(_handle_array);
        this.packetBuilder.addBytes(key);
        this.packetBuilder.addByte((byte)1);
        this.packetBuilder.addByte((byte)0);
        this.packetSink.sendPacket(this.packetBuilder);
        String _smallTitle = xorDecode("");
        String _title = xorDecode("") + ByteHelper.getByteAsHexString(_conStatus) + "";
        BTLog.writeLogEntry(this.commandHandler.getName(), target.getName(), _smallTitle, _title, ByteHelper.getAsHCIH4Packet((byte)1, this.packet));
    }

    /**
     * Returns true if _source has an established handle for bdAddress, or otherwise a pending one.
     * A lookup or conversion that throws counts as no handle, and the converted bytes are
     * discarded because only success matters.
     */
    private boolean tryAddressMatch(HCICommandHandler _source, byte[] bdAddress)
    {
        boolean bl2 = false;
        try
        {
            ByteHelper.getConnectionHandleAsByteArray(_source.getLocalHandle(bdAddress));
            bl2 = true;
            logDebug(xorDecode("") + _source.getName() + xorDecode("") + ByteHelper.toHexString(bdAddress));
        }
        catch (Exception e)
        {
            // no connection handle for this address
        }

        boolean bl3 = bl2;
        if (!bl3)
        {
            try
            {
                ByteHelper.getConnectionHandleAsByteArray(_source.getPendingConnectionHandle(bdAddress));
                bl3 = true;
                logDebug(xorDecode("") + _source.getName() + xorDecode("") + ByteHelper.toHexString(bdAddress) + "");
            }
            catch (Exception e)
            {
                // no pending connection handle for this address
            }

        }

        boolean _log = bl3;
        return _log;
    }

    private void logDebug(String message)
    {
        Debug.writeLog(this, message);
    }

    /**
     * XORs each character with a mask chosen by position modulo 5, so index 7 uses mask 119. The
     * empty check keeps the do-while from touching index 0 of an empty array.
     */
    private static String xorDecode(String _string)
    {
        char[] data_chars = _string.toCharArray();
        int data_length = data_chars.length;
        int i = 0;
        if (_string.length() == 0) return _string;
        do
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 73;
                break;
            case 1:
                mask = 99;
                break;
            case 2:
                mask = 119;
                break;
            case 3:
                mask = 124;
                break;
            default:
                mask = 84;
                break;
            }
            data_chars[i] = (char)(data_chars[i] ^ mask);
            ++i;
        }
        while (i < data_length);

        return new String(data_chars);
    }
}
