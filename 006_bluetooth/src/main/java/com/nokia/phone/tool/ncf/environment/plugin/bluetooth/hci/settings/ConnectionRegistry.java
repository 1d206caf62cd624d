package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.settings;

import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCIConstants;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.util.Hashtable;

/**
 * The settings of one emulated host controller: the event mask, the
 * parameters the host/baseband commands write (keyed by the OCF of the
 * command that reads them) and the stored link keys.
 */
public class ConnectionRegistry {

    /** OCF of Read_Authentication_Enable. */
    public static final int AUTHENTICATION_ENABLE = 0x1F;

    /** OCF of Read_Class_Of_Device. */
    public static final int CLASS_OF_DEVICE = 0x23;

    private byte[] eventMask;
    private Hashtable parameters;
    private Hashtable linkKeys = new Hashtable();

    public ConnectionRegistry() {
        reset();
    }

    /**
     * Restores the settings of HCI_Reset; stored link keys stay.
     */
    public void reset() {
        eventMask = HCIConstants.HCI_EVENTMASK_ALL_EVENTS_ENABLED.clone();
        parameters = new Hashtable();
    }

    public byte[] getEventMask() {
        return eventMask;
    }

    public void setEventMask(byte[] mask) {
        eventMask = mask;
    }

    /**
     * Returns the value last written for the read command ocf, size zero
     * bytes if none was.
     */
    public byte[] getParameter(int ocf, int size) {
        byte[] value = (byte[]) parameters.get(new Integer(ocf));
        return value != null ? value : new byte[size];
    }

    public void setParameter(int ocf, byte[] value) {
        parameters.put(new Integer(ocf), value);
    }

    public byte[] getClassOfDevice() {
        return getParameter(CLASS_OF_DEVICE, 3);
    }

    /**
     * Returns the authentication enable setting: 1 if links are
     * authenticated when they are set up.
     */
    public byte getRole() {
        return getParameter(AUTHENTICATION_ENABLE, 1)[0];
    }

    /**
     * Returns the stored link key of the device, null if there is none.
     */
    public byte[] findConnection(byte[] address) {
        return (byte[]) linkKeys.get(ByteHelper.toHexString(address));
    }

    public void addLinkKey(byte[] address, byte[] key) {
        linkKeys.put(ByteHelper.toHexString(address), key);
    }
}
