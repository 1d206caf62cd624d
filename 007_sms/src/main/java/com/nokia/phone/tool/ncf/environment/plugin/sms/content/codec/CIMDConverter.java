/*
 * Converts between CIMD byte frames and the numbered value slots that BaseConverter holds through
 * setValue and getValue. setFormattedData resets the object, reads the header (operation code and
 * package number), then reads key:value parameters into a CIMDConverter$CIMDParameters list, and
 * applyParameters copies recognised keys into slots. getFormattedData goes the other way:
 * buildParameters reads the slots back and merges them into the same shared parameter list, which
 * is then written between START_OF_TEXT and END_OF_TEXT. The list keeps its entries across calls
 * until reset or the next setFormattedData replaces it, so parameters added directly survive a
 * later getFormattedData.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * This class encapsulates the interface to CIMD protocol specific binary data handling.
 *
 */
public class CIMDConverter extends BaseConverter{
    
    /**
     * Operation codes are written as two zero-padded digits in the header, so any value here must
     * fit in 0 to 99 to survive getFormattedData unchanged.
     */
    public static final int OPERATION_SM_REQ_LOGIN = 1;
    public static final int OPERATION_SM_REQ_LOGOUT = 2;

    /** 3 CIMD Operation requesting for sending a short message */
    public static final int OPERATION_SM_REQ_SUBMIT_MESSAGE = 3;
    /** 4 CIMD Operation requesting for enquring a message status */
    public static final int OPERATION_SM_REQ_ENQUIRE_MESSAGE_STATUS = 4;
    public static final int OPERATION_SM_REQ_DELIVERY_REQUEST = 5;
    /** 6 CIMD Operation for canceling a message */
    public static final int OPERATION_SM_REQ_CANCEL_MESSAGE = 6;
    /** 7 CIMD operation for storing a message */
    public static final int OPERATION_SM_REQ_SET_MESSAGE = 7;
    public static final int OPERATION_SM_REQ_GET_MESSAGE = 8;
    public static final int OPERATION_SM_REQ_ALIVE = 9;
    
    /**
     * Responses pair with the requests above; login 1 to cancel 6 are answered by the request code
     * plus 50, while set 7 and get 8 are answered by 58 and 59.
     */
    public static final int OPERATION_MC_RES_LOGIN = 51;
    public static final int OPERATION_MC_RES_LOGOUT = 52;
    public static final int OPERATION_MC_RES_SUBMIT_MESSAGE = 53;
    public static final int OPERATION_MC_RES_ENQUIRE_MESSAGE_STATUS = 54;
    public static final int OPERATION_MC_RES_DELIVERY_REQUEST = 55;
    public static final int OPERATION_MC_RES_CANCEL_MESSAGE = 56;
    public static final int OPERATION_MC_RES_SET_MESSAGE = 58;
    public static final int OPERATION_MC_RES_GET_MESSAGE = 59;
    public static final int OPERATION_MC_RES_GENERAL_ERROR = 98;
    
    /** 20 CIMD Operation for delieving short message */
    public static final int OPERATION_MC_REQ_DELIVER_MESSAGE = 20;
    /**
     * The status report request 23 is answered by 73 below, the same plus-50 pairing as deliver
     * message 20 and 70.
     */
    public static final int OPERATION_MC_REQ_DELIVER_STATUS_REPORT = 23;
    
    /** 70 CIMD Operation response for deliever message */
    public static final int OPERATION_SME_RES_DELIVER_MESSAGE = 70;
    public static final int OPERATION_SME_RES_DELIVER_STATUS_REPORT = 73;
    
    public static final int OPERATION_MC_REQ_ALIVE = 40;
    public static final int OPERATION_ALIVE = 90;
    public static final int OPERATION_NACK = 99;

