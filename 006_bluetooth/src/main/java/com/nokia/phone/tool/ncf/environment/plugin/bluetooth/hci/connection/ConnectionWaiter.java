/*
 * Runs one connection attempt to another handler, either inline through createConnection or on its
 * own thread through startAsync. An attempt registers a pending handle, sends an event-23 request
 * carrying the target address, and listens for packets and product life-cycle notices. It then
 * waits on lock until onResult delivers a status, productClosed reports either product's name, or
 * 40 seconds pass. After the wait it reports the final state with the handle in an event-6 packet
 * and returns that state. The static retryCount, also read by ConnectionTask, is raised when
 * PacketFlags.active is set and cuts later waits short.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.BluetoothEnvironment;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.CommandBuilder;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCICommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.events.HciEventProcessor;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.IBTLifeCycleListener;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.BTLog;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

/**
 * The HCI Connection Waiter is responsible for making a connection to another product.
 */
public class ConnectionWaiter implements ConnectionCallback, IBTLifeCycleListener, Runnable
{
    /**
     * Monitor the wait loop sleeps on; state and waiting are written under it by onResult.
     */
    private Object lock = new Object();
    private int connectionHandle;
    private HCICommandHandler pendingHandler;
    private HCICommandHandler commandHandler;
    /**
     * 0 ends the wait, 5 is set while waiting, 8 is written on timeout; other values come from
     * onResult.
     */
    private byte state;
    private HciEventProcessor packetSink;
    private boolean waiting;
    private boolean allowCreate;
    /**
     * 1000 * 40 = 40,000 ms total wait budget, checked on every 300 ms poll.
     */
    private final int timeoutMillis = 1000 * 40;
    private String remoteName;
    private String ownName;
    private BluetoothEnvironment environment;
    /**
     * Set by productClosed, not by a successful link; it only ends the wait early.
     */
    private boolean connected;
    /**
     * Shared by all instances and read by ConnectionTask; raised at the end of createConnection
     * when PacketFlags.active is set.
     */
    public static int retryCount = 0;

    public ConnectionWaiter(BluetoothEnvironment _environment, HciEventProcessor packetSink, HCICommandHandler commandHandler)
    {
        this.environment = _environment;
        this.packetSink = packetSink;
        this.commandHandler = commandHandler;
        this.ownName = this.commandHandler.getName();
        // Kept non-null so productClosed can compare against it before any attempt.
        remoteName = "";
    }

    /**
     * Stores the arguments in fields that run reads on the new thread; the resulting state byte is
     * not returned to the caller.
     */
    public void startAsync(HCICommandHandler pendingHandler, int connectionHandle, boolean allowCreate)
    {
        this.pendingHandler = pendingHandler;
        this.connectionHandle = connectionHandle;
        this.allowCreate = allowCreate;
        Thread _thread = new Thread(this);
        _thread.start();
    }

