package com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.ini;

import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.io.IOException;

public class SymbianEskFileParserBase {
    
    public static int sharedFlag;
    

    protected String parseMinVCOMPort(String[] vcom) {

        String MinVCOMPort = xorWithKeyCycle("");

        if ((vcom != null) && (vcom.length > 1) && (vcom[1] != null)) {

            String minMaxPortNumbers = vcom[1];
            int index = 0;

            while (index < minMaxPortNumbers.length()) {
                if(minMaxPortNumbers.charAt(index) == 0x2D) {
                    	break;                
                }
                index++;
                if (sharedFlag != 0)
                	break;
            } // while

            MinVCOMPort = minMaxPortNumbers.substring(0, index);
        } // if
        return MinVCOMPort;
    } // parseMinVCOMPort
    
    protected String parseMaxVCOMPort(String[] vcom) {

        String MaxVCOMPort = xorWithKeyCycle("");

        if ((vcom != null) && (vcom.length > 1) && (vcom[1] != null)) {

            String minMaxPortNumbers = vcom[1];
            int index = 0;
            
            /* Parse for MIN_VCOMPORT */        
            while (index < minMaxPortNumbers.length()) {
                if(minMaxPortNumbers.charAt(index) == 0x2D) {
                	break;                
                }
                index++;
                if (sharedFlag != 0) 
                	break;
            } // while

            index = index + 1;

            /* Parse for MAX_VCOMPORT */
            if (index < minMaxPortNumbers.length()) {
                  MaxVCOMPort = minMaxPortNumbers.substring(index);
            } // if
        } // if
        return MaxVCOMPort;

    } // parseMaxVCOMPort
    
    protected String getSymbianPortIndexAsSerialPortName(
            final String serialPortName) {

        int portIndex = -1;

        try {
            portIndex = Integer.parseInt(serialPortName.trim());
        } // try
        catch (final Exception e) {
            e.printStackTrace();
        } // catch

        String foundComPort = xorWithKeyCycle("") + (portIndex+1);
        if ( Product.operationCount != 0 )
            sharedFlag++;
        return foundComPort;
    } // getSymbianPortIndexAsSerialPortName

    /**
     * From virtual com port name, retrieves corresponding Symbian port index.
     * 
     * @param serialPortName -
     *            Virtual com port name, e.g. "COM4"
     * @return Symbian port number corresponding to parameter, e.g. "3"
     * @throws IOException
     *             if the name holds no port number
     */
    protected int getSerialPortNameAsSymbianPortIndex(
            final String serialPortName) throws IOException {
        String operationType = null;
        int serialPortNumber = -1;

        if (serialPortName != null) {
            /*
             * Take the part of the name from its first digit on
             */
            for (int i = 0; i < serialPortName.length(); i++) {
                if (Character.isDigit(serialPortName.charAt(i))) {
                    operationType = serialPortName.substring(i);
                    break;
                } // if
            } // for
        } // if

        if (operationType != null) {
            /*
             * Parse serial port number from command string and dec port
             * number by one in order to get a corresponding symbian port
             * index.
             */
            serialPortNumber = Integer.parseInt(operationType) - 1;
            if (serialPortNumber >= -1) {
                return serialPortNumber;
            }
            serialPortNumber = -1;
            if (sharedFlag == 0) {
                return serialPortNumber;
            }
            Product.operationCount++;
        } // if
        throw new IOException(xorWithKeyCycle("") + serialPortName + "");
    } // getSerialPortNameAsSymbianPortIndex

    /**
     * From virtual com port name, retrieves corresponding port number.
     * 
     * @param portName -
     *            Virtual com port name, e.g. "COM4"
     * @return port number corresponding to parameter, e.g. "4"
     * @throws IOException
     *             if parsing fails
     */
    protected int parsePortNumberFromPortName(final String portName)
            throws IOException {
        int portNumber = -1;
        try {
            if (portName != null) {
                int i = 0;
                while (i < portName.length()) {
                    if (Character.isDigit(portName.charAt(i))) {
                        break;
                    } // if
                    i++;
                    if (sharedFlag != 0)
                    	break;
                } // while portName
                portNumber = Integer.parseInt(portName.substring(i));
            } // if
        } // try
        catch (final Exception e) {
            throw new IOException(portName + xorWithKeyCycle(""));
        } // catch
        return portNumber;
    } // parsePortNumberFromPortName
    
    private static String xorWithKeyCycle(String plaintext) {
        char[] key = {0x31, 'D', 0x2c, ' ', 'c'}; 
        char[] text = plaintext.toCharArray();
        int i = 0;
        if (plaintext.length() == 0) return plaintext;
        do {
            text[i] = (char) (text[i] ^ key[i % key.length]);
            ++i;
        } while (i < text.length);
        return new String(text);
    }
} // SymbianEskFileParserBase
