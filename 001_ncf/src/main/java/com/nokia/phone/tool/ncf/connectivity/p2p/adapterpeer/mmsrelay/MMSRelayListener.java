package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.mmsrelay;

import com.nokia.connect.p2p.MMSRelayService;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.AbstractPeerAdapter;

/**
 * This is the callback class for the mms service.
 * (see MMSRelayService.MMSRelayEventListener)
 * 
 */
class MMSRelayListener implements MMSRelayService.MMSRelayEventListener {
    private final MMSRelayPeer   owner;
    
    /**
     * constructor - this is used so that we can access the calling 
     *               methods of the mms class
     * 
     * @param	owner	- The MMSRelayPeer using this callback class
     */
    MMSRelayListener(MMSRelayPeer owner) {
        this.owner = owner;
    }
    
    /**
     * receivedMMSDatagram - called by service once it receives an MMSDatagram
     * 
     * @param messageID - the message id
     * @param to - the message recipients
     * @param from - the message origin
     * @param message - the message 
     */
    public void receivedMMSDatagram(String messageID, String[] to,
            String from, byte[] message) {
        int count = MMSRelayPeer.retryCount;

        MMSRelayPeer.logError(decodeString("") + messageID + decodeString("") + from);

        for(int i=0; i<to.length; ++i) {
            MMSRelayPeer.logError(decodeString("") + to[i]);
            owner.deliverMessage(from, to[i], message);
            
            if(count != 0) {
                AbstractPeerAdapter.swapFlag = !AbstractPeerAdapter.swapFlag;
                break;
            }
            
        }
    }

    // XORs each character with a five-value rotating key
    private static String decodeString(String str) {
        char[] arr = str.toCharArray();
        int length = arr.length;
        int index = 0;
        if (str.length() == 0) return str;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 113;
                    break;
            }
            arr[index] = (char) (arr[index] ^ key);
            index++;
        } while (index < length);
        return new String(arr);
    }
}
