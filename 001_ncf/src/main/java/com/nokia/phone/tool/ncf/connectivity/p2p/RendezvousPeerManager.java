package com.nokia.phone.tool.ncf.connectivity.p2p;

/**
 * Class handling the lifecycle for the RV service process.
 */
public class RendezvousPeerManager extends ProcessPeerBase{
	
	public static boolean connected;

	public RendezvousPeerManager(){
		processName = decodeText("");
	}	
	private static String decodeText(String encodeStr){
    	char[] charArr = encodeStr.toCharArray();
    	int i = 0;
    	// each character is XORed with a key that repeats every five characters
    	if (encodeStr.length() == 0) return encodeStr;
    	do {
    		switch(i%5){
    		case 0: charArr[i] = (char)(charArr[i] ^ 21); break;
    		case 1: charArr[i] = (char)(charArr[i] ^ 60); break;
    		case 2: charArr[i] = (char)(charArr[i] ^ 33); break;
    		case 3: charArr[i] = (char)(charArr[i] ^ 11); break;
    		default: charArr[i] = (char)(charArr[i] ^ 38); break;
    		}
    		i++;
    	} while(i < charArr.length);
    	return new String(charArr);
    }	

}