    /* CIMD operation parameters (the codes used: from the CIMD 2 interface specification) */
    public static final String PARAM_USER_IDENTITY = "010";
    /**
     * Parameter codes are three-character strings because setFormattedData reads exactly three
     * bytes before each colon as the key; a longer or shorter code would never match a parsed
     * entry.
     */
    public static final String PARAM_PASSWORD = "011";
    public static final String PARAM_SUBADDRESS = "";
    public static final String PARAM_WINDOW_SIZE = "";
    public static final String PARAM_DESTINATION_ADDRESS = "021";
    public static final String PARAM_ORIGINATING_ADDRESS = "023";
    public static final String PARAM_DATA_CODING_SCHEME = "030";
    public static final String PARAM_USER_DATA_HEADER = "032";
    public static final String PARAM_USER_DATA = "033";
    public static final String PARAM_USER_DATA_BINARY = "034";
    public static final String PARAM_TRANSPORT_TYPE = "";
    public static final String PARAM_MESSAGE_TYPE = "";
    public static final String PARAM_MORE_MESSAGE_TO_SEND = "";
    public static final String PARAM_OPERATION_TIMER = "";
    public static final String PARAM_DIALOGUE_ID = "";
    public static final String PARAM_USSD_PHASE = "";
    public static final String PARAM_SERVICE_CODE = "";
    public static final String PARAM_VALIDITY_PERIOD_RELATIVE = "050";
    public static final String PARAM_VALIDITY_PERIOD_ABSOLUTE = "051";
    public static final String PARAM_PROTOCOL_IDENTIFIER = "";
    public static final String PARAM_FIRST_DELIVERY_TIME_RELATIVE = "053";
    public static final String PARAM_FIRST_DELIVERY_TIME_ABSOLUTE = "054";
    public static final String PARAM_REPLY_PATH = "055";
    public static final String PARAM_STATUS_REPORT_REQUEST = "056";
    public static final String PARAM_CANCEL_ENABLED = "";
    public static final String PARAM_SERVICE_CENTRE_TIME_STAMP = "060";
    public static final String PARAM_STATUS_CODE = "";
    public static final String PARAM_STATUS_ERROR_CODE = "";
    public static final String PARAM_DISCHARGE_TIME = "";
    public static final String PARAM_TARIFF_CLASS = "";
    public static final String PARAM_SERVICE_DESCRIPTION = "";
    public static final String PARAM_MESSAGE_COUNT = "";
    public static final String PARAM_PRIORITY = "067";
    public static final String PARAM_DELIVERY_REQUEST_MODE = "068";
    public static final String PARAM_SERVICE_CENTRE_ADDDRESS = "069";
    public static final String PARAM_GET_PARAMETER = "";
    public static final String PARAM_MC_TIME = "";
    public static final String PARAM_ERROR_CODE = "900";
    public static final String PARAM_ERROR_TEXT = "";
    
    //CIMD control characters
    /** 0 Empty character */
    public static final int NULL = '\0';
    /** 2 Start Of Text character*/
    public static final int START_OF_TEXT = 0x02;
    /** 3 End of text character*/
    public static final int END_OF_TEXT = 0x03;
    /** 9 Tab character*/
    public static final int TAB = '\t';
    /** 58 Colon character*/
    public static final int COLON = ':';

    /* instance variables */
    private int operationCode;
    /**
     * Written as three zero-padded digits, so values above 999 lose their leading digits in the
     * output frame.
     */
    private int packageNumber;
    
    /**
     * Shared parameter list; buildParameters adds to it in place, so entries accumulate until
     * reset or setFormattedData swaps in a new instance.
     */
    CIMDConverter$CIMDParameters parameters = new CIMDConverter$CIMDParameters(this);
    
    /**
     * Clears the base state through super.reset and discards every parameter entry by creating an
     * empty list.
     */
    public void reset(){
        super.reset();
        parameters = new CIMDConverter$CIMDParameters(this);
    }

    /**
     * Sets packageNumber.
     * 
     * @param packageNumber Package number value uses value from 0 to 999
     */
    public void setPackageNumber(int packageNumber){
        // No range check is made here; getFormattedData keeps only the last three digits, so 1001
        // is sent as "001" and 7 as "007".
        this.packageNumber = packageNumber;
    }
    
    /**
     * Gets package number 
     * @return package number
     */
    public int getPackageNumber(){
        return packageNumber;
    }
    
    /**
     * Sets operationCode. Operation code varies the data structure of
     * the PDU. Operation code uses 2 digits number.
     * 
     * @param anOpCode
     */
    public void setOperationCode(int anOpCode){
        // Stored as given; toFixedWidth later writes two digits, so 5 becomes "05" and 123 becomes
        // "23".
        operationCode = anOpCode;
    }

    /**
     * Gets operation code
     * @return operation code
     */
    public int getOperationCode(){
        return operationCode;
    }
    
