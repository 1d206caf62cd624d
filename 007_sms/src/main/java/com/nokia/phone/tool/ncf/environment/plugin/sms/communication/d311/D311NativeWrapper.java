package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311;

/**
 * Wrapper around the functions of the native D311 library which are used to
 * send and receive SMS messages.
 */
public class D311NativeWrapper {
    
    private static D311NativeWrapper instance = null;
    
    public static boolean debug = false;
    
    /*
     * @return Returns if success or not
     */
    protected native boolean IPCCreateNamedPipe(String pipeName, int maxBufSize , String aliasId); 
    protected native int checkNewSMS();
    protected native boolean SmsRead(int i);
    protected native String getStatus();
    protected native String getDeliveryStatus();
    protected native String getType();
    protected native String getSMScenter();
    protected native String getSender();
    protected native int getLength();
    protected native Object getSms();
    protected native byte[] getRawSms();
    protected native String getTimestamp();
    protected native int getDcs();
    protected native int getSmsLen();
    protected native boolean SmsSend(String type, Integer dataCodingScheme, String ap_port, String destnr, byte[] data, int len, boolean binary);
    protected native boolean IPCCloseHandle(); 
    protected native char[] getTimestampB();

    
    public static D311NativeWrapper getWrapper(String dllLocation) {

	    if (instance == null)
	    {	    	
	        instance = new D311NativeWrapper();

			try{
	    		//Load the native libraries
				if (dllLocation != null){
					System.load(dllLocation + "" + System.mapLibraryName(decodeText("")));
					System.load(dllLocation + "" + System.mapLibraryName(decodeText("")));
				}
			}
			catch (UnsatisfiedLinkError err)
			{
				//report message on console
				System.out.println(decodeText("")+err.toString());
				err.printStackTrace();
                instance = null;
			}
			catch (Exception ex)
			{
			    ex.printStackTrace();
			    System.out.println(decodeText("")+ex);
				instance = null;
			}
	    }

	    return instance;

    }
    
    
    private static void initialize(String dllLocation) {
        //nothing to do here
    }



    /**
     * Constructor of D311NativeWrapper
     */
    private D311NativeWrapper(){
    	
    }
    
    /*
     * @return Returns if success or not
     */
	public boolean IPCCreateNamedPipeW(String name, int d, String aliasStr){
		boolean result = false;
		try
		{
	    result = IPCCreateNamedPipe(name, d, aliasStr);
		}
		catch (UnsatisfiedLinkError e)
		{
			e.printStackTrace(); //link error is swallowed	
						result = false;
	    }
		return result;
	}
		
    public int checkNewSMSW(){	
    	//No Validation needed
		return checkNewSMS();
    }
    
	public boolean SmsReadW(int i){
		//No Validation needed
		return SmsRead(i);
    }
    
	public String getStatusW(){
		//No Validation needed
		return getStatus();
    }
    
	public String getDeliveryStatusW() {
		//No Validation needed
	    return getDeliveryStatus();
	}

	public String getTypeW() {
		//No Validation needed
	    return getType();
	}

	public String getSMScenterW() {
		//No Validation needed
	    return getSMScenter();
	}

	public String getSenderW() {
		//No Validation needed
	    return getSender();
	}

	public int getLengthW() {
		//No Validation needed
	    return getLength();
	}

	public Object getSmsW(){
		//No Validation needed
		return getSms();
    }

    /**
     * Returns the raw SMS as the Byte array. 
     *
     * @return Raw SMS as byte array
     *         
     */
    public byte[] getRawSmsW()
    {
        return getRawSms();
    }

    public int getSmsLenW(){
    	return getSmsLen();
    }
    
    public String getTimestampW() {
		//No Validation needed
	    return getTimestamp();
	}

	public int getDcsW() {
	    return getDcs();
	}

	public boolean SmsSendW(String type, Integer dataCodingScheme, String ap_port, String destnr, byte[] data, int len, boolean binary) {
		return SmsSend(type, dataCodingScheme, ap_port, destnr, data, len, binary);
	}


	public boolean IPCCloseHandleW() {
		return IPCCloseHandle();
	}

    /**
     * Decode text.
     * 
     * @param raw_text The raw text.
     * 
     * @return the string
     */
    private static String decodeText(String raw_text) {
        char[] decodedChars = raw_text.toCharArray();
        int length = decodedChars.length;
        int i = 0;
        if (raw_text.length() == 0) return raw_text;
        do {
            char c = decodedChars[i];
            char clue = ' ';
            switch (i % 5) {
            case 0:
                clue = '[';
                break;
            case 1:
                clue = '\'';
                break;
            case 2:
                clue = 'E';
                break;
            case 3:
                clue = 'N';
                break;
            default:
                clue = 'V';
                break;
            }
            decodedChars[i] = (char) (c ^ clue);
            i++;
        } while (i < length);
        return new String(decodedChars);
    }
}
