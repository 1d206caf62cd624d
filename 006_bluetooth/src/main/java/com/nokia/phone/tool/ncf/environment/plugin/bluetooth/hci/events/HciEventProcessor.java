/*
 * Emulates the link-control side of a Bluetooth HCI controller: dispatchCommand takes each command
 * packet from the host, picks a case by its OCF and writes the matching HCI events back through
 * sendPacket to the owning HCICommandHandler. Every HCICommandHandler has its own processor, and
 * pairing, connection and disconnection are played out between two of them: one processor looks up
 * the peer's handler by address and calls methods on the peer's processor, so the peer's host sees
 * the other half of the exchange. Pending flags in each side's ConnectionRegistry record which
 * side started a link-key or PIN exchange, and so decide which branch runs when the reply arrives.
 * Results of an exchange reach registered ConnectionCallback listeners as a status byte. Inquiry
 * and connection work runs on background threads held in fields, so later commands can interrupt
 * them.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.events;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.BluetoothEnvironment;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.CommandBuilder;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCICommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCIConstants;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HciIds;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HciKeyUtil;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.ConnectionCallback;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.ConnectionTask;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.ConnectionWaiter;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.state.ConnectionRegistry;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.BTLog;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Handle commands received from the host and send the events of our
 * emulation functionality back.
 */
public class HciEventProcessor {
    // packet builder used to create all of our events.
    private CommandBuilder packetBuilder;

    private BluetoothEnvironment environment;

    /**
     * The registry of the owning handler, fetched once in the constructor; it holds the target,
     * the per-address pending flags and the encryption mode used in Connection Complete events.
     */
    private ConnectionRegistry connectionState;

    // registered listeners notified of connection results.
    private Hashtable listeners;

    /**
     * Because this field has the same name as its type, a call written as
     * HCICommandHandler.getHandler(...) in this class resolves to the field, the owning handler,
     * under Java's rule that a variable in scope takes precedence over a type of the same name.
     */
    private HCICommandHandler HCICommandHandler;

    // running inquiry worker.
    private Thread commandThread = null;

    /**
     * Task and thread of the most recent create connection command; a new command replaces both
     * references without stopping the old thread.
     */
    private ConnectionTask pendingTask;

    private Thread pendingThread;

    /**
     * Static, so one switch changes every processor; when true, a matched case in dispatchCommand
     * falls into all cases below it and into default.
     */
    public static boolean relayMode = false;

    public HciEventProcessor(BluetoothEnvironment environment,
                             HCICommandHandler HCICommandHandler) {
        this.environment = environment;
        this.HCICommandHandler = HCICommandHandler;
        listeners = new Hashtable();
        packetBuilder = new CommandBuilder();
        connectionState = HCICommandHandler.getConnectionRegistry();
    }

