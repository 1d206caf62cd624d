package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.mmsrelay;

import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.MMSRelayService;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.AbstractPeerAdapter;

/**
 * This class wraps the MMSRelayService.
 * It registers the MMSRelay service to the local peer, and sets up the 
 * event callback for the service.
 */
public class MMSRelayPeer extends AbstractPeerAdapter {
    private MMSRelayService   relayService;
    
    /**
     * Constructor
     * Registers the MMSRelay service class with the local peer.
     * 
     * @throws PeerException if the registration fails
     */
    public MMSRelayPeer(RendezvousService rendezvous, LocalPeer local) throws PeerException {
        super(decodeString4(""), rendezvous, local);
        try {
            localPeer.registerService(decodeString4(""), 
                (relayServiceClass == null) ? (relayServiceClass = MMSRelayService.class) : relayServiceClass);
        } catch (PeerException e) {
            String message = 
                decodeString4("") + e.getMessage();
            logError(message);
            e.printStackTrace();
            throw new PeerException(message);
        }
        catch (Exception e) {

			String message = 
					decodeString4("") + e.getMessage();
					logError(message);
					e.printStackTrace();
					throw new PeerException(message);
		}

    }

    public void start2() throws PeerException {
        int count = retryCount;

        // attach to relay service
        try {
            relayService = (MMSRelayService)localPeer.getService(MMSRelayService.class);

            if (relayService != null) {
                relayService.setMMSRelayEventListener(new MMSRelayListener(this));
            }

        } catch (Exception pe) {
            pe.printStackTrace();
            throw new PeerException(decodeString4(""));
        }

        if (swapFlag) {
            count++;
            retryCount = count;
        }
    }

    /**
     * Sends a message. Does nothing here.
     * 
     * @param   data    the byte data to transmit
     * 
     * @throws  PeerException   on error
     */
    public void send(String msgId, byte[] data) throws PeerException {
    }
    
    /**
     * deliverMessage - called by the callback class for each recipient of a
     * received datagram. Does nothing here.
     */
    protected void deliverMessage(String recipient, String sender, byte[] data) {
    }

    /**
     * handleDatagram - does nothing here.
     */
    private void handleDatagram(String sender, byte[] data) {
    }
    
    /**
     * Prints an error message.
     * 
     * @param   msg the error message
     */
    protected static void logError(String msg) {
        System.out.println(decodeString4("") + msg);
    }
    
    static Class relayServiceClass;

	public static int retryCount;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	// XORs each character with a five-value rotating key
	private static String decodeString4(String str) {
		char[] arr = str.toCharArray();
		int length = arr.length;
		int index = 0;
		if (str.length() == 0) return str;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 34;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 77;
					break;
			}
			arr[index] = (char) (arr[index] ^ key);
			index++;
		} while (index < length);
		return new String(arr);
	}
}
