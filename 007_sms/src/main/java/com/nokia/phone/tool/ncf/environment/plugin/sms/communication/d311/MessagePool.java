package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.D211Converter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.UDHObject;

import java.util.Hashtable;

/**
 * Collects the parts of concatenated SMS messages in the standard format and
 * joins them into one message when all the parts have arrived. The D311 and
 * the D211 communication handlers use it before sending.
 */
public class MessagePool {

    /*
     * parts received so far, by destination address and reference number
     */
    private Hashtable parts = new Hashtable();

    public MessagePool() {
    }

    /**
     * Reads a message in the standard format. A message that is not a part of
     * a concatenated message is returned as it is; a part is kept until all
     * the parts of its message are in, and the last one returns the joined
     * message.
     * 
     * @param standardData the message in the standard format
     * @return the message to send, or null while parts are missing
     */
    public Message concatenate(byte[] standardData) throws Exception {
        D211Converter converter = new D211Converter();
        converter.setFormattedData(standardData);
        // type, data coding scheme, destination, application port, UDH, user data
        String[] data = converter.getData();
        int[] concatenation = converter.getConcatenation();

        Message message = new Message();
        message.setType(converter.getType());
        message.setDataCodingScheme(converter.getDataCodingScheme());
        message.setDestinationAddress(data[2]);
        message.setApplicationPort(data[3]);
        message.setUserDataHeader(data[4]);
        message.setSmsData(data[5]);
        message.setConcatenationInfo(concatenation);

        // reference number, number of parts, sequence number
        if (concatenation.length < 3 || concatenation[1] <= 1) {
            return message;
        }
        String key = data[2] + " " + concatenation[0];
        Message[] received = (Message[]) parts.get(key);
        if (received == null || received.length != concatenation[1]) {
            received = new Message[concatenation[1]];
            parts.put(key, received);
        }
        if (concatenation[2] < 1 || concatenation[2] > received.length) {
            return null;
        }
        received[concatenation[2] - 1] = message;

        StringBuffer smsData = new StringBuffer();
        for (int i = 0; i < received.length; i++) {
            if (received[i] == null) {
                return null;
            }
            if (received[i].getSmsData() != null) {
                smsData.append(received[i].getSmsData());
            }
        }
        parts.remove(key);

        Message joined = received[0];
        joined.setSmsData(smsData.toString());
        joined.setUserDataHeader(removeConcatenation(joined.getUserDataHeader()));
        joined.setConcatenationInfo(new int[0]);
        return joined;
    }

    /**
     * Returns the user data header without its concatenation element, or null
     * when nothing else is left in it.
     */
    private String removeConcatenation(String udhHex) {
        UDHObject udh = new D211Converter().decodeUDH(udhHex);
        int[] types = udh.getTypeData();
        int[][] elements = udh.getElementData();
        UDHObject rest = new UDHObject();
        for (int i = 0; i < types.length; i++) {
            if (types[i] != 0 && types[i] != 8) {
                rest.addElementData(types[i], elements[i]);
            }
        }
        if (rest.getTypeData().length == 0) {
            return null;
        }
        return D211Converter.encodeUDH(rest);
    }
}
