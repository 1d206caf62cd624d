/*
 * Maps between a string-array view of a message and the inherited value slots. setData takes a
 * seven-element array and derives a numeric coding scheme from its fifth element, or from a
 * message-type name in its first. It stores the scheme in slot 6 and the text body in slot 8, and
 * sets slot 11 to an empty string. getData and the getters read the user data header in slot 7
 * through decodeUDH and read the scheme from slot 6.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

public class D211Converter extends PDUConverter
{

	
    public static final String MESSAGE_TYPE_7_BIT = "";
    public static final String MESSAGE_TYPE_8_BIT = "";
    public static final String MESSAGE_TYPE_16_BIT = "";
    public static boolean debugEnabled = false;
    /**
     * data must have at least seven elements, or an ArrayIndexOutOfBoundsException is thrown. A
     * message type that matches one of the decodeString constants overrides the parsed scheme with
     * 0, 4 or 8, and a non-numeric scheme text throws NumberFormatException.
     */
    public void setData(String data[])
    {
    	String messageType = data[0];
    	String applicationPort = data[1];
    	String destinationAddress = data[2];
    	String concatenation = data[3];
    	String dataCodingScheme = data[4];
    	String body = data[5];
    	String textBody = data[6];
    	int scheme = 0;
    	if (dataCodingScheme != null)
    	    scheme = Integer.parseInt(dataCodingScheme);
    	if (messageType != null)
    	{
    	    if (messageType.equals(decodeString("")))
    	        scheme = 0;
    	    else if (messageType.equals(decodeString("")))
    	        scheme = 4;
    	    else if (messageType.equals(decodeString("")))
    	        scheme = 8;
    	}
    	setValue(11, "");
    	setValue(6, String.valueOf(scheme));
    	setValue(8, textBody);
    }
    
    public String[] getData()
    {
    	String type = getType();
    	String applicationPort = getApplicationPort();
    	if (applicationPort != null)
    	{
    	    // A port above 255 is formatted at width 16 and any other port at width 8; a
    	    // non-numeric port throws NumberFormatException.
    	    int port = Integer.parseInt(applicationPort);
    	    if (port > 255)
    	        applicationPort = intToHexString(port, 16);
    	    else
    	        applicationPort = intToHexString(port, 8);	    
    	   
    	}
    	String udHeader = getValue(7);
    	String validity = getValue(8); 
    	String dataCodingScheme = getValue(6);
    	String channelId = getDestinationAddress();
    	int ch = -1;
    	if (dataCodingScheme != null)
    	{    	
    		ch = Integer.parseInt(dataCodingScheme);    	    	
    	}
    	// Returned in this order: type name, scheme text, destination address, port hex, header
    	// (slot 7) and the slot 8 value.
    	String data[] = {
    	    type, dataCodingScheme, channelId, applicationPort, udHeader, validity
    	};
    	return data;
    }
    
    /**
     * Returns the data of the first element of type 8 or 0, or an empty array when slot 7 is null
     * or contains no such element.
     */
    public int[] getConcatenation()    {
        String udHeader = getValue(7);
        if (udHeader != null)
        {
            UDHObject udh = decodeUDH(udHeader);
            int udhTypes[] = udh.getTypeData();
            int udhData[][] = udh.getElementData();
            for (int i = 0; i < udhTypes.length; i++)           
            {
                if (udhTypes[i] == 8 || udhTypes[i] == 0)
                    return (udhData[i]);                
            }
        }
        return new int[0];
    }

    
    /**
     * Returns the first value of the first element of type 5 or 4, as decimal text, or null when
     * there is none.
     */
    public String getApplicationPort()    {
        String udHeader = getValue(7);
        if (udHeader != null)
        {
            UDHObject udh = decodeUDH(udHeader);
            int udhTypes[] = udh.getTypeData();
            int udhData[][] = udh.getElementData();
            for (int i = 0; i < udhTypes.length; i++)            
            {
                if (udhTypes[i] == 5 || udhTypes[i] == 4)
                    return String.valueOf(udhData[i][0]);
            }
        }
        return null;	
    }

    
    /**
     * -1 stands for both a missing scheme and a non-numeric one.
     */
    public int getDataCodingScheme()    {
        String dataCodingScheme = getValue(6);
        if (dataCodingScheme == null)
            return -1;
        try
        {
            return Integer.parseInt(dataCodingScheme);
        }
        catch (Exception ex)
        {
            return -1;
        }        
    }

    
    /**
     * Bits 2 and 3 of the scheme select one of four type names; for example, 8 gives (8 >> 2) & 3
     * = 2. Unlike getDataCodingScheme, a non-numeric scheme throws here.
     */
    public String getType()    {
        String dataCodingScheme = getValue(6);
        if (dataCodingScheme == null)
            return decodeString("");
        int codingScheme = Integer.parseInt(dataCodingScheme);
        if ((codingScheme >> 2 & 3) == 0)
            return decodeString("");
        if ((codingScheme >> 2 & 3) == 1)
            return decodeString("");
        if ((codingScheme >> 2 & 3) == 2)
            return decodeString("");
        else
            return decodeString("");
    }

    public D211Converter()
    {
    }
    // Decodes an XOR-obfuscated string literal
    private static String decodeString(String s)
    {
        // Uses the same five-key XOR cycle as ConceptSMSConverter, but with different keys, so the
        // two classes' constants are not interchangeable.
        char chars[] = s.toCharArray();
        for (int i=0,length=chars.length; i<length; i++) 
        {
           int key = 0;
           switch(i%5) 
           {
              case 0:  
                key = 105;
                break; 
              case 1: 
                key = 91;
                break;
              case 2: 
                key = 54;
                break;
              case 3:
                key = 91;
                break;
              default:
                key = 93;
           }
           char c = (char)(chars[i]^key);
           chars[i]=c;
       }
       return new String(chars);
    }

}