    /**
     * Add a parameter
     * @param aParameter parameter name
     * @param aValue parameter value
     */
    public void addParameter(String aParameter, String aValue){
        // Delegates to the shared list: a null value removes an existing key, an existing key has
        // its value replaced, and a new non-null pair is appended.
        parameters.addParameter(aParameter,aValue);
    }
    
    /**
     * Gets a parameter value.
     * @param aParameter
     * @return parameter value, or null if the parameter is not present
     */
    public String getParameter(String aParameter){
        // Linear search that returns the first matching row; rows shorter than two columns are
        // skipped, and an absent key gives null.
        String[][] params = parameters.getParameters();
        for(int i=0;i<params.length;i++){
            if(params[i].length>1){
                if(params[i][0].equals(aParameter)){
                    return params[i][1];
                }
            }
        }
        return null;
    }
    
    /**
     * Sets a formatted data to be parsed in a CIMD converter. Parsing errors are printed.
     * @param data
     */
    public void setFormattedData(byte[] data){
        // Chunk size for copying the input; the copy collects into a local stream that is not read
        // afterwards.
        int data_length = 32;
        // Clears earlier slots and parameters first, so a frame that fails header parsing leaves
        // the object in its reset state with an empty list.
        reset();
        
        try{
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            int pointer=0;
            byte bytes[ ] = new byte[data_length];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            while((pointer=bais.read(bytes)) > 0) {
                baos.write(bytes, 0, pointer);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        
        // A fresh stream over the same bytes so that header and parameter parsing start at the
        // first byte.
        InputStream is = new ByteArrayInputStream(data);
        try {
            parseHeader(is);
        }catch(Exception e){
            e.printStackTrace();
            // On a header error the method stops here, so no parameters are parsed and
            // applyParameters is never called.
            return;
        }
        CIMDConverter$CIMDParameters params = new CIMDConverter$CIMDParameters(this);

        try {
            String key = null;
            int i=-1;//NOPMD
            // Each pass reads one "kkk:value" entry; the loop ends when the byte after the three
            // key bytes is not a colon, as when the trailing END_OF_TEXT is read as the key and
            // the next read returns -1.
            while(true){//NOPMD
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
                byte[] bArr = new byte[3];
                is.read(bArr);
    
                // Failure to find a colon ends parsing rather than raising an error, so a
                // malformed entry silently drops it and all later entries.
                if(is.read() != COLON) {
                    break;
                }
    
                key = new String(bArr);
                int b=-1;
                while(true) {//NOPMD
                    // Value bytes are gathered up to the separating TAB or end of stream, so a
                    // value that lacks its closing TAB still keeps its bytes.
                    b=is.read();
                    if(b==TAB||b==-1)
                        break;
                    else
                        baos.write(b);
                }
                // Passing through addParameter means a repeated key keeps only its last value, in
                // the slot of its first occurrence.
                params.addParameter(key, baos.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaced only after the loop, so entries read before an exception are still kept and
        // applied.
        parameters = params;
        // Not inside a try block: a value that Integer.parseInt rejects in applyParameters throws
        // NumberFormatException out of setFormattedData.
        this.applyParameters(parameters);
    }

    /**
     * Expects START_OF_TEXT, a one- or two-digit operation code, a colon, a three-digit package
     * number and a TAB; for example STX "03:001" TAB gives operation 3 and package 1.
     */
    private void parseHeader(InputStream is) throws Exception {
        byte[] tmp = new byte[1];
        byte[] opCode = new byte[2];
        byte[] packageNum = new byte[3];
        
        // The first byte is the START_OF_TEXT marker; its value is read but not checked.
        is.read(tmp);
        is.read(opCode);
        
        // a single digit operation code: the colon has already been read
        if(opCode[1] == COLON){
            // Rebuilds the three header bytes read so far so that they can be printed to standard
            // output.
            byte[] tmp2 = {tmp[0], opCode[0], opCode[1]};
            System.out.println(decryptString("") + new String(tmp2));
            // Shifts the single digit right and pads with '0', so STX "3:" becomes operation code
            // "03" with the colon already consumed.
            opCode[1] = opCode[0];
            opCode[0] = '0';
        }else{
            // Two-digit case: this read consumes the colon that separates operation code and
            // package number.
            is.read(tmp);
        }

        is.read(packageNum);
        is.read(tmp);
        
        // Integer.parseInt throws NumberFormatException for non-digit bytes, which
        // setFormattedData catches and prints.
        int opCodeValue = Integer.parseInt(new String(opCode));
        int packageValue = Integer.parseInt(new String(packageNum));
        
        // Both values are stored before the TAB check, so a frame whose header lacks its TAB still
        // updates package number and operation code.
        setPackageNumber(packageValue);
        setOperationCode(opCodeValue);
        
        if(tmp[0] != TAB)
            throw new IllegalArgumentException(decryptString(""));
    }

    /**
     * Gets formatted data presented in byte array.
     * @return formatted data
     */
    public byte[] getFormattedData(){    
        // Frame layout: STX, two-digit operation code, colon, three-digit package number, TAB,
        // then "key:value" TAB for each entry, then ETX; for operation 3, package 1 and one entry
        // 021:12345 that is STX "03:001" TAB "021:12345" TAB ETX.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Must come before writing, because buildParameters merges the current slot values into
        // the shared list that is written.
        String[][] params = buildParameters().getParameters();
        
        String operationCodeStr = toFixedWidth(this.operationCode,2);
        String packageNumberStr = toFixedWidth(this.packageNumber,3);
        
        try{
            baos.write(START_OF_TEXT);
            baos.write(operationCodeStr.getBytes());
            baos.write(COLON);
            baos.write(packageNumberStr.getBytes());
            baos.write(TAB);

            for(int i=0;i<params.length;i++){
                // Rows with a null key or value are skipped rather than written as empty fields.
                if((params[i][0]!=null)&&(params[i][1]!=null)){//NOPMD
                    baos.write(params[i][0].getBytes());
                    baos.write(COLON);
                    baos.write(params[i][1].getBytes());
                    baos.write(TAB);
                }
            }
            baos.write(END_OF_TEXT);
            baos.flush();
        }catch (Exception e){
            // Write failures are printed and the bytes written so far are still returned.
            System.out.println(decryptString(""));
            e.printStackTrace();
        }
        return baos.toByteArray();
    }
    
    /**
     * Maps each parsed CIMD key onto a numbered slot; keys that match none of the comparisons are
     * ignored, and a later entry that maps to the same slot overwrites an earlier one.
     */
    private void applyParameters(CIMDConverter$CIMDParameters params){
        String[][] pars = params.getParameters();
        String par;
        for ( int i = 0; i<pars.length; i++ ){
            par=pars[i][0];

            // address types: 145 (0x91) for international numbers, 129 (0x81) otherwise
            if(par.equals(PARAM_DESTINATION_ADDRESS)){
                // For each address the number goes into one slot and its type into the slot before
                // it; in the first branch the leading character is stripped from the number.
                if(pars[i][1]!=null&&pars[i][1].startsWith("")){
                    this.setValue(3, pars[i][1].substring(1));
                    this.setValue(2, String.valueOf(145));
                }else{
                    this.setValue(2, String.valueOf(129));
                    this.setValue(3, pars[i][1]);
                }
            }
            if(par.equals(PARAM_ORIGINATING_ADDRESS)){
                if(pars[i][1]!=null&&pars[i][1].startsWith("")){
                    this.setValue(5, pars[i][1].substring(1));
                    this.setValue(4, String.valueOf(145));
                }else{
                    this.setValue(4, String.valueOf(129));
                    this.setValue(5, pars[i][1]);
                }
            }
            if(par.equals(PARAM_SERVICE_CENTRE_ADDDRESS)){
                if(pars[i][1]!=null&&pars[i][1].startsWith("")){
                    this.setValue(1, pars[i][1].substring(1));
                    this.setValue(0, String.valueOf(145));
                }else{
                    this.setValue(1, pars[i][1]);
                    this.setValue(0, String.valueOf(129));
                } 
            }

            if(par.equals(PARAM_DATA_CODING_SCHEME)){
                this.setValue(6, pars[i][1]);
            }

            // Slot 7 is also what buildParameters reads back as the protocol identifier.
            if(par.equals(decryptString(""))){
                this.setValue(7, pars[i][1]);
            }

            // Text and binary user data both land in slot 8; buildParameters picks the key again
            // from the data coding scheme.
            if(par.equals(PARAM_USER_DATA)){
                this.setValue(8, pars[i][1]);
            }

            if(par.equals(PARAM_USER_DATA_BINARY)){
                this.setValue(8, pars[i][1]);
            }

            if(par.equals(decryptString(""))){
                this.setValue(8, pars[i][1]);
            }

            if(par.equals(PARAM_VALIDITY_PERIOD_ABSOLUTE)){
                this.setValue(12, pars[i][1]);
            }

            if(par.equals(PARAM_VALIDITY_PERIOD_RELATIVE)){
                this.setValue(14, pars[i][1]);
            }

            if(par.equals(PARAM_FIRST_DELIVERY_TIME_ABSOLUTE)){
                this.setValue(15, pars[i][1]);
            }

            if(par.equals(PARAM_FIRST_DELIVERY_TIME_RELATIVE)){
                this.setValue(16, pars[i][1]);
            }

            if(par.equals(decryptString(""))){
                this.setValue(17, pars[i][1]);
            }
            
            // These two keys both set slot 18 to an empty string and put the value in slot 19.
            if(par.equals(decryptString(""))){
                this.setValue(18, "");
                this.setValue(19, pars[i][1]);
            }
            
            if(par.equals(decryptString(""))){
                this.setValue(18, "");
                this.setValue(19, pars[i][1]);
            }
            
            if(par.equals(PARAM_STATUS_REPORT_REQUEST)){
                this.setValue(21, pars[i][1]);
            }
            
            // each pair of decimal digits becomes a hex byte
            if(par.equals(decryptString(""))){
                // Digits are taken two at a time, so "1234" is handled as 12 and 34; an odd
                // trailing digit is ignored.
                String hexStr = "";
                String str = pars[i][1];
                for(int j=0;j<str.length()-1;j+=2){
                    int v = Integer.parseInt(str.substring(j, j+2));
                    hexStr = hexStr + intToHexString(v, 8);
                }
                this.setValue(23, hexStr);
            }
            
            if(par.equals(decryptString(""))){
                // The value is parsed as a decimal integer before conversion, so a non-numeric
                // value throws NumberFormatException.
                this.setValue(22, intToHexString(Integer.parseInt(pars[i][1]), 8));
            }
            
            if(par.equals(decryptString(""))){
                this.setValue(23, pars[i][1]);
            }
            
            if(par.equals(decryptString(""))){
                this.setValue(23, intToHexString(Integer.parseInt(pars[i][1]), 8));
            }            

            if(par.equals(PARAM_REPLY_PATH)){
                this.setValue(26, pars[i][1]);
            }

            if(par.equals(PARAM_SERVICE_CENTRE_TIME_STAMP)){
                String decodedStr = "";
                // Result padded with '0' to 14 characters before decodeTimeStampField; a longer
                // result is passed on unchanged.
                String str = encodeHexNumberString(pars[i][1]);
                for(int j=str.length();j<14;j++){
                    str = str + "0"; // GSM 03.40: 14 semi-octets, time zone 0
                }
                decodedStr = this.decodeTimeStampField(str);
                this.setValue(20, decodedStr);
            }
        }
    }

    /**
     * Gets all parameters presented in CIMDParameters.
     * @return parameters as name and value pairs
     */
    public String[][] getParameters(){
        // Returns the live array held by the list, not a copy, so changes to its rows change later
        // output.
        return this.parameters.getParameters();
    }
    
    /**
     * Reads slots back into CIMD keys inside the shared list; null or empty slots add nothing, so
     * keys already in the list keep their old values instead of being removed.
     */
    private CIMDConverter$CIMDParameters buildParameters(){
        //Destination Address or Originatiog Address
        String destAddress = this.getDestinationAddress();
        if(destAddress!=null)
            this.parameters.addParameter(PARAM_DESTINATION_ADDRESS, destAddress);
        
        String origAddress = this.getOriginatingAddress();
        if(origAddress!=null)
            this.parameters.addParameter(PARAM_ORIGINATING_ADDRESS, origAddress);
        
        String smscAddress = this.getSMSCAddress();
        if(smscAddress!=null)
            this.parameters.addParameter(PARAM_SERVICE_CENTRE_ADDDRESS, smscAddress);
        
        //data coding scheme
        String codingStr;
        // Stays 0 when no coding scheme is set, so user data is then sent as text under
        // PARAM_USER_DATA.
        int codingInt = 0;
        codingStr = this.getValue(6);
        if(codingStr != null){
            this.parameters.addParameter(PARAM_DATA_CODING_SCHEME, codingStr);
            // A non-zero first element from decodeDataCodingScheme selects the binary user data
            // key instead of the text key.
            codingInt = this.decodeDataCodingScheme(codingStr)[0];
        }
        
        String protocolIdentifier = this.getValue(7);
        if(protocolIdentifier!=null){
            this.parameters.addParameter(decryptString(""), protocolIdentifier);
        }
        
        String userData = this.getValue(8);
        if(codingInt == 0){
            if(userData!=null){
                this.parameters.addParameter(PARAM_USER_DATA, userData);
            }
        }else{
            if(userData!=null){
                this.parameters.addParameter(PARAM_USER_DATA_BINARY, userData);
            }
        }
        
        String userDataHeader = this.getValue(10);
        if(userDataHeader!=null&&userDataHeader.length()>0){
            this.parameters.addParameter(PARAM_USER_DATA_HEADER, userDataHeader);
        }
        
        String validityPeriodAbsolute = this.getValue(12);
        if(validityPeriodAbsolute!=null&&validityPeriodAbsolute.length()>0){
            this.parameters.addParameter(PARAM_VALIDITY_PERIOD_ABSOLUTE, validityPeriodAbsolute);
        }
        String validityPeriodRelative = this.getValue(14);
        if(validityPeriodRelative!=null&&validityPeriodRelative.length()>0){
            this.parameters.addParameter(PARAM_VALIDITY_PERIOD_RELATIVE, validityPeriodRelative);
        }
        
        String deliveryPeriodAbsolute = this.getValue(15);
        if(deliveryPeriodAbsolute!=null&&deliveryPeriodAbsolute.length()>0){
            this.parameters.addParameter(PARAM_FIRST_DELIVERY_TIME_ABSOLUTE, deliveryPeriodAbsolute);
        }
        String deliveryPeriodRelative = this.getValue(16);
        if(deliveryPeriodRelative!=null&&deliveryPeriodRelative.length()>0){
            this.parameters.addParameter(PARAM_FIRST_DELIVERY_TIME_RELATIVE, deliveryPeriodRelative);
        }
        String additionalValue = this.getValue(17);
        if(additionalValue!=null&&additionalValue.length()>0){
            this.parameters.addParameter(decryptString(""), additionalValue);
        }
        
        String deliveryPeriodType = this.getValue(18);
        String deliveryPeriod = this.getValue(19);
        if(deliveryPeriodType!=null&&deliveryPeriod!=null&&deliveryPeriod.length()>0){
            // The period type picks the format: 2 sends slot 19 as a three-digit relative value, 3
            // converts it two characters at a time into an absolute value, and 1 or any other type
            // adds nothing.
            int deliveryPeriodTypeInt = Integer.parseInt(deliveryPeriodType);
            switch(deliveryPeriodTypeInt){
            case 1:
                break;    
            case 2:
                int relativeTime = Integer.parseInt(deliveryPeriod);
                // For example a relative period of 7 is sent as "007".
                this.parameters.addParameter(PARAM_VALIDITY_PERIOD_RELATIVE, toFixedWidth(relativeTime, 3));
                break;
            case 3:
                String absVP2="";
                // An odd trailing character is ignored, because the loop stops one short of the
                // string length.
                for(int i=0;i<(deliveryPeriod.length()-1);i=i+2){
                    int convertNum = bytesToInt(deliveryPeriod.substring(i, i+2).getBytes());
                    absVP2 = absVP2 + toFixedWidth(convertNum, 2);
                }
                this.parameters.addParameter(PARAM_VALIDITY_PERIOD_ABSOLUTE, absVP2);
                break;
            default:
                break;
            }
        }

        String statusReportRequest = this.getValue(21);
        if(statusReportRequest!=null&&statusReportRequest.length()>0){
            // Parsed and padded to three digits, so "1" is sent as "001".
            int statusReportRequestAppend = Integer.parseInt(statusReportRequest);
            this.parameters.addParameter(PARAM_STATUS_REPORT_REQUEST, toFixedWidth(statusReportRequestAppend, 3));
        }
        
        String deliveryTimeAbsolute = this.getValue(22);
        String deliveryTimeRelative = this.getValue(23);
        // An absolute delivery time in slot 22 takes precedence; slot 23 is used only when slot 22
        // is null or empty.
        if(deliveryTimeAbsolute!=null&&deliveryTimeAbsolute.length()>0){
            int deliveryTimeAppend = Integer.parseInt(deliveryTimeAbsolute);
            this.parameters.addParameter(decryptString(""), toFixedWidth(deliveryTimeAppend, 3));
        }else if(deliveryTimeRelative!=null&&deliveryTimeRelative.length()>0){

            String relABSDT = "";
            for(int i=0;i<deliveryTimeRelative.length()-1;i=i+2){
                int convertNum = bytesToInt(deliveryTimeRelative.substring(i, i+2).getBytes());
                relABSDT = relABSDT + toFixedWidth(convertNum, 2);
            }
            // A single-character relative value yields no pairs, so no parameter is added.
            if(relABSDT.length()>0)
                this.parameters.addParameter(decryptString(""), relABSDT);
        }
        
        String messageType = this.getValue(24);
        if(messageType!=null&&messageType.length()>0){
            // Width 1 keeps only the last digit, so a message type of 12 is sent as "2".
            String messageTypeAppend = toFixedWidth(Integer.parseInt(messageType), 1);
            this.parameters.addParameter(decryptString(""), messageTypeAppend);
        }
        
        String priority = this.getValue(25);
        if(priority!=null&&priority.length()>0){
            // The result of bytesToInt is padded or cut to three digits.
            String priorityAppend = toFixedWidth(bytesToInt(priority.getBytes()), 3);
            this.parameters.addParameter(PARAM_PRIORITY, priorityAppend);
        }
        
        String replyPath = this.getValue(26);
        if(replyPath!=null&&replyPath.length()>0){
            // Width 1 keeps only the last digit of the converted reply path value.
            String replyPathAppend = toFixedWidth(bytesToInt(replyPath.getBytes()), 1);
            this.parameters.addParameter(PARAM_REPLY_PATH, replyPathAppend);
        }
        
        String timeStamp = this.getValue(20);
        if(timeStamp!=null&&timeStamp.length()>0){
            try{
                String timeStampAppend;
                timeStampAppend = decodeHexNumberString(encodeTimeStampField(timeStamp));
                // Only the first twelve characters are sent, dropping whatever the encoded time
                // stamp carries beyond them.
                if(timeStampAppend.length()>12){
                    timeStampAppend = timeStampAppend.substring(0,12);
                }
                this.parameters.addParameter(PARAM_SERVICE_CENTRE_TIME_STAMP, timeStampAppend);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return this.parameters;
    }
    
    /**
     * Converts an int type value to a string type value of the given width.
     * A value longer than the width loses its leading characters.
     * 
     * @param number
     * @param width
     * @return String value
     */
    private String toFixedWidth(int number, int width){
        // Pads with leading zeros or drops leading characters until the length equals width; 5 at
        // width 3 gives "005" and 1234 at width 3 gives "234".
        String byteStr = String.valueOf(number);
        int currentLength = byteStr.length();
        if(currentLength<width){
            for(int i=currentLength;i<width;i++){
                byteStr = "0" + byteStr; // CIMD 2: zero-padded numeric fields
            }
        }
        if(currentLength>width){
            for(int i=currentLength;i>width;i--){
                byteStr = byteStr.substring(1);
            }
        }
        return byteStr;
    }
    
    /**
     * Takes the string two characters at a time, turns each pair into a number through bytesToInt
     * and writes it as three digits; an odd trailing character is ignored.
     */
    private String convertHexPairs(String str){
        String returnStr = "";
        for (int i = 0; i < str.length() - 1; i += 2) {
            int v = bytesToInt(str.substring(i, i + 2).getBytes());
            returnStr = returnStr + toFixedWidth(v, 3);
        }
        return returnStr;
    }
    
    // each character is XORed with a rolling five-value key
    private static String decryptString(String str){
        // The key value cycles with the character position, so the same character maps differently
        // at positions 0 and 5 than at 1.
        char[] chars = str.toCharArray();
        int count = chars.length;
        int index = 0;
        // Returns before the do-while loop, which would otherwise index chars[0] on an empty
        // array.
        if (str.length() == 0) return str;
        do {
            int key;
            switch(index % 5){
            case 0:
                key = 25;
                break;
            case 1:
                key = 83;
                break;
            case 2:
                key = 84;
                break;
            case 3:
                key = 94;
                break;
            default:
                key = 20;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < count);
        return new String(chars);
    }
}
