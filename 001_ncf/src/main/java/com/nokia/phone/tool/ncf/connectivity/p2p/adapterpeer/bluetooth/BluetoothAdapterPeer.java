/*
 * Bridges raw HCI H4 Bluetooth packets and a P2P relay. Outgoing packets passed to send are split
 * into a type name and a body and sent through the relay service. Datagrams arriving through
 * receivedBluetoothDatagram get their H4 header rebuilt by buildPacket before the superclass
 * delivers them. The constructor registers the relay and host-controller service classes with the
 * local peer, and start2 must follow it, because it fetches those services and attaches this
 * object as listener to each. Releasing an address runs on a separate thread through
 * AddressReleaseTask.
 */
package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.bluetooth;

import com.nokia.connect.p2p.BluetoothAddress;
import com.nokia.connect.p2p.BluetoothHostController;
import com.nokia.connect.p2p.BluetoothHostControllerService;
import com.nokia.connect.p2p.BluetoothRegistryService;
import com.nokia.connect.p2p.BluetoothRegistryService.BluetoothRegistryEventListener;
import com.nokia.connect.p2p.BluetoothRelayService;
import com.nokia.connect.p2p.BluetoothRelayService.BluetoothRelayEventListener;
import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.phone.tool.ncf.connectivity.p2p.IP2PCommunicationListener;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.AbstractPeerAdapter;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

import java.io.IOException;

