package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer;

import com.nokia.connect.p2p.LocalPeer;
import com.nokia.connect.p2p.PNRegistryService;
import com.nokia.connect.p2p.Peer;
import com.nokia.connect.p2p.PeerException;
import com.nokia.connect.p2p.PeerIdentityService;
import com.nokia.connect.p2p.PeerList.PeerListListener;
import com.nokia.connect.p2p.RemotePeer;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.connectivity.p2p.IP2PCommunication;
import com.nokia.phone.tool.ncf.connectivity.p2p.IP2PCommunicationListener;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.AbstractPeerAdapter;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.bluetooth.BluetoothAdapterPeer;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.mmsrelay.MMSRelayPeer;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.sms.SMSPeerAdapter;

import java.io.IOException;

/**
 * Singleton class for managing peer communication.
 */
public class NCFBeepAdapterPeer implements IP2PCommunication, PeerListListener{
    
	/** The TextChannel for the Communication Framework. */
    private SMSPeerAdapter textChannel; 

    /** The BinaryChannel for the Communication Framework. */
    private MMSRelayPeer binaryChannel;
    
    /** The MediaChannel for the Communication Framework. */
    private BluetoothAdapterPeer mediaChannel; 

    /** Communication service for locating remote peers. */
    private RendezvousService rendezvous;

    /** Communication service for registering peers based on "PhoneNumber". */
    private PNRegistryService registryService = null;
    
    private PeerMessageQueue messageQueue;
    
    /** Singleton instance. */
    private static NCFBeepAdapterPeer instance = 
        new NCFBeepAdapterPeer();                
    
    private static boolean initSuccess;
    
    private static String initErrorMsg;
    
    private Object lock = new Object();
    
    public static final String TEXT_CHANNEL_ID = "";
    
    public static final String BINARY_CHANNEL_ID = "";
    
    public static final String MEDIA_CHANNEL_ID = "";
    
    public static final String REGISTRY_PEER_ID = "";
    
    /** 
     * Initializes the Communication Framework. The private constructor
     * is only called once because of the Singleton design pattern. 
     */
    private NCFBeepAdapterPeer() {
    	try{
            initErrorMsg = "";
            
            messageQueue = new PeerMessageQueue();
            
            initPeerServices();
                        
            initSuccess = true;
    	}catch(Exception e){
    		initSuccess = false;
    		initErrorMsg = e.toString();
    	}
    }

    /** 
     * Returns the Singleton instance for the Communication Framework.
     * @return the Singleton. 
     */
    public static NCFBeepAdapterPeer getInstance() {
        return instance;
    }
    
    public boolean isInitSuccess() {
		return initSuccess;
	}
    
    public String getInitErrorMsg() {
		return initErrorMsg;
	}
    
    /** 
     * Sets up the local peer's identity, creates the channels and joins the group.
     * @throws PeerException 
     */
    public void initPeerServices() throws PeerException{
    	LocalPeer localPeer = LocalPeer.getLocalPeer();        
        rendezvous = RendezvousService.getRendezvousService();                
                
        // Add the supported communication channels
        // to the local peer's service database.
        PeerIdentityService idService = (PeerIdentityService)
                localPeer.getService(PeerIdentityService.class);
        
        idService.addValue(idService.createTextValue(decodeText(""), decodeText("")));
        idService.addValue(idService.createTextValue(decodeText(""), decodeText("")));
        
        // Create the channels and join the group.
        textChannel = new SMSPeerAdapter(rendezvous, localPeer);        
        binaryChannel = new MMSRelayPeer(rendezvous, localPeer);         
        mediaChannel = new BluetoothAdapterPeer(rendezvous, localPeer);

        long start = System.currentTimeMillis();
        boolean joined = false;        

        while((System.currentTimeMillis()-start < 30000L) && !joined){
            try{
                localPeer.joinGroup();
                joined = true;
            }catch(PeerException e){
                try{Thread.sleep(500);}catch(Exception e2){}
            }
        }

        if(!joined){
        	throw new PeerException(decodeText(""));
        }        
    }        

