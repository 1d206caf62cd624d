/*
 * Starts, detects, closes and stops an external peer process whose name subclasses put in
 * processName. start builds the executable path from the NCF bin directory and hands it to the
 * inherited process starter. waitForPeer then polls the rendezvous service until a peer with the
 * given name appears or thirty seconds pass. isRunning and closeP2PPeerProcesses look up processes
 * by that name and bin directory through the shared detector. The static peerCount and
 * AbstractPeerAdapter.swapFlag are shared by all instances: a start flips the flag when the count
 * is nonzero, and each status check made while the flag is set raises the count.
 */
package com.nokia.phone.tool.ncf.connectivity.p2p;

import com.nokia.connect.p2p.Peer;
import com.nokia.connect.p2p.RendezvousService;
import com.nokia.phone.tool.ncf.base.util.ExecProcessStarter;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.connectivity.p2p.adapterpeer.base.AbstractPeerAdapter;
import com.nokia.phone.tool.ncf.core.product.instance.detection.process.ProcessDetector;

import java.io.IOException;

/**
 * Base class for starting processes 
 */
public class ProcessPeerBase extends ExecProcessStarter{
	
	
	/** Process name */
	protected String processName; 
	
	/** Process detector */
	protected ProcessDetector detector = ProcessDetector.getInstance();
	
	/** Timeout for process detection */
	protected static final long TIMEOUT_MILLIS = 30000L;
	
	public static int peerCount;
	/** Start process */
	protected void startPeerProcess(String processName) throws IOException{
		// The count is read before the process starts, and only a nonzero value read here flips
		// the flag below.
		int i = peerCount;
		String ncfBinDir = NCFCoreResources.getNCFBinDirName(); 
		StringBuffer commandString = new StringBuffer();		
        // The command is the bin directory, the separator and the process name joined; for example
        // "bin", "/" and "x" give "bin/x".
        commandString.append(ncfBinDir);
        commandString.append(NCFCoreResources.getDirSeparator());
        commandString.append(processName);  
        
        super.startProcess(ncfBinDir, commandString.toString(), true);
        if(i != 0){
        	AbstractPeerAdapter.swapFlag = !AbstractPeerAdapter.swapFlag;
        }
	}
	
	/** Wait until peer is detected */
	protected void waitForPeer(String peerName) throws IOException{        		
        long start = System.currentTimeMillis();
        boolean isRegistered  = false;

        RendezvousService rvService = RendezvousService.getRendezvousService();
        
        while(isRegistered == false){
        	try{
	        	// Sleeping before each lookup means even an already registered peer is seen only
	        	// after at least 400 ms; any exception from the lookup is swallowed and polling
	        	// goes on.
	        	Thread.sleep(400);	        	
	        	Peer[] peers = rvService.findPeers(new String[]{ peerName }, true);
	        	if(peers != null && peers.length > 0){
	        		isRegistered = true;
	        	}            		        	        	
        	}catch(Exception e){}
        	
        	// The timeout is checked after each poll, so with 400 ms sleeps about 75 lookups run
        	// before the IOException naming the peer is thrown.
        	if(System.currentTimeMillis() - start > TIMEOUT_MILLIS){
        		throw new IOException(decodeText("")+peerName+decodeText(""));
        	}
        }                
	}												

	/** Close peer process */ 
	protected void closeProcesses(String processName) { 
		String ncfBinDirName = NCFCoreResources.getNCFBinDirName();
		detector.closeProcessesByNameAndExecPath(processName, ncfBinDirName);		
	}

	/** Check status */ 
	protected boolean isProcessRunning(String processName) {
		boolean instanceExists = false;
		String ncfBinDirName = NCFCoreResources.getNCFBinDirName();
		// A null or empty array of process ids counts as not running.
		long[] processIds = detector.getProcessesByNameAndExecPath(processName, ncfBinDirName);				
		if(processIds != null && processIds.length > 0) {
			instanceExists = true;
		}
		// Each status check made while swapFlag is set also raises the shared peerCount, which
		// decides whether a later start flips the flag.
		if(AbstractPeerAdapter.swapFlag){
			peerCount++;
		}
		return instanceExists;
	}

	
	public void start() throws IOException{
		startPeerProcess(processName);
	}
	
	public void closeP2PPeerProcesses() {
		closeProcesses(processName);		
	}
	
	public boolean isRunning() {
		return isProcessRunning(processName);		
	} 
	
	public void stop() {
        shutdownProcess();
    }
	/**
	 * An empty input is returned as is; otherwise each char is XORed with the key entry chosen by
	 * its index mod 5, and a new string is built from the result.
	 */
	private static String decodeText(String encodeStr){
    	char[] charArr = encodeStr.toCharArray();
    	int i = 0;
    	// each character is XORed with a key that repeats every five characters
    	if (encodeStr.length() == 0) return encodeStr;
    	do {
    		switch(i%5){
    		case 0: charArr[i] = (char)(charArr[i] ^ 96); break;
    		case 1: charArr[i] = (char)(charArr[i] ^ 50); break;
    		case 2: charArr[i] = (char)(charArr[i] ^ 20); break;
    		case 3: charArr[i] = (char)(charArr[i] ^ 113); break;
    		default: charArr[i] = (char)(charArr[i] ^ 28); break;
    		}
    		i++;
    	} while(i < charArr.length);
    	return new String(charArr);
    }	

}
