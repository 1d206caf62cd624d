/*
 * Converts between the inherited value slots and a line-based text form in which each line begins
 * with one of a fixed list of keys. getFormattedData reads slots 6, 7, 8 and 20 and the two
 * addresses. It folds port elements of the user data header into the addresses and concatenation
 * elements into a hex header, then writes one line per key. setFormattedData parses such text with
 * the SMSFile helper and gathers a body that may span several lines. It then writes the addresses,
 * coding scheme, body and a rebuilt header back into the slots. Both directions find each key
 * through the static index fields, so these must match positions in propertyKeys.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class ConceptSMSConverter extends BaseConverter
{
    /**
     * Positions in propertyKeys; getFormattedData appends a value after the key at the matching
     * position, and setFormattedData looks each value up by that key.
     */
    protected static int destinationIndex = 0;
    protected static int originatingIndex = 1;
    protected static int dataCodingIndex = 3;
    protected static int udhIndex = 4;
    protected static int bodyIndex = 5;
    protected static int contentIndex = 6;
    protected static int messageClassIndex = 9;
    protected static int timestampIndex = 16;
    /**
     * Twenty-six key prefixes, each built by decodeString when the class is initialized; their
     * order is the line order of the output.
     */
    private static final String propertyKeys[] = {
        decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""),
        decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), 
        decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""),
        decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""), 
        decodeString(""), decodeString(""), decodeString(""), decodeString(""), decodeString(""),
        decodeString("")
    };
    public static boolean flag = false;
    public byte[] getFormattedData()
    {
    String deliveryDestination = getDestinationAddress(); 
        String sourceAddress = getOriginatingAddress();
        // Slot 7 holds the encoded user data header, slot 6 the coding scheme and slot 8 the body,
        // which are the same slots setFormattedData writes; slot 20 is read as the timestamp.
        String destinationPort = getValue(7);
        String contentInHex = getValue(6);
        String textBody = getValue(8);
        String timeStamp = getValue(20);
        String udHeader = ""; 
        boolean messageClass = true;
        
        UDHObject udhobject = new UDHObject();
    	if (destinationPort != null && destinationPort.length() > 0)
    	{
                udhobject = decodeUDH(destinationPort);
                int udhdata[][] = udhobject.getElementData();
    			int UDHType[] = udhobject.getTypeData();
    	    for (int i = 0; i < udhdata.length; i++)
    	    {
    	        // Element types 4 and 5 carry a destination and an originating port; each positive
    	        // port is appended to the text of the matching address, but only if that address
    	        // is not null.
    	        if (UDHType[i] == 5 || UDHType[i] == 4)
    	            if (udhdata[i].length >= 2)
    	            {
    	                if (deliveryDestination != null && udhdata[i][0] > 0)
    	        	deliveryDestination = deliveryDestination + "" +udhdata[i][0];
    	                if (sourceAddress != null && udhdata[i][1] > 0)
    	                    sourceAddress += "" + udhdata[i][1];
    	            }
    	        // Types 8 and 0 hold reference, total parts and current part, each appended with
    	        // intToHexString at width 8. messageClass is false unless current equals total,
    	        // and if there are several such elements, the last one decides.
    	        if (UDHType[i] == 8 || UDHType[i] == 0)
    	        {
    	            int data[] = udhdata[i];
    	            if (data.length >= 3)
    	            {
    	                int base = data[0];
    	                int numberOfPDUs = data[1];
    	                int CurrentPDU = data[2];
    	                udHeader += intToHexString(base, 8);
    	                udHeader += intToHexString(numberOfPDUs, 8);
    	                udHeader += intToHexString(CurrentPDU, 8);
    	                if (numberOfPDUs != CurrentPDU)
    	                    messageClass = false;
    	                else
    	                    messageClass = true;
    	            }
    	        }
    	    }

    	}
    	// With no concatenation element, a fixed header built by decodeString is used instead, so
    	// the udhIndex line always gets a value.
    	if (udHeader == null || udHeader.length() == 0)
    	    udHeader = decodeString("");
        int[] dataCoding = null;
        if(contentInHex != null)	    
           dataCoding = decodeDataCodingScheme(contentInHex);
               
        // Codings 0, 1 and 2 map to schemes 0, 4 and 8; any other coding, or no coding, leaves the
        // scheme at 0, so the body then takes the 7-bit path.
        int scheme = 0;
        if (dataCoding != null)
        {
        	int coding = dataCoding[0];
            if (coding == 0) {
        	scheme = 0;
            }
            if (coding == 1)
        	scheme = 4;
            if (coding == 2)
        	scheme = 8;
        }
        String messageEncoding = intToHexString(scheme, 8);    
        // For scheme 0, the body is converted to UCS-2 bytes and packed by encode7bit; the packed
        // bytes become a String through the platform default charset.
        if(scheme == 0 )
        {
            byte messageBody[] = toUCS2ByteArray(textBody);
            byte encodedBody[] = encode7bit(messageBody);
            textBody = new String(encodedBody);
        }
        String message = new String();
        // Each output line is a key followed by at most one value. The body goes after the
        // bodyIndex key when the scheme is 0 and after the contentIndex key otherwise, and the
        // header goes after the udhIndex key.
        for(int j = 0; j < propertyKeys.length; j++)
    	{
    	    message = message + propertyKeys[j] + "";
    	    if(j == destinationIndex && deliveryDestination != null)
    		message = message + deliveryDestination;
    	    if(j == originatingIndex && sourceAddress != null)
    		message = message + sourceAddress;
    	    if(j == dataCodingIndex)
    		message = message + messageEncoding;
                if(j == messageClassIndex)
    	    {
        		if(messageClass) {
            		message = message + "";
        		}
        		else {
            		message = message + "";
        		}
    	    }
    	    if(j == timestampIndex && timeStamp != null)
    		message = message + timeStamp;
    	    if(j == udhIndex && udHeader != null)
    		message = message + udHeader;
    	    if(j == bodyIndex && scheme == 0)
    		message = message + textBody;
    	    if(j == contentIndex && scheme !=0)
    		message = message + textBody;
    	    message = message + "\n";
    	}
    		return message.getBytes();
    }

    /**
     * Reverses getFormattedData. Exceptions from loading and from the body scan are caught and
     * ignored, so malformed input leaves only the properties parsed before the failure.
     */
    public void setFormattedData(byte data[])
    {
    	ConceptSMSConverter$SMSFile config = new ConceptSMSConverter$SMSFile(this);
    	try 
    	{
    	    config.load(data);
    	}
    	catch(Exception exception) { }	    
        try 
        {
            String textBody = config.getProperty(propertyKeys[bodyIndex], "");
            if (textBody.length() > 0) 
            {
                // The body may span several lines; collect them up to the end marker
                ByteArrayInputStream inStream = new ByteArrayInputStream(data);
                BufferedReader reader = new BufferedReader( new InputStreamReader(inStream));	    
                String line="";
                // Reads six lines so that line holds the sixth one, where the body key sits at
                // bodyIndex 5. Each later line, up to one starting with the end marker, is
                // appended after a newline. With fewer than six lines, line is null, and the
                // exception is caught below, keeping the one-line body.
                for (int i=0; i<6; i++) 
                {
                    line=reader.readLine();
                }
                if (line.startsWith(decodeString(""))) 
                {
                    line = reader.readLine();
                    while (line != null && !line.startsWith(decodeString(""))) 
                    {
                        textBody = textBody + "\n" + line;
                        line = reader.readLine();
                    }
                    config.setProperty(propertyKeys[bodyIndex],textBody);
                }
                inStream.close();
            }
        } 
    	catch (Exception e) { }
    	String encoding = decodeString("");
    	String messageClass = "";
    	String contentInByte = "";
    	messageClass = config.getProperty(propertyKeys[messageClassIndex], "");
	String message = config.getProperty(propertyKeys[dataCodingIndex], "");
	String body = config.getProperty(propertyKeys[bodyIndex], "");
	contentInByte = config.getProperty(propertyKeys[contentIndex], "");
    	// The branch taken below depends on comparing encoding and the coding text with
    	// decodeString constants; a non-empty content value keeps the encoding set at its
    	// declaration.
    	if(contentInByte.length() == 0)
    	    encoding = decodeString("");
    	byte content[] = null;
    	if (encoding.equals(decodeString("")))
    	{
            if (message.equals(decodeString("")))
            {
    		// On the 7-bit path, the body is unpacked and contentInByte is replaced with toString
    		// of the unpacked bytes, so slot 8 receives that text.
    		content = decode7bit(body.getBytes());
    		contentInByte = toString(content);
            } else
            {
                    content = toUCS2ByteArray(body);
            }
    	} else
    	{
            content = fromHexString(contentInByte);
    	}
    	if(message.length() > 0)
    	{
    	    // The shift binds tighter than the mask, so this takes bits 2 and 3 of the value from
    	    // hexToInt; for example, a value of 8 gives (8 >> 2) & 3 = 2.
    	    int alphabet = hexToInt(message.getBytes()) >> 2 & 3;
    	    int dcsData[] = new int[7];
    	    dcsData[0] = alphabet;
    	    dcsData[1] = 1;
    	    setValue(6, String.valueOf(encodeDataCodingScheme(dcsData)));
    	}
    	setValue(8, contentInByte);
    	UDHObject udheader = new UDHObject();
    	String destinationPort = config.getProperty(propertyKeys[udhIndex]);;
        if (destinationPort != null)
        {
    	    if (destinationPort != null)
    	    {
               // Only a six-character header is read, as three two-character fields: reference,
               // total parts and current part. An element of type 0 is added only when the total
               // exceeds 1, so a single-part message gets no concatenation element.
               if (destinationPort.length() == 6)
               {
                int udhbase = 0;
                int noOfPDUs = 1;
                int currentPDU = 0;
                udhbase = hexToInt(destinationPort.substring(0, 2).getBytes());
                noOfPDUs = hexToInt(destinationPort.substring(2, 4).getBytes());
                currentPDU = hexToInt(destinationPort.substring(4, 6).getBytes());
                if ( noOfPDUs>1)
                {
                    int[] concatenationData={udhbase,noOfPDUs,currentPDU};
                    udheader.addElementData(0,concatenationData);
                }
               }
             }
           }     
    int deliveryDestination = -1;
    int sourceAddress = -1;
    String destinationAddress = config.getProperty(propertyKeys[destinationIndex]);
    if(destinationAddress != null && destinationAddress.length() > 0)
    {
	// An address may carry a ":port" suffix; for example, "12345:80" stores "12345" in slot 3 and
	// keeps 80 as the port. A non-numeric port throws NumberFormatException out of this method,
	// because this code is outside the try blocks.
	int index = destinationAddress.indexOf(':');
	if(index >= 0)
	{
	    deliveryDestination = Integer.parseInt(destinationAddress.substring(index + 1, destinationAddress.length()));
	    destinationAddress = destinationAddress.substring(0, index);
	}
	setValue(3, destinationAddress);
    }
    String originatingAddress = config.getProperty(propertyKeys[originatingIndex]);
    if(originatingAddress != null && originatingAddress.length() > 0)
    {
	int index = originatingAddress.indexOf(':');
	if(index >= 0)
	{
	    sourceAddress = Integer.parseInt(originatingAddress.substring(index + 1, originatingAddress.length()));
	    originatingAddress = originatingAddress.substring(0, index);
	}
	setValue(5, originatingAddress);
    }
    // If either side had a port, one type-5 element holds both, with 0 for the missing side; for
    // example, only a source port of 80 gives {0, 80}.
    if(sourceAddress > -1 || deliveryDestination > -1)
    {
	if(sourceAddress < 0)
	    sourceAddress = 0;
	if(deliveryDestination < 0)
	    deliveryDestination = 0;
	int deliveryData[] = {
	    deliveryDestination, sourceAddress
	};
	udheader.addElementData(5, deliveryData);
    }
    // Slot 7 is written only when at least one element was added; otherwise it keeps its previous
    // value.
    if(udheader.getTypeData().length > 0)
	setValue(7, encodeUDH(udheader));
    }
    
    public ConceptSMSConverter()
    {
    }
    // Decodes an XOR-obfuscated string literal
    private static String decodeString(String s)
    {
        // Each character is XORed with one of five fixed keys, chosen by its position modulo 5, so
        // applying the method twice returns the original text.
        char chars[] = s.toCharArray();
        for (int i=0,length=chars.length; i<length; i++) 
        {
           int key = 0;
           switch(i%5) 
           {
              case 0:  
                key = 109;
                break; 
              case 1: 
                key = 11;
                break;
              case 2: 
                key = 110;
                break;
              case 3:
                key = 25;
                break;
              default:
                key = 117;
           }
           char c = (char)(chars[i]^key);
           chars[i]=c;
       }
       return new String(chars);
    }
}