    /**
     * Used to make a create connection command
     * @param pendingHandler the pending target.
     * @param connectionHandle the handle reserved for the connection.
     * @param allowCreate whether a connection may be created regardless of the role.
     * @return the resulting status byte.
     */
    public byte createConnection(HCICommandHandler pendingHandler, int connectionHandle, boolean allowCreate)
    {
        // Local copy: if it is non-zero at entry, the wait loop breaks after its first 300 ms
        // wait.
        int _retryCount = retryCount;
        try
        {
            this.remoteName = pendingHandler.getName();
        }
        catch (Exception _e)
        {
            this.remoteName = "";
        }
        // Non-null when the local device already has a connection to the target; then nothing is
        // sent and state 0 is returned.
        byte[] _target_bd = commandHandler.getLocalDevice().findConnection(pendingHandler.getAddress());

        //Reset the connection state.
        state = 0x00;
        byte _role = this.commandHandler.getLocalDevice().getRole();
        byte[] _handle_array = ByteHelper.getConnectionHandleAsByteArray(connectionHandle);

        // A role byte of 1 lets the attempt proceed even when allowCreate is false, which is what
        // ConnectionTask passes.
        boolean canSlaveRole = _role == 0x01;
        if (_target_bd == null)
        {
            if (allowCreate || canSlaveRole)
            {
                //Keep the connection handle for later reference if connection is established.
                commandHandler.addPendingConnection(pendingHandler.getAddress(), connectionHandle);
                waiting = true;
                long _beginWaiting = System.currentTimeMillis();
                // Any non-zero value keeps the loop below running until onResult writes a status.
                state = 0x05;
                //Registers itself as a packet listener.
                packetSink.addListener(this);
                //Send the request packet for the target address.
                CommandBuilder _builder = new CommandBuilder();
                _builder.reset();
                _builder.setEventCode((byte)23);
                _builder.addBytes(pendingHandler.getAddress());
                packetSink.sendPacket(_builder);
                try
                {
                    connected = false;
                    // Subscribes to product-closed notices so that a closing peer ends the wait.
                    environment.addBTLifeCycleListener(this);
                    // The timed wait re-checks connected and the elapsed time every 300 ms, since
                    // productClosed sets connected without notifying lock.
                    synchronized (lock)
                    {
                        //Wait until a result arrives, a product closes or the timeout passes.
                        while ((state != 0x00) && waiting && !connected && (System.currentTimeMillis() - _beginWaiting < timeoutMillis))
                        {

                            //Wait for a notification from event...
                            lock.wait(300);
                            // Checked after the wait, so a non-zero retryCount still gives
                            // onResult one 300 ms window.
                            if (_retryCount != 0)
                            {
                                break;
                            }

                        }

                        //On timeout the state reports a connection timeout.
                        if (System.currentTimeMillis() - _beginWaiting >= timeoutMillis)
                        {
                            // Overrides any status received, including 0, once 40,000 ms have
                            // elapsed; a check made at 40,000 ms exactly already yields 8.
                            this.state = 0x08;
                        }
                    }

                    environment.removeBTLifeCycleListener(this);

                }
                catch (InterruptedException _ie)
                {
                    _ie.printStackTrace();
                }
                catch (Exception _e)
                {
                    _e.printStackTrace();
                }
                //Unregister itself as packet listener.
                packetSink.removeListener(this);

                // Removed whatever the outcome, so a failed or timed-out address does not keep a
                // pending handle.
                commandHandler.removePendingConnection(pendingHandler.getAddress());
                //Whatever the state, report it for the connection handle.
                _builder.reset();
                _builder.setEventCode((byte)6);
                _builder.addByte(state);
                _builder.addWord(_handle_array);
                packetSink.sendPacket(_builder);

                // Only non-zero outcomes are logged, such as 8 after a timeout.
                if (state != 0x00)
                {
                    String _smallTitle = xorDecode("");
                    String _title = xorDecode("") + ByteHelper.getByteAsHexString(state) + "";
                    BTLog.writeLogEntry(commandHandler.getName(), pendingHandler.getName(), _smallTitle, _title, new byte[0]);
                }
            }
        }

        // Also reached when no attempt was made, in which case state is still the 0 set above.
        byte _log = state;
        // Raises the shared counter by one from the value read at entry, so 0 becomes 1; later
        // calls then break their wait early, and ConnectionTask stops returning early.
        if (PacketFlags.active)
        {
            _retryCount++;
            ConnectionWaiter.retryCount = _retryCount;
        }

        return _log;
    }

    /**
     * Called with the status of the connection attempt.
     */
    @Override
    public void onResult(byte stateCode)
    {
        // Clears waiting and wakes the waiting thread, so the loop exits at once rather than at
        // the next 300 ms poll.
        synchronized (lock)
        {
            this.state = stateCode;
            this.waiting = false;
            lock.notify();
        }
    }

    @Override
    public void run()
    {
        try
        {
            // Exceptions are printed and the returned state is dropped.
            this.createConnection(this.pendingHandler, this.connectionHandle, this.allowCreate);
        }
        catch (Exception _e)
        {
            _e.printStackTrace();
        }

    }

    @Override
    public void productClosed(String product, String message)
    {
        try
        {
            // Compares the message, not the product argument, with either name ignoring case; a
            // match ends any wait in progress.
            if (message != null && (this.ownName != null && this.ownName.equalsIgnoreCase(message) || this.remoteName != null && this.remoteName.equalsIgnoreCase(message)))
            {
                this.connected = true;
            }
        }
        catch (Exception _e)
        {
            _e.printStackTrace();
        }

    }

    /**
     * Same position-cycled XOR as ConnectionTask's helper, but with its own five masks, so index 3
     * uses 57; the empty check guards the do-while.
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
                mask = 103;
                break;
            case 1:
                mask = 96;
                break;
            case 2:
                mask = 77;
                break;
            case 3:
                mask = 57;
                break;
            default:
                mask = 36;
                break;
            }
            data_chars[i] = (char)(data_chars[i] ^ mask);
            ++i;
        }
        while (i < data_length);

        return new String(data_chars);
    }
}