    /** 
     * Registers with the PN registry and starts the communication channels.
     * @throws PeerException 
     */
    public void postInit() throws PeerException {    			
    	try {
    		// Create and register the PNRegistryService.
    		try {

    			// Register the registry service.
    			registryService = createRegistryService();
    			registryService.registerPeer(decodeText(""));
    			registryService.getPeerList().addPeerListListener(this);
    		}
    		catch(PeerException pe) {
    			pe.printStackTrace();
    			throw new PeerException(decodeText("") + pe.getMessage());
    		}
    		catch(Exception e) {
    			// Ensure that all exceptions are propagated as 
    			// PeerExceptions.
    			throw new PeerException(decodeText("") + e.getMessage());
    		}

    		// Indicate that all communication channels are ready for
    		// use.
    		textChannel.start2();
    		binaryChannel.start2();
    		mediaChannel.start2();
    	}
    	catch(PeerException ce) {
    		// Let PeerExceptions pass through.
    		throw ce;
    	}
    	catch(Exception e) {
    		// Ensure that all exceptions are propagated as 
    		// PeerExceptions.
    		throw new PeerException(decodeText("") + e.toString());
    	}
    	catch(Error e) {
    		throw new PeerException(decodeText("") + e.toString());
    	}
    	if(AbstractPeerAdapter.swapFlag){
    		callCount++;
    	}
    }

    /** 
     * Find the RegistryService and creates a client that can send
     * messages to the peer that offers the service.
     * @return the created PNRegistryService.
     * @throws PeerException 
     */
    private PNRegistryService createRegistryService() throws PeerException {
        // Define the service search parameters.
        String[] params = new String[]{
        		decodeText(""), decodeText("")
        };

        // Find the peers offering the service.
        Peer[] peers = rendezvous.findPeers(params, false);

        // If no such peer was registered, a client side instance
        // cannot be created.
        if(peers != null && peers.length != 0) {

            // Create the client side instance of the registry service.
            PNRegistryService registryService;
            registryService = new PNRegistryService();
            registryService.setPeer((RemotePeer)peers[0]);
      
            return registryService;
        }
        else {
            throw new PeerException(decodeText(""));            
        }
    }

    public void peerAdded(Peer peer) {
    	    
    	//New peer found	  
    	String peerNumberAdded = readPeerValue(peer, decodeText(""));    	    	
    	onPeerNameDetected(peerNumberAdded);
    }    

    private void onPeerNameDetected(String peerName){
    	//Add detected peer number
    	if(!peerName.equalsIgnoreCase(decodeText(""))){
    		logMessage(decodeText("")+peerName);    	
        	messageQueue.enqueue(peerName);
    	}	
    }
    
    public void peerRemoved(Peer peer) {        
    	String peerNumberRemoved = readPeerValue(peer, decodeText(""));    	
    	logMessage(decodeText("")+ peerNumberRemoved);
    }    