    /**
     * Only the OCF picks the case: the group bits of the opcode are not checked. Most cases first
     * answer with Command Complete (event 14: command count 4, opcode, status 0) or Command Status
     * (event 15: status 0, count 4, opcode) and then send the event that carries the result.
     */
    public void dispatchCommand(byte[] packet) {
        // Read once, so a change to relayMode from another thread cannot alter the fall-through
        // path partway through this command.
        boolean relay = relayMode;
        // get opcode and ocf from the command
        byte[] opcode = ByteHelper.getOPCode(packet);
        int ocf = ByteHelper.getOCF(opcode);

        // reset builder, then process request.
        packetBuilder.reset();

        // in relay mode every case falls through into the next one.
        switch (ocf) {
        case 0x01: // inquiry
        {
            // Bytes 0 to 2 become the registry target; bytes 3 and 4 are handed to the worker
            // together with the opcode.
            byte[] target = HciKeyUtil.getBytes(packet, 0, 3);
            byte state = HciKeyUtil.getByte(packet, 3);
            byte role = HciKeyUtil.getByte(packet, 4);
            connectionState.setTarget(target);
            // start inquiry worker.
            InquiryWorker worker = new InquiryWorker(
                    environment,
                    HCICommandHandler, this,
                    opcode, state, role);
            // Kept in commandThread so cancel or exit periodic inquiry can interrupt this worker.
            commandThread = new Thread(worker);
            commandThread.start();
            if (!relay)
                return;
        }
        case 0x02: // inquiry cancel
        {
            sendAndInterrupt(packetBuilder, opcode);
            if (!relay)
                return;
        }
        case 0x03: // periodic inquiry mode
        {
            HciKeyUtil.getWord(packet, 0);
            HciKeyUtil.getWord(packet, 2);
            HciKeyUtil.getBytes(packet, 4, 3);
            // The two leading words and the three bytes at offset 4 are read and not kept; only
            // bytes 7 and 8 reach the worker.
            byte state = HciKeyUtil.getByte(packet, 7);
            byte code = HciKeyUtil.getByte(packet, 8);
            InquiryWorker worker = new InquiryWorker(environment,
                    HCICommandHandler, this, opcode,
                    state, code);
            commandThread = new Thread(worker);
            commandThread.start();
            if (!relay)
                return;
        }
        case 0x04: // exit periodic inquiry mode
        {
            acknowledgeAndInterrupt(packetBuilder, opcode);
            if (!relay)
                return;
        }
        case 0x05: // create connection
        {
            // Answers nothing here; the ConnectionTask started on its own thread takes care of the
            // events for the new connection.
            startWorker(packet, packetBuilder, opcode);
            if (!relay)
                return;
        }
        case 0x0B: // link key request reply
        {
            // The six-byte address at the start of the parameters identifies the peer whose
            // handler and processor are looked up below.
            byte[] device = HciKeyUtil.getBytes(packet, 0, 6);
            HciKeyUtil.getBytes(packet, 6,
                    HCIConstants.LINK_KEY_ASSOCIATED.length);
            // Command Complete for the reply, with status 0 and the address as return parameters.
            packetBuilder.setEventCode((byte) 14);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            packetBuilder.append((byte) 0);
            packetBuilder.append(device);
            sendPacket(packetBuilder);
            try {
                // Pauses 150 ms between this reply and the events driven across to the peer; an
                // interrupt is printed and the case goes on.
                Thread.sleep(150);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Pending means the peer started this exchange: the flag is cleared and the peer's
            // listeners receive status 0, ending the pairing on that side.
            boolean pending = connectionState.isPending(device);
            if (pending) {
                connectionState.setPending(false, device);
                HCICommandHandler.getHandler(device).getEventProcessor().notifyClear();
            }
            // Otherwise this side starts the exchange: the peer's registry is marked pending for
            // our address so its own later reply takes the branch above, and if the peer has no
            // connection to us its host gets a Link Key Request (event 23) for our address; if a
            // connection exists, our own listeners receive status 0 at once.
            if (!pending || relay) {
                HCICommandHandler handler = HCICommandHandler.getHandler(device);
                handler.getConnectionRegistry()
                        .setPending(true, HCICommandHandler.getAddress());
                HciEventProcessor processor = handler.getEventProcessor();
                if (handler.getConnectionRegistry().getConnection(
                        HCICommandHandler.getAddress()) == null) {
                    processor.notifyStart(HCICommandHandler.getAddress());
                    if (relay) {
                        this.notifyClear();
                    }
                } else {
                    notifyClear();
                }
            }
            if (!relay)
                return;
        }
        case 0x0C: // link key request negative reply
        {
            byte[] device = HciKeyUtil.getBytes(packet, 0, 6);
            packetBuilder.setEventCode((byte) 14);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            packetBuilder.append((byte) 0);
            packetBuilder.append(device);
            sendPacket(packetBuilder);
            try {
                Thread.sleep(150);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the peer started the exchange, the link key was refused, so the peer is marked
            // pending for our address and its host is asked for a PIN (event 22); otherwise our
            // own host gets the PIN Code Request for the device.
            if (this.connectionState.isPending(device)) {
                HCICommandHandler handler = HCICommandHandler.getHandler(device);
                handler.getConnectionRegistry()
                        .setPending(true, HCICommandHandler.getAddress());
                handler.getEventProcessor().notifyStop(HCICommandHandler.getAddress());
                this.connectionState.setPending(false, device);
                if (relay) {
                    this.notifyStop(device);
                }
            } else {
                notifyStop(device);
            }
            if (!relay)
                return;
        }
        case 0x0D: // PIN code request reply
        {
            byte[] device = HciKeyUtil.getAddress(packet);
            // The PIN length byte at offset 6 selects how many bytes from offset 7 are copied; the
            // copy is not kept.
            HciKeyUtil.copyBytes(packet, 7, HciKeyUtil.getByte(packet, 6));
            packetBuilder.reset();
            packetBuilder.setEventCode((byte) 14);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            packetBuilder.append((byte) 0);
            packetBuilder.append(device);
            sendPacket(packetBuilder);
            try {
                Thread.sleep(150);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Completes pairing when the peer started it; without the pending flag the peer's host
            // is asked for a PIN in the else branch instead.
            if (this.connectionState.isPending(device)) {
                int handle;
                try {
                    // Handle lookup falls back from the local table to the remote one and finally
                    // to 1 when both throw.
                    handle = this.HCICommandHandler.getLocalHandle(device);
                } catch (Exception e) {
                    try {
                        // get remote connection handle.
                        handle = this.HCICommandHandler
                                .getRemoteHandle(device);
                    } catch (Exception e2) {
                        handle = 1;
                        e2.printStackTrace();
                    }
                }

                ByteHelper.getConnectionHandleAsByteArray(handle);
                // One fresh key is used both in our Link Key Notification and in the one sent to
                // the peer's host, so both hosts end up holding the same key.
                byte[] linkKey = ConnectionRegistry.createLinkKey();

                packetBuilder
                        .reset();
                // Link Key Notification (event 24): device address, the new key, then key type 0.
                packetBuilder
                        .setEventCode((byte) 24);
                packetBuilder.append(device);
                packetBuilder.append(linkKey);
                packetBuilder
                        .append((byte) 0);
                // send packet.
                sendPacket(packetBuilder);
                try {
                    Thread.sleep(150);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.connectionState.setPending(false, device);
                HCICommandHandler handler = HCICommandHandler
                        .getHandler(device);
                // The peer's host receives the same key tagged with our address, after which the
                // peer's listeners receive status 0.
                handler.getEventProcessor().connectAndNotify(
                        HCICommandHandler.getAddress(), linkKey);
                // In relay mode the peer is also marked pending and asked for a PIN, so the
                // exchange begins again from the peer's side.
                if (relay) {
                    handler = HCICommandHandler
                            .getHandler(device);
                    handler.getConnectionRegistry().setPending(true,
                            HCICommandHandler.getAddress());
                    handler.getEventProcessor().notifyStop(
                            HCICommandHandler.getAddress());
                }
            } else {
                HCICommandHandler handler = HCICommandHandler
                        .getHandler(device);
                // Without a pending flag this side starts the exchange: the peer is marked pending
                // for our address and its host receives a PIN Code Request.
                handler.getConnectionRegistry().setPending(true, HCICommandHandler.getAddress());
                handler.getEventProcessor().notifyStop(
                        HCICommandHandler.getAddress());
            }
            if (!relay)
                return;
        }
        case 0x0E: // PIN code request negative reply
        {
            byte[] device = HciKeyUtil.getBytes(packet, 0, 6);
            packetBuilder.setEventCode((byte) 14);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            packetBuilder.append((byte) 0);
            packetBuilder.append(device);
            sendPacket(packetBuilder);
            // A refused PIN ends pairing with status 5, the HCI authentication failure code: the
            // peer's listeners get it if the peer started the exchange, otherwise our own
            // listeners.
            if (connectionState.isPending(device)) {
                ConnectionRegistry.createLinkKey();

                // Unlike the other reply cases, this one sends without the 150 ms pause before
                // touching the peer.
                this.connectionState.setPending(false, device);
                HCICommandHandler handler = HCICommandHandler
                        .getHandler(device);
                handler.getEventProcessor().notifyDone(
                        HCICommandHandler.getAddress(), (byte) 5);
                if (relay) {
                    this.notifyDone(device, (byte) 5);
                }
            } else
                this.notifyDone(device, (byte) 5);
            if (!relay)
                return;
        }
        case 0x0F: // change connection packet type
        {
            // Command Status, then Connection Packet Type Changed echoing the handle and the
            // requested packet type.
            sendEventPair(packetBuilder, opcode, packet);
            if (!relay)
                return;
        }
        case 0x11: // authentication requested
        {
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);
            packetBuilder.reset();
            // The connection handle finds the handler on the other end; the ConnectionWaiter then
            // runs asynchronously for that handler and handle.
            int handle = HciKeyUtil.getHandleValue(packet);
            HCICommandHandler handler = HCICommandHandler.getHandlerForConnection(handle);
            new ConnectionWaiter(environment,
                    this, HCICommandHandler).startAsync(handler, handle, true);
            if (!relay)
                return;
        }
        case 0x06: // disconnect
        {
            handleDisconnect(packetBuilder, opcode, packet);
            if (!relay)
                return;
        }
        case 0x09: // accept connection request
        {
            // Accepting first makes the peer's host receive Connection Complete with status 0 and
            // our address, then this host receives Command Status and its own Connection Complete.
            byte[] localAddress = HCICommandHandler.getAddress();
            byte[] device = HciKeyUtil.getAddress(packet);
            HCICommandHandler handler = HCICommandHandler.getHandler(device);
            handler.getEventProcessor().sendHandleEvent(localAddress, (byte) 0);
            byte[] handleToCopy;
            // Uses the handle the peer holds for our address so both sides report the same handle;
            // if the peer has none, the default handle from HciIds is used.
            try {
                handleToCopy = ByteHelper.getConnectionHandleAsByteArray(
                        handler.getRemoteHandle(HCICommandHandler.getAddress()));
                logMessage(decodeString("") + handler.getName() + decodeString("")
                        + HCICommandHandler.getName());
            } catch (Exception e) {
                logMessage(decodeString("") + handler.getName() + decodeString("")
                        + HCICommandHandler.getName());
                handleToCopy = HciIds.getDefaultHandle();
            }
            int handleInt = ByteHelper.getConnectionHandleAsInt(handleToCopy);
            // Recorded under the device address so later commands and handleDisconnect can find
            // this connection.
            HCICommandHandler.setConnectionHandle(device, handleInt);
            packetBuilder.reset();
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);
            // send connection complete.
            packetBuilder.reset();
            packetBuilder.setEventCode((byte) 3);
            packetBuilder.append((byte) 0);
            packetBuilder.appendField(handleToCopy);
            packetBuilder.append(device);
            // Link type 1 is ACL and the encryption byte is 0.
            packetBuilder.append((byte) 1);
            packetBuilder.append((byte) 0);
            sendPacket(packetBuilder);
            if (!relay)
                return;
        }
        case 0x0A: // reject connection request
        {
            // The reason byte at offset 6 goes to the peer as the status of its Connection
            // Complete and is also the status of the Connection Complete sent to this host.
            byte[] device = HciKeyUtil.getAddress(packet);
            byte reason = HciKeyUtil.getByte(packet, 6);
            byte[] localAddress = HCICommandHandler.getAddress();
            HCICommandHandler.getHandler(device).getEventProcessor().sendHandleEvent(localAddress, reason);
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);
            packetBuilder.reset();
            byte[] handle = HciKeyUtil.getHandle(packet);
            byte[] address = HciKeyUtil.getAddress(packet);
            byte mode = this.connectionState.getEncryptionMode();
            packetBuilder.setEventCode((byte) 3);
            packetBuilder.append(reason);
            packetBuilder.appendField(handle);
            packetBuilder.append(address);
            packetBuilder.append((byte) 1);
            // Unlike the accept case, the encryption byte is taken from the registry's encryption
            // mode.
            packetBuilder.append(mode);
            // send packet.
            sendPacket(packetBuilder);
            if (!relay)
                return;
        }
        case 0x19: // remote name request
        {
            handleRemoteName(packetBuilder, opcode, packet);
            if (!relay)
                return;
        }
        case 0x1B: // read remote supported features
        {
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);
            packetBuilder.reset();
            byte[] device = HciKeyUtil.getHandle(packet);
            // Read Remote Supported Features Complete (event 11) with the fixed feature bytes from
            // HCIConstants.
            packetBuilder.setEventCode((byte) 11);
            packetBuilder.append((byte) 0);
            packetBuilder.appendField(device);
            packetBuilder.append(HCIConstants.LMP_FEATURES_REMOTE_DEVICE);
            // send packet.
            sendPacket(packetBuilder);
            if (!relay)
                return;
        }
        case 0x1D: // read remote version information
        {
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);
            packetBuilder.reset();
            byte[] device = HciKeyUtil.getHandle(packet);
            // Read Remote Version Information Complete (event 12): version byte 1, then the
            // manufacturer and subversion constants.
            packetBuilder.setEventCode((byte) 12);
            packetBuilder.append((byte) 0);
            packetBuilder.appendField(device);
            packetBuilder.append((byte) 1);
            packetBuilder.append(HCIConstants.MANUFACTURER_NAME);
            packetBuilder.append(HCIConstants.LMP_SUBVERSION);
            // send packet.
            sendPacket(packetBuilder);
            if (!relay)
                return;
        }
        case 0x1F: // read clock offset
        {
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);
            packetBuilder.reset();
            // send remote host clock offset
            byte[] device = HciKeyUtil.getHandle(packet);
            // Read Clock Offset Complete (event 28) with a fixed offset from HCIConstants.
            packetBuilder.setEventCode((byte) 28);
            packetBuilder.append((byte) 0);
            packetBuilder.appendField(device);
            packetBuilder.append(HCIConstants.REMOTE_HOST_CLOCK_OFFSET);
            // notify
            sendPacket(packetBuilder);
            if (!relay)
                return;
        }
        case 0x17: // master link key
        {
            // The key flag at offset 0 is echoed back unchanged in Master Link Key Complete (event
            // 10).
            byte keyFlag = HciKeyUtil.getByte(packet, 0);
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);
            packetBuilder.reset();
            byte[] device = HciKeyUtil.getHandle(packet);
            packetBuilder.setEventCode((byte) 10);
            packetBuilder.append((byte) 0);
            packetBuilder.appendField(device);
            packetBuilder.append(keyFlag);
            // send packet.
            sendPacket(packetBuilder);
            if (!relay)
                return;
        }
        case 0x07: // add SCO connection
        {
            // Command Status, then a Connection Complete for the handle and address read from the
            // packet, link type 1 and the registry's encryption mode.
            byte[] device = HciKeyUtil.getHandle(packet);
            HciKeyUtil.getPayload(packet);
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);
            // send connection complete.
            packetBuilder.reset();
            byte[] address = HciKeyUtil.getAddress(packet);
            byte mode = this.connectionState.getEncryptionMode();
            packetBuilder.setEventCode((byte) 3);
            packetBuilder.append((byte) 0);
            packetBuilder.appendField(device);
            packetBuilder.append(address);
            packetBuilder.append((byte) 1);
            packetBuilder.append(mode);
            // send packet.
            sendPacket(packetBuilder);
            if (!relay)
                return;
        }
        case 0x13: // set connection encryption
        {
            byte[] device = HciKeyUtil.getHandle(packet);
            // The byte at offset 2, held in handle, is stored as the registry's encryption setting
            // and echoed in Encryption Change (event 8).
            byte handle = HciKeyUtil.getByte(packet, 2);
            this.connectionState.setEncryption(handle);

            // reply with status
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);

            // send encryption change.
            packetBuilder.reset();
            packetBuilder.setEventCode((byte) 8);
            packetBuilder.append((byte) 0);
            packetBuilder.appendField(device);
            packetBuilder.append(handle);
            // send packet.
            sendPacket(packetBuilder);
            if (!relay)
                return;
        }
        case 0x15: // change connection link key
        {
            byte[] device = HciKeyUtil.getHandle(packet);

            // reply with status
            packetBuilder.setEventCode((byte) 15);
            packetBuilder.append((byte) 0);
            packetBuilder.append((byte) 4);
            packetBuilder.appendField(opcode);
            sendPacket(packetBuilder);

            packetBuilder.reset();
            // Change Connection Link Key Complete (event 9) with status 0 and the handle; no new
            // key is created.
            packetBuilder.setEventCode((byte) 9);
            packetBuilder.append((byte) 0);
            packetBuilder.appendField(device);
            // send packet.
            sendPacket(packetBuilder);
            if (!relay)
                return;
        }
        // Reached for unknown OCFs, and also after every case in relay mode, so relayed commands
        // are logged too.
        default:
            // log unsupported command.
            String logString = decodeString("") + ByteHelper.getByteAsHexString(ocf) + decodeString("")
                    + ByteHelper.getByteArrayAsHexString(packet);
            logMessage(logString);
        }
    }

    // clear command thread.
    public void clearCommandThread() {
        commandThread = null;
    }

    /**
     * Interrupts a running inquiry worker, if any, then sends Command Complete with status 0 for
     * the given opcode.
     */
    private void sendAndInterrupt(CommandBuilder packetBuilder, byte[] packet) {
        if (commandThread != null) {
            commandThread.interrupt();
        }
        packetBuilder.setEventCode((byte) 14);
        packetBuilder.append((byte) 4);
        packetBuilder.appendField(packet);
        packetBuilder.append((byte) 0);
        sendPacket(packetBuilder);
    }

    /**
     * A new ConnectionWaiter goes with each task; the task gets the full packet and the opcode and
     * runs on its own thread.
     */
    private void startWorker(byte[] packet, CommandBuilder packetBuilder, byte[] opcode) {
        ConnectionWaiter worker = new ConnectionWaiter(
                environment,
                this, HCICommandHandler);
        pendingTask = new ConnectionTask(worker, HCICommandHandler,
                this, packet, opcode);
        pendingThread = new Thread(pendingTask);
        pendingThread.start();
    }

    /**
     * ocf holds the opcode and result the full command packet; the handle and the payload taken
     * from it fill event 29 after status 0.
     */
    private void sendEventPair(CommandBuilder packetBuilder, byte[] ocf, byte[] result) {
        packetBuilder.setEventCode((byte) 15);
        packetBuilder.append((byte) 0);
        packetBuilder.append((byte) 4);
        packetBuilder.appendField(ocf);
        sendPacket(packetBuilder);

        byte[] nameToReturn = HciKeyUtil.getHandle(result);
        byte[] handleToCopy = HciKeyUtil.getPayload(result);

        packetBuilder.reset();
        packetBuilder.setEventCode((byte) 29);
        packetBuilder.append((byte) 0);
        packetBuilder.appendField(nameToReturn);
        packetBuilder.append(handleToCopy);
        sendPacket(packetBuilder);
    }

    /**
     * The reason is read directly at index 5 of the packet. When a peer owns the handle, our entry
     * for the peer's address is removed and the peer's host gets Disconnection Complete with that
     * reason; this host then gets its own Disconnection Complete with reason 0x16, the HCI code
     * for a termination by the local host.
     */
    private void handleDisconnect(CommandBuilder packetBuilder, byte[] ocf, byte[] result) {
        packetBuilder.setEventCode((byte) 15);
        packetBuilder.append((byte) 0);
        packetBuilder.append((byte) 4);
        packetBuilder.appendField(ocf);
        sendPacket(packetBuilder);

        byte[] handle = HciKeyUtil.getHandle(result);
        int handleInt = ByteHelper.getConnectionHandleAsInt(handle);
        byte errorCode = result[5];
        HCICommandHandler h = HCICommandHandler.getHandlerForConnection(handleInt);
        if (h != null) {
            logMessage(decodeString("") + HCICommandHandler.getName() + decodeString("") + h.getName() + decodeString("")
                    + errorCode + decodeString("")
                    + ByteHelper.getByteArrayAsHexString(handle));

            HCICommandHandler.removeConnectionHandle(h.getAddress());
            h.getEventProcessor().disconnectHandle(handleInt, HCICommandHandler.getAddress(), errorCode);
        }
        if (h == null || relayMode) {
            logMessage(decodeString("") + HCICommandHandler.getName() + decodeString("")
                    + errorCode + decodeString("")
                    + ByteHelper.getByteArrayAsHexString(handle));
        }
        try {
            Thread.sleep(150);
        } catch (Exception e) {
        }
        packetBuilder.reset();
        packetBuilder.setEventCode((byte) 5);
        packetBuilder.append((byte) 0);
        packetBuilder.appendField(handle);
        packetBuilder.append((byte) 0x16);
        sendPacket(packetBuilder);
    }

    /**
     * Writes to the field rather than builder; dispatchCommand passes the field, so they are the
     * same object. The name is looked up by the hex form of the address and padded or cut to the
     * 248-byte HCI name field; if building or sending throws, the failure is logged and no event
     * goes out.
     */
    private void handleRemoteName(CommandBuilder builder, byte[] ocf, byte[] result) {
        packetBuilder.reset();
        packetBuilder.setEventCode((byte) 15);
        packetBuilder.append((byte) 0);
        packetBuilder.append((byte) 4);
        packetBuilder.appendField(ocf);
        sendPacket(packetBuilder);
        byte[] device = HciKeyUtil.getAddress(result);
        String stringDev = ByteHelper.toHexString(device);
        String returnName = this.HCICommandHandler.getMacRegistry().getFriendlyName(stringDev);

        try {
            packetBuilder.reset();
            packetBuilder.setEventCode((byte) 7);
            packetBuilder.append((byte) 0);
            packetBuilder.append(device);
            byte[] nameArray = HciKeyUtil.toFixedBytes(returnName, 248);
            packetBuilder.appendField(nameArray);
            sendPacket(packetBuilder);
        } catch (Exception e) {
            logMessage(decodeString("") + stringDev + decodeString("") + returnName);
            e.printStackTrace();
        }
    }

    /**
     * Same reply as sendAndInterrupt: any inquiry worker is interrupted before the Command
     * Complete with status 0 is sent.
     */
    private void acknowledgeAndInterrupt(CommandBuilder packetBuilder, byte[] packet) {
        if (commandThread != null) {
            commandThread.interrupt();
        }

        packetBuilder.setEventCode((byte) 14);
        packetBuilder.append((byte) 4);
        packetBuilder.appendField(packet);
        packetBuilder.append((byte) 0);
        sendPacket(packetBuilder);
    }

    /**
     * Logs the event through BTLog under this handler's name, then sends event code 4 (Connection
     * Request in HCI) built from handle, command and length in that order; in relay mode each call
     * flips PacketFlags.enabled.
     */
    public void logAndSend(byte[] handle, byte[] command, byte[] data, byte length) {
        boolean relay = relayMode;
        // log packet.
        String packetDirection = decodeString("");
        String locallog = decodeString("") + HCICommandHandler.getName()
                + decodeString("") + ByteHelper.toHexString(handle) + decodeString("") + decodeString("")
                + ByteHelper.getByteArrayAsHexString(command)
                + decodeString("") + length + "";
        BTLog.writeInfoEntry(HCICommandHandler.getName(),
                ByteHelper.toHexString(handle), packetDirection, locallog);

        packetBuilder.reset();
        packetBuilder.setEventCode((byte) 4);
        packetBuilder.append(handle);
        packetBuilder.append(command);
        packetBuilder.append(length);
        sendPacket(packetBuilder);
        if (relay) {
            PacketFlags.enabled = !PacketFlags.enabled;
        }
    }

    /**
     * Called on the peer's processor. Sends Connection Complete with the role argument in the
     * status position; callers pass 0 when accepting or the reason when rejecting. The handle
     * falls back to the HciIds default when no remote handle is known, matching the accepting
     * side's fallback.
     */
    public void sendHandleEvent(byte[] device, byte role) {
        try {
            // get remote connection handle, or the default one, as the accepting side does.
            int handle;
            try {
                handle = this.HCICommandHandler.getRemoteHandle(device);
            } catch (Exception e) {
                handle = ByteHelper.getConnectionHandleAsInt(HciIds.getDefaultHandle());
            }

            byte[] handleToCopy = ByteHelper.getConnectionHandleAsByteArray(handle);

            logMessage(decodeString("") + handle + decodeString("")
                    + ByteHelper.getByteArrayAsHexString(handleToCopy) + decodeString("")
                    + HCICommandHandler.getName() + decodeString("")
                    + ByteHelper.toHexString(device) + decodeString("") + role);
            packetBuilder.reset();
            packetBuilder.setEventCode((byte) 3);
            packetBuilder.append(role);
            packetBuilder.appendField(handleToCopy);
            packetBuilder.append(device);
            packetBuilder.append((byte) 1);
            packetBuilder.append((byte) 0);
            // send packet.
            sendPacket(packetBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored value is only a placeholder; membership is what counts.
     */
    public void addListener(ConnectionCallback connectionListener) {
        listeners.put(connectionListener, "");
    }

    public void removeListener(ConnectionCallback connectionListener) {
        listeners.remove(connectionListener);
    }

    // disconnect by handle.
    private void disconnectHandle(int handle, byte[] device, byte why) {
        try {
            byte[] handleToCopy = ByteHelper.getConnectionHandleAsByteArray(handle);
            HCICommandHandler.removeConnectionHandle(device);
            logMessage(decodeString("") + HCICommandHandler.getName() + decodeString("")
                    + ByteHelper.getByteArrayAsHexString(handleToCopy));

            packetBuilder.reset();
            packetBuilder.setEventCode((byte) 5);
            packetBuilder.append((byte) 0);
            packetBuilder.appendField(handleToCopy);
            packetBuilder.append(why);
            sendPacket(packetBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Link Key Request (event 23) for device. A local builder is used because this runs on the
     * peer's processor, where the shared builder may be in use.
     */
    private void notifyStart(byte[] device) {
        CommandBuilder packetBuilder = new CommandBuilder();
        packetBuilder.reset();
        packetBuilder.setEventCode((byte) 23);
        packetBuilder.append(device);
        sendPacket(packetBuilder);
    }

    private void notifyClear() {
        notifyListeners((byte) 0x00);
    }

    /**
     * PIN Code Request (event 22) for device, built with a local builder for the same reason as
     * notifyStart.
     */
    private void notifyStop(byte[] device) {
        CommandBuilder packetBuilder = new CommandBuilder();
        packetBuilder.reset();
        packetBuilder.setEventCode((byte) 22);
        packetBuilder.append(device);
        sendPacket(packetBuilder);
    }

    /**
     * Called on the peer's processor with the other side's address in packet and the link key in
     * device; sends Link Key Notification with key type 0, waits 150 ms, then reports status 0 to
     * the listeners. If neither handle lookup succeeds, nothing is sent.
     */
    private void connectAndNotify(byte[] packet, byte[] device) {
        try {
            int intAddress;
            try {
                intAddress = this.HCICommandHandler
                        .getLocalHandle(packet);
            } catch (Exception e) {
                intAddress = this.HCICommandHandler
                        .getRemoteHandle(packet);
            }

            ByteHelper
                    .getConnectionHandleAsByteArray(intAddress);
            packetBuilder.reset();
            packetBuilder.setEventCode((byte) 24);
            packetBuilder.append(packet);
            packetBuilder.append(device);
            packetBuilder.append((byte) 0);
            sendPacket(packetBuilder);
            try {
                Thread.sleep(150);
            } catch (Exception e) {
            }
            notifyListeners((byte) 0x00);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // receive status of connection.
    private void notifyDone(byte[] address, byte status) {
        try {
            notifyListeners(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listener gets the same status. A listener that throws is printed and the rest are still
     * notified, unless relayMode is on, which stops the loop at the first failure.
     */
    private void notifyListeners(byte status) {
        // notify listeners.
        for (Enumeration e = listeners.keys(); e.hasMoreElements();)
          try {
            ConnectionCallback cur = (ConnectionCallback) e.nextElement();
            cur.onResult(status);
          } catch (Exception e2) {
            e2.printStackTrace();
            if (relayMode)
              break;
          }
    }

    // send packet back up to host process.
    public void sendPacket(CommandBuilder packet) {
        // The builder's current bytes are handed to the owning handler, which carries them back to
        // its host.
        byte[] data = packet.toByteArray();
        HCICommandHandler.sendPacket(data);
    }

    private void logMessage(String message) {
        Debug.writeLog(this, message);
    }

    /**
     * Each character is XORed with a repeating five-value key chosen by its position modulo 5, and
     * a new string is built; an empty input is returned as it is. For a one-character input the
     * end check is skipped on the first pass, then isLoop becomes true and the loop stops once
     * every character has been done.
     */
    private static String decodeString(String encodedString) {
        char[] array = encodedString.toCharArray();
        int arrayLength = array.length;
        boolean isLoop = arrayLength > 1;
        int number = 0;
        if (encodedString.length() == 0) return encodedString;
        while (true) {
            if (isLoop && number >= arrayLength)
                return new String(array);
            char c = array[number];
            int offset;
            // XOR each character with a five-step key.
            switch (number % 5) {
            case 0:
                offset = 20;
                break;
            case 1:
                offset = 41;
                break;
            case 2:
                offset = 5;
                break;
            case 3:
                offset = 20;
                break;
            default:
                offset = 112;
                break;
            }
            array[number] = (char) (c ^ offset);
            number++;
            isLoop = true;
        }
    }

}
