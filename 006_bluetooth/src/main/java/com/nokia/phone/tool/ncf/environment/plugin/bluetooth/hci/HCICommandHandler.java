/*
 * Acts as the host controller interface of one Bluetooth device in the environment, keyed by path.
 * Incoming H4 packets enter at dispatchCommand, which routes commands by opcode group to the link
 * control, link policy, host baseband and informational handlers, and routes ACL data to the ACL
 * handler. Outgoing events pass through sendPacket, which checks them against the event mask from
 * eventMaskHolder before handing them to the H4 handler. Connection changes go into this device's
 * registry and are copied into the peer device's handler, which is found through the environment
 * by the peer's hex address. The static traceDepth is read in each branching method: at zero each
 * case stops after its own work, otherwise the cases fall through.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.BluetoothEnvironment;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.command.CommandProcessor;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.events.HciEventProcessor;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.settings.ConnectionRegistry;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.registry.BTMACAddressRegistry;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.uart.H4CommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.BTLog;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.util.Arrays;

/**
 * Processes HCI commands.
 */
public class HCICommandHandler  {
  private com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.acl.AclDataHandler aclHandler;
  /**
   * Key for looking up this device's MAC address in the shared registry; it is also the name used
   * in warning logs and returned by getName.
   */
  private String path;
  private H4CommandHandler h4CommandHandler;
  private com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.hostbaseband.HostBasebandHandler hostBasebandHandler;
  private CommandProcessor linkPolicyHandler;
  private com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.informational.InformationalHandler informationalHandler;
  /**
   * Receives commands with opcode group 1; getEventProcessor exposes the same object.
   */
  private HciEventProcessor linkControlHandler;
  /**
   * Per-peer connection state for this device: handles, pending handles and bindings keyed by peer
   * address; peers write into it through getConnectionRegistry.
   */
  private com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.state.ConnectionRegistry connectionRegistry;
  private BluetoothEnvironment environment;
  private BTMACAddressRegistry macAddressRegistry;
  /**
   * Source of the event mask that sendPacket uses to filter outgoing events; exposed by
   * getLocalDevice.
   */
  private ConnectionRegistry eventMaskHolder;