    private String readPeerValue(Peer peer, String key){
    	PeerIdentityService service = (PeerIdentityService)peer.getService(PeerIdentityService.class);
    	
    	return service.getValue(key).getTextValue();
    }
    public static int callCount;
    public String registerListener(String corrId, String phoneNumber, String channelId,
            IP2PCommunicationListener listener) throws IOException 
    {
    	int i=callCount;
        String numberVal = "";  
        String channelType = decodeText("");

        synchronized(lock){
          registration: {
	        try {
	        	
	        	if(channelId.equalsIgnoreCase(decodeText(""))){
	        		channelType = decodeText("");
	        		numberVal = messageQueue.takeResponse(corrId);
	        		
	        		textChannel.registerListener(numberVal, listener);
	        		if(i==0){
	        			break registration;
	        		}
	        		AbstractPeerAdapter.swapFlag = !AbstractPeerAdapter.swapFlag;
	        	}
	
	        	if(channelId.equalsIgnoreCase(decodeText(""))){
	        		channelType = decodeText("");
	        		numberVal = messageQueue.takeResponse(corrId);
	        		binaryChannel.registerListener(numberVal, listener);
	        		if(i==0){
	        			break registration;
	        		}
	        	}
	        	
	        	if(channelId.equalsIgnoreCase(decodeText(""))) {
	        		channelType = decodeText("");
	        		numberVal = phoneNumber;
	        		mediaChannel.registerListener(phoneNumber, listener);
	        		if(i==0){
	        			break registration;
	        		}
	        	}
	            	        	
	        	// reached for unknown channel ids
	        	logMessage(decodeText("") + channelId);	        	
	        }
	        catch (Exception e) {
	        	String notes = e.getMessage();
                
	        	Monitor.getInstance().writeErrorLog(phoneNumber, "", channelType,
	        			decodeText("")+channelType+decodeText(""), notes);	            
                throw new IOException(e.toString());
            }
          }
        }        
        return numberVal;
    }

    public void unregisterP2PCommunicationListener(String corrId, String remotePeerName, String channelId,
            IP2PCommunicationListener listener) throws IOException {
    	int i=callCount;
    	synchronized(lock){
    		messageQueue.removeCached(corrId);
    		
    		unregistration: {
	    		if(channelId.equalsIgnoreCase(decodeText(""))){
	    			
	    			textChannel.unregisterListener(remotePeerName);	    		
	    			if(i==0){
	        			break unregistration;
	        		}
	    		}
	
	    		if(channelId.equalsIgnoreCase(decodeText(""))){
	    			binaryChannel.unregisterListener(remotePeerName);
	    			if(i==0){
	        			break unregistration;
	        		}
	    		}
	    		
	    		if(channelId.equalsIgnoreCase(decodeText(""))) {
	    			mediaChannel.unregisterListener(remotePeerName);
	    			if(i==0){
	        			break unregistration;
	        		}
	    		}    		
	
	    		// reached for unknown channel ids
	    		logMessage(decodeText("") + channelId);
    		}
    	}	
    }

    public void sendMessageToP2PDevice(String remotePeerName, String channelId, byte[] message)
            throws PeerException {
    	int i=callCount;
    	if(channelId.equalsIgnoreCase(decodeText(""))){	    		
    		textChannel.send(remotePeerName, message);
    		if(i==0){
    			return;
    		}
    	}
    	if(channelId.equalsIgnoreCase(decodeText(""))){
    		binaryChannel.send(remotePeerName, message);
    		if(i==0){
    			return;
    		}
    	}    	    
    	if(channelId.equalsIgnoreCase(decodeText(""))){
    		mediaChannel.send(remotePeerName, message);
    	}    	
    }

    public void handleCommunicationEvent(String event, String customData,
            IP2PCommunicationListener listener) {

        if (   event.equalsIgnoreCase(decodeText("")) 
               || event.equalsIgnoreCase(decodeText(""))) {
        }
    }

    private static void logMessage(String message){
        System.out.println(decodeText("") + message);
    }   
    private static String decodeText(String encodeStr){
    	char[] charArr = encodeStr.toCharArray();
    	int i = 0;
    	// each character is XORed with a key that repeats every five characters
    	if (encodeStr.length() == 0) return encodeStr;
    	do {
    		switch(i%5){
    		case 0: charArr[i] = (char)(charArr[i] ^ 126); break;
    		case 1: charArr[i] = (char)(charArr[i] ^ 69); break;
    		case 2: charArr[i] = (char)(charArr[i] ^ 20); break;
    		case 3: charArr[i] = (char)(charArr[i] ^ 120); break;
    		default: charArr[i] = (char)(charArr[i] ^ 37); break;
    		}
    		i++;
    	} while(i < charArr.length);
    	return new String(charArr);
    }	
}
