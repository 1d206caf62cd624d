package com.nokia.phone.tool.ncf.pipeline;

/**
 * This class defines an exception to be thrown from the AbsComHandler class.
 */
public class CommunicationHandlerException extends Exception {
    
    private int mbrErrorCode;
    
    
    /**
     * This constructor initiates the exception with a text message describing the error
     * and the error code 0.
     * @param pErrorString
     */
    public CommunicationHandlerException(String pErrorString) {
        super(pErrorString);
        mbrErrorCode = 0;
    }
    
    /**
     * This constructor initiates the exception with a defined error code and a
     * text message describing the error.
     * @param pErrorString
     * @param pErrorCode
     */
    public CommunicationHandlerException(String pErrorString, int pErrorCode) {
        super(pErrorString);
        mbrErrorCode = pErrorCode;
    }
    
    /**
     * This method returns the error code defined for this exception.
     *
     * @return
     */
    public int getErrorCode() {
        return mbrErrorCode;
    }

} // CommunicationHandlerException