  /**
   * Each character is XORed with the character at the same index of a five-character key, with the
   * index taken modulo 5, so applying the method twice gives back the input. Empty input is
   * returned unchanged before the loop runs, because the do-while would otherwise read index 0 of
   * an empty array.
   */
  private static String xorString(String s) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      int i = 0;
      if (s.length() == 0) return s;
      do {
        chars[i] = (char) (chars[i] ^ "?0^1I".charAt(i % 5));
        i++;
      } while (i < length);
      return new String(chars);
  }

    /**
     * Both registries are created before the sub-handlers because each sub-handler receives this.
     * macAddressRegistry is assigned last, so it is still null while the sub-handler constructors
     * run. A non-zero traceDepth at construction flips the shared PacketFlags.toggled, once per
     * instance built.
     */
    public HCICommandHandler(BluetoothEnvironment environment, H4CommandHandler handler, String path) {
        int flag = traceDepth;
        this.environment = environment;
        this.eventMaskHolder = new ConnectionRegistry();
        this.h4CommandHandler = handler;
        this.path = path;
        this.connectionRegistry = new com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.state.ConnectionRegistry();

        this.linkControlHandler = new HciEventProcessor(this.environment, this);
        this.linkPolicyHandler = new CommandProcessor(this);
        this.hostBasebandHandler = new com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.hostbaseband.HostBasebandHandler(this);
        this.informationalHandler = new com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.informational.InformationalHandler(this);
        this.aclHandler = new com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.acl.AclDataHandler(this.path, this);
        this.macAddressRegistry = HostControllerTransportLayer.getInstance().getBTMACAddressRegistry();
        if (flag != 0)
            PacketFlags.toggled = !PacketFlags.toggled;
    }

    /**
     * The type is the H4 packet indicator: 1 is a command and 2 is ACL data. Other values are
     * ignored. With a non-zero traceDepth, a command is also passed to the ACL handler.
     */
    public void dispatchCommand(byte[] cmd, int type) {
        switch (type) {
            case 1:
                routeOgf(cmd);
                if (traceDepth== 0)
                    break;
            case 2:
                handleAcl(cmd);
                break;
        }
    }

    /**
     * Group values follow the HCI opcode group field taken by ByteHelper.getOGF. Groups 62 and 63
     * are not processed; they are only reported as warnings, after being rewrapped as H4 command
     * packets with indicator 1. Any other group is dropped without a log.
     */
    private void routeOgf(byte[] command) {
        int flag = traceDepth;
      // with a non-zero trace flag each handled group falls through to the next one
      switch (ByteHelper.getOGF(command)) {
	    case 1:
          linkControlHandler.dispatchCommand(command);
	      if (flag == 0)
              return;

      case 4:
          informationalHandler.processCommand(command);
          if (flag == 0)
              return;

	    case 2:
          linkPolicyHandler.processCommand(command);
          if (flag == 0)
              return;

	    case 3:
          hostBasebandHandler.processCommand(command);
	      if (flag == 0)
              return;

	    case 63:
          // Under a non-zero flag, group 63 reaches this warning twice, once here and once below.
          logWarning(xorString(""), xorString(""), ByteHelper.getAsHCIH4Packet((byte)1, command));
          if (flag == 0)
              return;
          logWarning(xorString(""), xorString(""), ByteHelper.getAsHCIH4Packet((byte)1, command));
          return;

	    case 62:
          logWarning(xorString(""), xorString(""), ByteHelper.getAsHCIH4Packet((byte)1, command));
          return;

        default:
          return;

      }
    }

    private void handleAcl(byte[] packet) {
        aclHandler.processData(packet);
    }

    /**
     * The event code is the first byte, or 0 for an empty packet; 0 has no case, so an empty
     * packet is not sent on. The byte is signed, so codes 0x80 and above are negative and also
     * reach default.
     */
    public void sendPacket(byte[] packet) {
        int flag = traceDepth;
      byte eventCode = 0;
      if (packet.length > 0)
          eventCode = packet[0];
      byte[] eventMask = eventMaskHolder.getEventMask();
      // A mask equal to the all-events constant skips the per-event bit checks, so every event
      // code is forwarded, including ones the switch has no case for.
      if (Arrays.equals(eventMask, HCIConstants.HCI_EVENTMASK_ALL_EVENTS_ENABLED)) {
          logEventPacket(packet);
        if (flag == 0)
            return;
      }
      // with a zero trace flag every case returns; otherwise the cases fall through
      switch(eventCode)
      {
      case 1:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_INQUIRY_COMPLETE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 2:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_INQUIRY_RESULT_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 3:
          // Codes 3, 14, 15 and 19 are forwarded without checking the mask, so clearing bits in
          // the mask never suppresses them.
          logEventPacket(packet);
          if (flag == 0)
              return;

      case 4:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_CONNECTION_REQUEST_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

      case 5:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_DISCONNECTION_COMPLETE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

      case 6:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_AUTHENTICATION_COMPLETE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

      case 7:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_REMOTE_NAME_REQUEST_COMPLETE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

      case 8:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_ENCRYPTION_CHANGE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

      case 9:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_CHANGE_CONNECTION_LINK_KEY_COMPLETE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

      case 10:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_MASTER_LINK_KEY_COMPLETE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

      case 11:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_READ_REMOTE_SUPPORTED_FEATURES_COMPLETE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

      case 12:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_READ_REMOTE_VERSION_INFORMATION_COMPLETE_EVENT))
              return;
          logEventPacket(packet);
          if (flag == 0)
              return;

      case 13:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_QoS_SETUP_COMPLETE_EVENT))
              return;
          logEventPacket(packet);
          if (flag == 0)
              return;

	  case 14:
          // Like code 3, this code is forwarded whatever the mask holds.
          logEventPacket(packet);
	    if (flag == 0)
                  return;

	  case 15:
          logEventPacket(packet);
          if (flag == 0)
                return;

	  case 16:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_HARDWARE_ERROR_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 17:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_FLUSH_OCCURRED_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 18:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_ROLE_CHANGE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 19:
          // Forwarded without a mask check, as with codes 3, 14 and 15.
          logEventPacket(packet);
          if (flag == 0)
                return;
 
      case 20:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_MODE_CHANGE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 21:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_RETURN_LINK_KEYS_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 22:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_PIN_CODE_REQUEST_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 23:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_LINK_KEY_REQUEST_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 24:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_LINK_KEY_NOTIFICATION_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 25:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_LOOPBACK_COMMAND_EVENT))
              return;
      logEventPacket(packet);
            if (flag == 0)
                return;

	  case 26:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_DATA_BUFFER_OVERFLOW_EVENT))
              return;
      logEventPacket(packet);
            if (flag == 0)
                return;

	  case 27:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_MAX_SLOTS_CHANGE_EVENT))
              return;
      logEventPacket(packet);
            if (flag == 0)
                return;

	  case 28:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_READ_CLOCK_OFFSET_COMPLETE_EVENT))
              return;
      logEventPacket(packet);
            if (flag == 0)
                return;

	  case 29:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_CONNECTION_PACKET_TYPE_CHANGED_EVENT))
              return;
      logEventPacket(packet);
            if (flag == 0)
                return;

	  case 30:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_QoS_VIOLATION_EVENT))
              return;
      logEventPacket(packet);
            if (flag == 0)
                return;

	  case 31:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_PAGE_SCAN_MODE_CHANGE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

	  case 32:
          if (!isEnabled(eventMask, HCIConstants.HCI_EVENTMASK_PAGE_SCAN_REPETITION_MODE_CHANGE_EVENT))
              return;
	      logEventPacket(packet);
          if (flag == 0)
              return;

      // Reached by codes without a case (for example 0 or 33) and, under a non-zero flag, by
      // fall-through from code 32. Nothing is forwarded here; the line logs the local address, the
      // mask, the code and the packet.
      default:
	    logDebug(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.getByteArrayAsHexString(eventMask)).append(xorString("")).append(eventCode).append(xorString("")).append(ByteHelper.getByteArrayAsHexString(packet)).toString());
       }
    }

  /**
   * Despite the name, this sends the packet to the H4 handler tagged with indicator 2, the ACL
   * data type, using s as the label.
   */
  public void logCommand(String s, byte[] packet) {
    h4CommandHandler.sendHciPacket(s, (byte)2, packet);
  }

  /**
   * Tags the packet with indicator 4, the H4 event type.
   */
  private void logEventPacket(byte[] packet) {
    h4CommandHandler.sendHciPacket(xorString(""),(byte)4, packet);
  }

  /**
   * Looks up the address again through the transport layer singleton on each call instead of using
   * the cached macAddressRegistry, so a changed entry for path shows up right away.
   */
  public byte[] getAddress() {
    return HostControllerTransportLayer.getInstance().getBTMACAddressRegistry().getBTMACAddress(path);
  }

  public String getMacAddressHex() {
    return ByteHelper.toHexString(getAddress());
  }

  public com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.acl.AclDataHandler getAclHandler() {
    return aclHandler;
  }

  public HciEventProcessor getEventProcessor() {
    return linkControlHandler;
  }

  public CommandProcessor getCommandSink() {
    return linkPolicyHandler;
  }

  public com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.state.ConnectionRegistry getConnectionRegistry() {
    return connectionRegistry;
  }

  public int getConnectionState(byte[] address) throws Exception {
    return connectionRegistry.getConnectionState(address);
  }

    /**
     * The same handle is written into both devices' registries: here under the peer's address, and
     * in the peer's registry under this device's address. If the peer has no handler in the
     * environment, only the local side is recorded and a message is logged. Under a non-zero flag
     * the message is logged even when the peer was found.
     */
    public void addConnection(byte[] address, int handle) {
    logDebug(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(address)).append(xorString("")).append(handle).toString());
    connectionRegistry.addConnection(address, handle);
    HCICommandHandler handler = getHandler(address);
      if (handler != null) {
      handler.getConnectionRegistry().addConnection(getAddress(), handle);
        if (traceDepth== 0)
            return;
      }
    logMessage(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(address)).toString());
  }

  /**
   * The registry's boolean result selects which of two debug lines is written; under a non-zero
   * flag a success writes both.
   */
  public void removeConnectionHandle(byte[] address) {
    if (connectionRegistry.removeConnectionHandle(address)) {
        logDebug(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(address)).toString());
        if (traceDepth== 0)
            return;
      }
    logDebug(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(address)).toString());
  }

  public int getLocalHandle(byte[] address) throws Exception {
    return connectionRegistry.lookupHandle(address);
  }

  /**
   * Removes the link locally, then removes the mirror entry from the peer registry under this
   * device's address with the same flag. The message is logged when no peer handler exists, or
   * always under a non-zero flag. When PacketFlags.toggled is set, traceDepth is then set to the
   * value read on entry plus one, for example 0 becomes 1. That switches every later branching
   * call in all instances to fall-through.
   */
  public void removeConnection(byte[] mac, int flag) {
      int tempFlags= traceDepth;
      logDebug(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(mac)).append(xorString("")).append(flag).toString());
      connectionRegistry.removeConnection(mac, flag);
      HCICommandHandler handler = getHandler(mac);
    notifyPeer:
    {
      if (handler != null)
      {
          handler.getConnectionRegistry().removeConnection(getAddress(), flag);
        if (tempFlags== 0)
            break notifyPeer;
      }
      logMessage(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(mac)).toString());
    }
    if (PacketFlags.toggled)
        traceDepth= ++tempFlags; 
  }

    /**
     * The peer is only told when the local disconnect reports true, and a missing peer ends the
     * call silently after the first debug line. A false result skips the peer and writes the
     * second debug line.
     */
    public void disconnect(byte[] address) {
        if (connectionRegistry.disconnect(address)) {
      logDebug(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(address)).toString());
      HCICommandHandler handler = getHandler(address);
          if (handler == null) return;
          handler.getConnectionRegistry().disconnect(getAddress());
          if (traceDepth== 0)
              return;
      }
    logDebug(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(address)).toString());
  }

  /**
   * Only this device's registry is changed; the binding is not copied to the peer.
   */
  public void bindConnection(byte[] address, byte[] otherAddress) {
    if (connectionRegistry.bindConnection(address, otherAddress)) {
      logDebug(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(address)).toString());
      if (traceDepth== 0)
          return;
    }
    logDebug(new StringBuffer().append(xorString("")).append(ByteHelper.toHexString(getAddress())).append(xorString("")).append(ByteHelper.toHexString(address)).toString());
  }

  public byte[] getAddressByHandle(int handle) {
    return connectionRegistry.getAddressByHandle(handle);
  }

  /**
   * Returns null when the handle is unknown locally or when the address it maps to has no handler
   * in the environment.
   */
  public HCICommandHandler getHandlerForConnection(int handle) {
    HCICommandHandler handler = null;
    byte[] address = getAddressByHandle(handle);
    if (address != null)
      handler = getHandler(address);
    return handler;
  }

    /**
     * Peers are found by the uppercase or lowercase form ByteHelper.toHexString gives, so the
     * environment must register handlers under the same hex form. Returns null for a null address
     * or an unregistered one.
     */
    public HCICommandHandler getHandler(byte[] address) {
        HCICommandHandler handler = null;
        if (address != null) {
            H4CommandHandler commandHandler = environment.getCommandHandler(ByteHelper.toHexString(address));
            if (commandHandler != null)
                handler = commandHandler.getHCICommandHandler();
        }
        return handler;
    }

  public BTMACAddressRegistry getMacRegistry() {
    return macAddressRegistry;
  }

  /**
   * Returns the alias id of the product: the name its life cycle events carry.
   */
  public String getName() {
    return path;
  }

  /**
   * Returns the handle the host controller of the device has for its link to this one.
   */
  public int getRemoteHandle(byte[] address) throws Exception {
    // Asks the peer for the handle it stored under this device's address. A missing peer raises an
    // Exception whose message is the peer's hex address.
    HCICommandHandler handler = getHandler(address);
    if (handler == null)
      throw new Exception(ByteHelper.toHexString(address));
    return handler.getLocalHandle(getAddress());
  }

  /**
   * Writes the same registry entry as addConnection, but does not copy it to the peer and does not
   * log.
   */
  public void setConnectionHandle(byte[] address, int handle) {
    connectionRegistry.addConnection(address, handle);
  }

  /**
   * Pending handles are kept apart from established ones; the registry decides what happens when
   * none is stored for the address.
   */
  public int getPendingConnectionHandle(byte[] address) throws Exception {
    return connectionRegistry.getPendingConnectionHandle(address);
  }

  public void addPendingConnection(byte[] address, int handle) {
    connectionRegistry.addPendingConnection(address, handle);
  }

  public void removePendingConnection(byte[] address) {
    connectionRegistry.removePendingConnection(address);
  }

  /**
   * Re-keys the entries of one peer in this device's registry only; the peer's registry still
   * refers to this device by its own address.
   */
  public void changeAddress(byte[] oldAddress, byte[] newAddress) {
    connectionRegistry.changeAddress(oldAddress, newAddress);
  }

  // true if one of the event's bits is set in the mask
  private static boolean isEnabled(byte[] mask, byte[] event) {
    // Only the indices present in both arrays are compared, so an empty mask returns false for
    // every event. Example: mask {0x00, 0x04} with event {0x00, 0x04} matches at index 1 and
    // returns true; mask {0x00, 0x02} with the same event returns false.
    for (int i = 0; i < event.length && i < mask.length; i++) {
      if ((mask[i] & event[i]) != 0)
        return true;
    }
    return false;
  }

  /**
   * Gives callers the event mask source that sendPacket reads on every call, so a mask change
   * takes effect on the next event sent.
   */
  public ConnectionRegistry getLocalDevice() {
    return eventMaskHolder;
  }

  private void logWarning(String summary, String detail, byte[] packet) {
    // Warnings are recorded under this device's path together with the raw packet bytes.
    BTLog.writeWarningLog(path, summary, detail, packet);
  }

  private void logDebug(String s) {
    Debug.writeLog(this, s);
  }

  private void logMessage(String s) {
    // Same sink as logDebug, with a fixed prefix added in front of the text.
    Debug.writeLog(this, new StringBuffer().append(xorString("")).append(s).toString());
  }
  /**
   * Shared by all instances. Zero keeps each switch case separate; any other value makes
   * dispatchCommand, routeOgf, sendPacket and the connection methods fall through to the following
   * branch. It is read when an instance is built and raised by removeConnection when
   * PacketFlags.toggled is set.
   */
  public static int traceDepth= 0;
}
