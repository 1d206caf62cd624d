package com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * This is a queue used to store peer names detected 
 * on the network.
 */
public class PeerMessageQueue{
    
    private static final int MAX_QUEUE_SIZE = 200; 
    
    private LinkedList pendingQueue;

    private Hashtable responseCache;

    private Object queueLock = new Object();
    
    public static boolean ready;
    
    /** Constructor. */
    public PeerMessageQueue(){
        pendingQueue = new LinkedList();
        
        responseCache = new Hashtable();
    }
    
    /** Enqueues a peername into the current queue */
    public void enqueue(String peerName){
    	synchronized (queueLock) {
        	pendingQueue.add(peerName);
	    	//wake up waiting threads
	    	queueLock.notify();
		}
    }
    
    /** Returns a a response pn either 
	    from the cache or waits until a peername is detected. */
    public String takeResponse(String corrId) {
    	
    	String response = null;    	
    	
    	synchronized(queueLock){        	 
    		
    		// check for previous cached response
    		response = getCached(corrId);
    		
            if(response == null){
            	
            	// wait to be notified
            	while(isEmpty()){            		
            		try {
            			// wait returns with the queue mutex locked so all  
            			// I need to do is to don't enter the while again.
            			// note: the response might not be the one that we're
            			// waiting for but it doesn't matter: if the response was 
            			// dequeue'd and it is a different corr we will cache it
            			// anyway. If there is another thread that was notified 
            			// before and another thread will ask for the same corr, 
            			// we will get a cache hit anyway.                		
            			queueLock.wait();            			            			
            		}catch(InterruptedException ie){                			 
            			break;
            		}catch(Exception e){
            			// Any other exception.
            			e.printStackTrace();
            			break;
            		}
            		if(NCFBeepAdapterPeer.callCount!=0){
            			break;
            		}
            	}
            	// take the response
            	response = (String)pendingQueue.removeFirst();
            	
                // cache response
                cacheResponse(corrId, response);                
            }   
            
    	}	    	   

        // we have our data ready    	
    	return response;
    }

    /**
     * Removes a cached value for the given correlation Id
     */
    public void removeCached(String corrId){
    	if(corrId != null){
    		responseCache.remove(corrId);
    	}
    }
    
    /** 
     * Returns the cached pnResponse for the corresponding 
     * correlationId or null if no response for that corrId was cached. 
     */
    private String getCached(String corrId){
    	
    	String cachedResponse = null;
    	
    	if(corrId != null){
    		Object responseData = responseCache.get(corrId);
    		if(responseData != null){
    			cachedResponse = (String)responseData;
    		}
    	}
    	return cachedResponse;
    }
       
    /** Adds the response to the cache. */
    private void cacheResponse(String corrId, String pnResponse){
    	
    	if(corrId != null && pnResponse != null){
    		responseCache.put(corrId, pnResponse);
    	}  
    }
    
    /** Returns true if the queue is empty */
    public boolean isEmpty(){
        return pendingQueue.size() == 0;
    }
    
    /** Returns true if the queue is full */
    public boolean isFull(){
        return pendingQueue.size() == MAX_QUEUE_SIZE;
    }
    
    /** Returns the length of the queue */
    public int size(){
        return pendingQueue.size();
    }
    
    /** Clears the queue. */
    public void clear(){
        pendingQueue.clear(); 
    }    
}
