package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311;

/**
 * Entity class to hold the SMS message related data.
 */
public class Message {
 
    /*
     * SMS message type
     */
	private String type;
	/*
	 * data coding scheme of the message
	 */
	private int dataCodingScheme;
    /*
     * application port of the message
     */
	private String applicationPort;
	/*
	 * destination address of the message
	 */
	private String destinationAddress;
	
	/** 
	 * the message data
	 */
	private String smsData; 
	/**
	 * the user data header
	 */
	private String userDataHeader; // hex-String
	  
    /*
     * integer array to hold the concatenation information
     */
	private int []concatenationInfo;

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return Returns the destinationAddress.
	 */
	public String getDestinationAddress() {
		return destinationAddress;
	}

	/**
	 * @param destinationAddress The destinationAddress to set.
	 */
	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	/**
	 * @return Returns the applicationPort.
	 */
	public String getApplicationPort() {
		return applicationPort;
	}

	/**
	 * @param applicationPort The applicationPort to set.
	 */
	public void setApplicationPort(String applicationPort) {
		this.applicationPort = applicationPort;
	}

	/**
	 * @return Returns the userDataHeader.
	 */
	public String getUserDataHeader() {
		return userDataHeader;
	}

	/**
	 * @param userDataHeader The userDataHeader to set.
	 */
	public void setUserDataHeader(String userDataHeader) {
		this.userDataHeader = userDataHeader;
	}

	/**
	 * @return Returns the smsData.
	 */
	public String getSmsData() {
		return smsData;
	}

	/**
	 * @param smsData The smsData to set.
	 */
	public void setSmsData(String smsData) {
		this.smsData = smsData;
	}

    /**
     * @return Returns the dataCodingScheme.
     */
    public int getDataCodingScheme() {
        return dataCodingScheme;
    }

    /**
     * @param dataCodingScheme The dataCodingScheme to set.
     */
    public void setDataCodingScheme(int dataCodingScheme) {
        this.dataCodingScheme = dataCodingScheme;
    }

    /**
     * @param concatenationInfo The concatenationInfo to set.
     */
    public void setConcatenationInfo(int[] concatenationInfo) {
        this.concatenationInfo = concatenationInfo;
    }

    /**
     * @return Returns the concatenationInfo.
     */
    public int[] getConcatenationInfo() {
        return concatenationInfo;
    }
}
