package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci;

/**
 * Values of the emulated host controller. The event masks are the
 * Set_Event_Mask parameter of the Bluetooth 1.1 HCI specification, in the
 * byte order of the command: bit (event code - 1) is the event's bit.
 */
public class HCIConstants {

    public static final byte[] HCI_EVENTMASK_ALL_EVENTS_ENABLED = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_INQUIRY_COMPLETE_EVENT = { (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_INQUIRY_RESULT_EVENT = { (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_CONNECTION_REQUEST_EVENT = { (byte) 0x08, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_DISCONNECTION_COMPLETE_EVENT = { (byte) 0x10, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_AUTHENTICATION_COMPLETE_EVENT = { (byte) 0x20, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_REMOTE_NAME_REQUEST_COMPLETE_EVENT = { (byte) 0x40, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_ENCRYPTION_CHANGE_EVENT = { (byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_CHANGE_CONNECTION_LINK_KEY_COMPLETE_EVENT = { (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_MASTER_LINK_KEY_COMPLETE_EVENT = { (byte) 0x00, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_READ_REMOTE_SUPPORTED_FEATURES_COMPLETE_EVENT = { (byte) 0x00, (byte) 0x04, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_READ_REMOTE_VERSION_INFORMATION_COMPLETE_EVENT = { (byte) 0x00, (byte) 0x08, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_QoS_SETUP_COMPLETE_EVENT = { (byte) 0x00, (byte) 0x10, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_HARDWARE_ERROR_EVENT = { (byte) 0x00, (byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_FLUSH_OCCURRED_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_ROLE_CHANGE_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_MODE_CHANGE_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x08, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_RETURN_LINK_KEYS_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x10, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_PIN_CODE_REQUEST_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x20, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_LINK_KEY_REQUEST_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x40, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_LINK_KEY_NOTIFICATION_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_LOOPBACK_COMMAND_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_DATA_BUFFER_OVERFLOW_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_MAX_SLOTS_CHANGE_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x04, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_READ_CLOCK_OFFSET_COMPLETE_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x08, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_CONNECTION_PACKET_TYPE_CHANGED_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x10, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_QoS_VIOLATION_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x20, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_PAGE_SCAN_MODE_CHANGE_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x40, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
    public static final byte[] HCI_EVENTMASK_PAGE_SCAN_REPETITION_MODE_CHANGE_EVENT = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x80, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

    /** A link key: 16 bytes. */
    public static final byte[] LINK_KEY_ASSOCIATED = new byte[16];

    /** LMP features of the emulated devices (8 bytes). */
    public static final byte[] LMP_FEATURES_REMOTE_DEVICE = { (byte) 0xFF, (byte) 0xFF, (byte) 0x0F, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /** Company identifier 0xFFFF: the value the Bluetooth assigned numbers keep for tests. */
    public static final byte[] MANUFACTURER_NAME = { (byte) 0xFF, (byte) 0xFF };

    public static final byte[] LMP_SUBVERSION = { 0x00, 0x00 };

    public static final byte[] REMOTE_HOST_CLOCK_OFFSET = { 0x00, 0x00 };
}