public class BluetoothAdapterPeer extends AbstractPeerAdapter
        implements BluetoothRelayEventListener, BluetoothRegistryEventListener, BluetoothHostController {
    /**
     * The connect service providing P2P relay operations
     */
    private BluetoothRelayService relayService;
    /**
     * The connect service providing P2P registry operations
     */
    private BluetoothRegistryService registryService;
    private String pendingAddress = null;
    private BluetoothHostControllerService hostController;
    /**
     * Filled lazily in the constructor: relayListenerClass with BluetoothRelayService and
     * registryListenerClass with BluetoothHostControllerService.
     */
    static Class relayListenerClass;
    static Class registryListenerClass;

    /**
     * Registers the service classes with the local peer.
     */
    public BluetoothAdapterPeer(RendezvousService rendezvousService, LocalPeer localPeer) throws PeerException {
        super(decodeString3(""), rendezvousService, localPeer);
        // Both service classes must be registered here, because start2 looks them up with
        // localPeer.getService. Any failure is logged, printed and rethrown as a new PeerException
        // carrying the original message.
        try {
            this.localPeer.registerService(decodeString3(""), relayListenerClass == null
                                                                           ? (relayListenerClass = BluetoothRelayService.class) : relayListenerClass);
            this.localPeer.registerService(decodeString3(""), registryListenerClass == null
                                                                           ? (registryListenerClass = BluetoothHostControllerService.class) :
                                      registryListenerClass);
        } catch (PeerException e) {
            String errorMsg = decodeString3("") + e.getMessage();
            logMessage(errorMsg);
            e.printStackTrace();
            throw new PeerException(errorMsg);
        } catch (Exception e) {
            String errorMsg = decodeString3("") + e.getMessage();
            logMessage(errorMsg);
            e.printStackTrace();
            throw new PeerException(errorMsg);
        }
    }
    public void start2() throws PeerException {
        try {
            logMessage(decodeString3(""));
            // Order matters. The host controller and relay services exist only after the
            // constructor registered them, and registerPeer runs only once all three listeners are
            // attached. Any exception becomes a PeerException.
            registryService = super.findBluetoothRegistry();
            registryService.setBluetoothRegistryEventListener(this);
            
            hostController = (BluetoothHostControllerService) localPeer.getService(BluetoothHostControllerService.class);
            hostController.setBluetoothHostController(this);
            
            relayService = (BluetoothRelayService) localPeer.getService(BluetoothRelayService.class);
            relayService.setBluetoothRelayEventListener(this);
            
            // Registered with a null address
            registryService.registerPeer(null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PeerException(decodeString3(""));
        }
    }

    /**
     * Inbound path: rebuilds the H4 framing and hands the result to the superclass. Failures are
     * logged with the address and type rather than thrown, so the relay callback never sees them.
     */
    protected void deliverMessage(String address, String type, byte[] packet) {
        try {
            super.deliverMessage(address, "", buildPacket(address, type, packet));
        } catch (Exception e) {
            logMessage(decodeString3("") + address
                       + decodeString3("") + type + decodeString3("") +
                       e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Maps the type name to the H4 header byte 1, 2 or 4, the same values send reads, and prepends
     * it via ByteHelper. An unrecognised type yields null instead of a packet.
     */
    private byte[] buildPacket(String address, String type, byte[] packet) {
        byte headerType;
        if (type.equals(decodeString3(""))) {
            headerType = 1;
        } else
        if (type.equals(decodeString3(""))) {
            headerType = 2;
        } else
        if (type.equals(decodeString3(""))) {
            headerType = 4;
        } else {
            return null;
        }
        return ByteHelper.getAsHCIH4Packet(headerType, packet);
    }

    /**
     * Outbound path: the leading byte selects the type name, and packets with any other leading
     * byte are dropped without error. An empty or too short packet throws while being indexed,
     * which the catch turns into a PeerException.
     */
    public void send(String address, byte[] packet) throws PeerException {
        try {
            String packetType;
            
            switch (packet[0]) {
                case 0x01:
                    packetType = decodeString3("");
                    break;
                case 0x02:
                    packetType = decodeString3("");
                    break;
                case 0x04:
                    packetType = decodeString3("");
                    break;
                default:
                    return;
            }
            
            // For a packet starting 0x04, 0x0E whose fourth byte is 0x01, that byte is rewritten
            // to 0x04 in the caller's own array before sending.
            if (packet[0] == 0x04 && packet[1] == 0x0E && packet[3] == 0x01) {
                packet[3] = 0x04;
            }
            
            byte[] data = stripHeader(packet);
            relayService.sendBluetoothDatagram(packetType, address, data);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = decodeString3("") + address + decodeString3("") + e.toString();
            throw new PeerException(errorMsg);
        }
    }

    /**
     * Copies everything after the leading type byte, so {0x02, 0x10, 0x20} becomes {0x10, 0x20}.
     * Send has already read packet[0], so the length here is at least 1.
     */
    private byte[] stripHeader(byte[] packet) {
        byte[] data = new byte[packet.length - 1];
        System.arraycopy(packet, 1, data, 0, data.length);
        return data;
    }

    /**
     * Relay callback for incoming datagrams; the registry address callbacks below only log.
     */
    public void receivedBluetoothDatagram(String type, String address, byte[] packet) {
        deliverMessage(address, type, packet);
    }
    public void addressReleased(String address) {
        logMessage(decodeString3("") + address);
    }
    public void addressReserved(String address) {
        logMessage(decodeString3("") + address);
    }
    public void addressStateChanged(BluetoothAddress address) {
        logMessage(decodeString3("") + address);
    }
    public String[] getMACAddresses() throws PeerException {
        return null;
    }
    /**
     * Synchronized on this peer, so two calls never interleave their check and removal. The
     * registry release runs on its own thread and is not awaited. Addresses with no listener are
     * ignored.
     */
    public synchronized void unregisterListener(String address) throws IOException {
        try {
            if (super.hasListener(address)) {
                new Thread(new AddressReleaseTask(this, address)).start();
                super.unregisterListener(address);
            }
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }
    public void releaseAddress(String address) throws PeerException {
        try {
            unregisterListener(address);
        } catch (IOException e) {
            throw new PeerException(e.toString());
        }
    }
    
    /**
     * The registry registration comes first; if it throws, no listener is stored and the error is
     * logged and rethrown as IOException. The address passed in is returned, while the registry's
     * result is only logged.
     */
    public String registerListener(String address, IP2PCommunicationListener listener) throws IOException {
        String reserved;
        try {
            reserved = registryService.registerAddress(address);
            logMessage(decodeString3("") + address + decodeString3("") + reserved);
            super.registerListener(address, listener);
        } catch (Exception e) {
            String errorMsg = decodeString3("") + address + decodeString3("") + e.toString();
            e.printStackTrace();
            logMessage(errorMsg);
            throw new IOException(errorMsg);
        }
        
        return address;
    }
    public String reserveAddress(String address) throws PeerException {
        logMessage(decodeString3("") + address);
        return null;
    }
    /**
     * All log output goes to standard output behind a fixed prefix.
     */
    private static void logMessage(String message) {
        System.out.println(decodeString3("") + message);
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError that keeps the original exception
     * as its cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Static accessor that lets AddressReleaseTask reach the private registry field.
     */
    static BluetoothRegistryService getRegistryService(BluetoothAdapterPeer peer) {
        return peer.registryService;
    }

    /**
     * Decodes an obfuscated string by XOR-ing each character with a repeating five-value key.
     */
    private static String decodeString3(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // An empty input returns at once; without this check, the do-while below would read
        // chars[0] of an empty array.
        if (encoded.length() == 0) return encoded;
        do {
            int key;
            // The key cycles with the position: index 7 gives 7 % 5 = 2 and key 83, and positions
            // 0 and 4 share key 88.
            switch (index % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars);
    }
}
