package com.nokia.phone.tool.ncf.connectivity.p2p;

import java.io.IOException;

/**
 * Class handling the lifecycle for the PN registry process.
 */
public class PhoneNumberRegistryManager extends ProcessPeerBase{
	
	public static int registryState;	

	public PhoneNumberRegistryManager(){
		processName = decodeText("");		
	}        

	/** waits until service comes up completely */
    public void waitUntilServiceIsDetected() throws IOException{
        waitForPeer(decodeText(""));
    }    	
    private static String decodeText(String encodeStr){
    	char[] charArr = encodeStr.toCharArray();
    	int i = 0;
    	// each character is XORed with a key that repeats every five characters
    	if (encodeStr.length() == 0) return encodeStr;
    	do {
    		switch(i%5){
    		case 0: charArr[i] = (char)(charArr[i] ^ 81); break;
    		case 1: charArr[i] = (char)(charArr[i] ^ 63); break;
    		case 2: charArr[i] = (char)(charArr[i] ^ 36); break;
    		case 3: charArr[i] = (char)(charArr[i] ^ 84); break;
    		default: charArr[i] = (char)(charArr[i] ^ 5); break;
    		}
    		i++;
    	} while(i < charArr.length);
    	return new String(charArr);
    }	

}
