/*
 * Connects the pipeline's abstract communication handler to a native SMS library. start loads the
 * native wrapper, replaces any earlier Receiver thread, connects it to a named pipe and starts it;
 * send and receiveSms both use the wrapper, pool and receiver that start sets up. Outgoing buffers
 * go through send, which feeds a MessagePool. When the pool yields a Message, sendMessage asks the
 * user for a number, packs header and data, and calls the native send. Incoming messages arrive
 * when the Receiver thread calls the static receiveSms bridge; the handler reads the fields from
 * the wrapper, cuts long texts into parts, formats each part with D211Converter and passes it to
 * receive.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.D211Converter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.PDUConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.UDHObject;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.CommunicationHandlerException;

import java.nio.ByteBuffer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class extends {@link AbsComHandler} class to provide SMS communication
 * functionality through the native D311 library.
 * <p>
 * The destination address of outgoing messages is asked in a pop up window.
 * </p>
 */
public class D311CommunicationHandler extends AbsComHandler {

    /**
     * Set by start from D311NativeWrapper.getWrapper. It can be null after a failed library load,
     * which sendMessage checks for; the Receiver reads it through getNativeWrapper.
     */
    private D311NativeWrapper nativeWrapper;
    /**
     * Only one receiver is kept. start stops and interrupts the previous one before creating a new
     * one, so restarting does not leave two threads polling the same wrapper.
     */
    private D311CommunicationHandler$Receiver receiver;
    private String sendingDestinationAddress;
    private String receivingDestinationAddress;
    /**
     * Created anew in each start, so bytes buffered in the old pool are no longer reachable after
     * a restart. send feeds every non-empty buffer into it.
     */
    private MessagePool messagePool; // used for concatenating

    /**
     * Holds the last non-empty destination the user typed, so the next dialog is pre-filled with
     * it.
     */
    private String lastInput;

    /**
     * Loads the native wrapper from the integration path and creates a
     * Receiver thread which connects to the named pipe and handles incoming
     * messages.
     * 
     * @see com.nokia.phone.tool.ncf.environment.plugin.sms.communication.d311.D311CommunicationHandler$Receiver
     * @see com.nokia.phone.tool.ncf.pipeline.AbsComHandler#start()
     * 
     */
    public void start() throws CommunicationHandlerException {

        boolean debug = D311NativeWrapper.debug;
        String dllLocation = getIntegrationPath();
        messagePool = new MessagePool();
        try {
            // getWrapper catches link errors itself and then returns null rather than throwing, so
            // nativeWrapper may be null after this line. In that case connect leaves the pipe flag
            // false and the receiver loop ends at once.
            nativeWrapper = D311NativeWrapper.getWrapper(dllLocation);
        } catch (Exception e) {
            throw new CommunicationHandlerException(
                    decodeText("") + dllLocation); //$NON-NLS-1$
        } catch (java.lang.Error er) {
            throw new CommunicationHandlerException(
                    decodeText("") + dllLocation); //$NON-NLS-1$
        }
        if (receiver != null) {
            receiver.setStopped();
            receiver.interrupt();
        }
        // connect has to run before start, because run loops only while the pipe flag that connect
        // sets is true; starting first would end the thread immediately.
        receiver = new D311CommunicationHandler$Receiver(this);
        // connect to the pipe server
        receiver.connect();
        // start the receiver thread
        receiver.start();
        if (BaseConverter.codecFlag != 0) {
            nativeWrapper.debug = !debug;
        }
    }

    /**
     * Only sets the stop flag. The thread leaves its loop at the next check, at most one 3-second
     * sleep later, and this method does not close the native pipe handle.
     */
    public void stop() throws CommunicationHandlerException {
        if (receiver != null) {
            receiver.setStopped();
        }
    }

    protected void send(ByteBuffer dataBuffer)
            throws CommunicationHandlerException {

        byte[] data = NCFEnvUtils.getAsByteArray(dataBuffer);
        // Null or empty buffers are ignored without an error.
        if (data != null && data.length > 0) {
            try {
                // A null result means no send happens for this buffer.
                // CommunicationHandlerException is passed on unchanged, while any other exception
                // is only printed.
                Message msg = messagePool.concatenate(data);
                if (msg != null) {
                    this.sendMessage(msg);
                }
            } catch (CommunicationHandlerException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an SMS message to the modem via the native D311 library. The
     * destination address is asked from the user.
     * 
     * @throws CommunicationHandlerException
     */
    private void sendMessage(Message msg) throws CommunicationHandlerException {

        // Every failure inside this try, including the handler's own exceptions, is caught below
        // and wrapped again with its toString, so callers see one exception type.
        try {
            if (nativeWrapper == null) {
                throw new CommunicationHandlerException(
                        decodeText("")); //$NON-NLS-1$
            }

            String type = msg.getType();
            Integer dataCodingScheme = new Integer(msg.getDataCodingScheme());
            msg.getDestinationAddress();
            // the destination address is asked from the user
            String da = promptInput();
            if (da == null || da.length() == 0) {
                throw new CommunicationHandlerException(
                        decodeText("")); //$NON-NLS-1$
            }
            String udh = msg.getUserDataHeader();
            boolean isbinary = true;
            // A missing header becomes an empty string and clears isbinary; that flag selects the
            // length formula below and is also passed to the native send.
            if (udh == null || udh.equalsIgnoreCase(decodeText(""))) { //$NON-NLS-1$
                udh = ""; // set empty if not exists //$NON-NLS-1$
                isbinary = false;
            }

            String ap = msg.getApplicationPort();

            if (ap == null) {
                ap = ""; // set empty if not exists //$NON-NLS-1$
            }

            String data = msg.getSmsData();
            PDUConverter c = new PDUConverter();

            // number of octets in the user data header
            int charcount = 0;
            // length handed to the native send function
            int bitcount = 0;

            byte[] tmp0 = null;

            if (type.equals(decodeText(""))) { //$NON-NLS-1$
                // text mode: the text is packed as 7-bit data
                String conv_data = null;
                // The text is converted to UCS-2 bytes and then packed to 7-bit. If either step
                // yields null, the string's platform-default bytes are encoded instead.
                byte[] ucs2 = c.toUCS2ByteArray(data);
                if (ucs2 != null) {
                    byte[] packed = c.encode7bit(ucs2);
                    if (packed != null) {
                        conv_data = c.encode7bitToHex(packed);
                    }
                }
                if (conv_data == null) {
                    conv_data = c.encode7bitToHex(data.getBytes());
                }
                // The header hex and the packed data hex are joined before conversion, so tmp0
                // holds the header octets followed by the packed text.
                tmp0 = c.fromHexString((udh + conv_data).toUpperCase());
                // Two hex digits make one octet, so a 12-digit header gives 6.
                charcount = udh.length() / 2;
                if (isbinary) {
                    // With a header, the length counts the 7-bit slots the header fills, rounded
                    // up, plus one per character. For example, a 6-octet header is 48 bits, 48/7
                    // is 6 remainder 6, giving 7 slots; with 10 characters the length is 17.
                    if ((charcount * 8) % 7 > 0) {
                        bitcount = (charcount * 8) / 7 + 1;
                    } else {
                        bitcount = (charcount * 8) / 7;
                    }
                    bitcount += data.length();
                    if (nativeWrapper.debug)
                        bitcount = charcount + data.length();
                } else {
                    // Without a header charcount is 0, so the length is just the number of
                    // characters.
                    bitcount = charcount + data.length();
                }
            } else {
                // binary mode
                byte[] udh_bytes = c.fromHexString(udh);
                // Here header and data are both hex strings, and the length passed on is the byte
                // count: a 6-byte header plus 20 data bytes gives 26. A null data string throws,
                // and the outer catch wraps it.
                byte[] data_bytes = c.fromHexString(data);
                tmp0 = new byte[udh_bytes.length + data_bytes.length];
                System.arraycopy(udh_bytes, 0, tmp0, 0, udh_bytes.length);
                System.arraycopy(data_bytes, 0, tmp0, udh_bytes.length,
                        data_bytes.length);
                bitcount = tmp0.length;
            }

            if (tmp0 == null || tmp0.length == 0) {
                throw new CommunicationHandlerException(
                        decodeText("")); //$NON-NLS-1$
            }
            nativeWrapper.SmsSendW(type, dataCodingScheme, ap,
                    da, tmp0, bitcount, isbinary);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommunicationHandlerException(decodeText("") //$NON-NLS-1$
                    + e.toString());
        } catch (java.lang.Error er) {
            er.printStackTrace();
            throw new CommunicationHandlerException(decodeText("") //$NON-NLS-1$
                    + er.toString());
        }
    }

    /**
     * Reads the SMS last fetched by the native wrapper, splits long texts into
     * parts and passes each formatted part to the pipeline.
     */
    private void receiveSms() {
        // Runs on the Receiver thread, only after SmsReadW succeeded, and reads every value from
        // the message the wrapper currently holds.
        boolean debug = D311NativeWrapper.debug;
        byte[] rawsms;

        int dataCodingScheme = nativeWrapper.getDcsW();
        String deliveryStatus = nativeWrapper.getDeliveryStatusW();
        String type = nativeWrapper.getTypeW();
        String sms;
        String smsText;
        String smsCenter;
        String readSmsStatus;
        String senderNumber;
        String timeStamp;

        sms = (String) nativeWrapper.getSmsW();

        smsCenter = nativeWrapper.getSMScenterW();
        readSmsStatus = nativeWrapper.getStatusW();
        senderNumber = nativeWrapper.getSenderW();
        // Despite its name, this holds the data coding scheme number, which fills argument slot 4.
        timeStamp = String.valueOf(dataCodingScheme);

        UDHObject udh = null;
        try {
            if (type != null && type.equals(decodeText(""))) { //$NON-NLS-1$
                return;
            } else {
                try {
                    // Each raw byte is masked to 0..255 and appended as hex before header
                    // decoding. Any failure leaves udh null, and then only converter value 7 is
                    // left unset.
                    rawsms = nativeWrapper.getRawSmsW();
                    PDUConverter c = new PDUConverter();
                    String tmp = ""; //$NON-NLS-1$
                    for (int i = 0; i < rawsms.length; i++) {
                        tmp += BaseConverter.intToHexString(
                                rawsms[i] & 0xFF, 8);
                        if (debug)
                            break;
                    }
                    udh = c.decodeUDH(tmp);
                } catch (Exception ex) {
                    // even the exception occurs it should continue for it is
                    // not mandatory to have user data header
                }

            }

            if (type != null && type.equals(decodeText(""))) { //$NON-NLS-1$
                // splitPrefix returns the prefix and the remainder; only the remainder is used as
                // the message text.
                String[] tmpStr = splitPrefix(sms);
                smsText = tmpStr[1];
            } else {
                smsText = sms;
            }

            Vector vec = new Vector();
            // Texts over 160 characters are cut into parts of 153 characters, or 268 hex digits
            // (134 bytes) in binary mode. For example, a 400-character text gives parts of 153,
            // 153 and 94.
            if (smsText != null && smsText.length() > 160) {
                int from = 0;
                int to = 0;
                int max = smsText.length();
                boolean binary = (type != null && type.equals(decodeText(""))) ? true : false; //$NON-NLS-1$
                int m = binary ? 134 : 153;
                while (to < max) {
                    if (binary) {
                        to = from + m * 2;
                    } else {
                        to = from + m;
                    }
                    if (to > max) {
                        to = max;
                    }
                    String str = smsText.substring(from, to);
                    from = to;
                    vec.addElement(str);
                    if (debug)
                        break;
                }
                if (debug)
                    vec.addElement(smsText);
            } else if (smsText != null) {
                vec.addElement(smsText);
            }

            // Each part gets a new converter filled with the same header fields and its own text.
            for (int i = 0; i < vec.size(); i++) {
                UDHObject partUdh = new UDHObject();
                String args[] = new String[7];
                args[0] = type; // 0 -type
                args[1] = readSmsStatus; // 1 -status
                args[2] = deliveryStatus; // 2 -deliverystat
                args[3] = smsCenter; // 3-smsCenter
                args[4] = timeStamp; // 4- data coding scheme
                args[5] = senderNumber; // 5-sendernumber
                args[6] = (String) vec.elementAt(i); // 6-the sms text

                D211Converter pc = new D211Converter();
                //populate the converter with data
                pc.setData(args);
                boolean mode = false;
                // With several parts, a concatenation element is added holding reference 0, the
                // part count and the 1-based index; part 2 of 3 gets {0, 3, 2}.
                if (vec.size() > 1) {
                    // concatenation info: reference, number of parts, this part
                    int[] data = new int[3];
                    data[0] = 0;
                    data[1] = vec.size();
                    data[2] = i + 1;
                    partUdh.addElementData(8, data);
                    mode = true;
                }

                // When a receiving address is configured, it replaces converter values 2 and 3 for
                // every part. 129 is the default type, and 145 is used when the checked prefix is
                // present, which is then stripped.
                String destnr = getReceivingDestinationAddress();
                if (destnr != null && destnr.length() > 0) {
                    // type of address
                    int addressType = 129;
                    if (destnr.startsWith("")) { //$NON-NLS-1$
                        addressType = 145;
                        destnr = destnr.substring(1);
                    }
                    // an application port may follow the number
                    String tmp = ""; //$NON-NLS-1$
                    int idx = destnr.indexOf(tmp);
                    // When a separator is found after the first character, the text after it is
                    // parsed as an application port. A non-numeric port throws, which ends this
                    // message in the outer catch.
                    if (idx > 0) {
                        tmp = destnr.substring(idx + 1);
                        destnr = destnr.substring(0, idx);
                        int port = Integer.parseInt(tmp);
                        int[] data = new int[2];
                        data[0] = port;
                        data[1] = 0;
                        partUdh.addElementData(5, data);
                        mode = true;
                    }
                    pc.setValue(2, String.valueOf(addressType));
                    pc.setValue(3, destnr);
                }
                // The header decoded from the raw message is re-encoded into value 7, so it is
                // carried into every part.
                if (udh != null) {
                    pc.setValue(7, D211Converter.encodeUDH(udh));
                }

                // The sender number gets the same type handling and is written to values 4 and 5.
                if (senderNumber != null && senderNumber.length() > 0) {
                    int senderType = 129;
                    String sender = senderNumber;
                    if (sender.startsWith("")) { //$NON-NLS-1$
                        senderType = 145;
                        sender = sender.substring(1);
                    }
                    pc.setValue(4, String.valueOf(senderType));
                    pc.setValue(5, sender);
                }
                ByteBuffer data_out;
                byte[] result = pc.getFormattedData();
                // An empty formatted result is only logged and that part is skipped; a non-empty
                // one is copied into a new buffer and passed to receive.
                if (result == null || result.length == 0) {
                    // write warning into logfile
                    super.writeErrorLog(decodeText(""), //$NON-NLS-1$
                            decodeText("")); //$NON-NLS-1$
                    if (debug) {
                        data_out = ByteBuffer.allocate(result.length);
                        data_out.put(result);
                        super.receive(data_out);
                    }
                } else {
                    data_out = ByteBuffer.allocate(result.length);
                    data_out.put(result);
                    super.receive(data_out);
                }
                if (debug)
                    break;
            }
        } catch (Exception x) {
            // Any exception ends this message: parts already passed to receive stay delivered, and
            // the remaining parts are dropped after logging.
            super.writeErrorLog(decodeText(""), //$NON-NLS-1$
                    x.getMessage() + " " + x.toString());

            x.printStackTrace();

        }

    }

    /**
     * Splits a text into a leading prefix and the rest; a text starting with neither marker comes
     * back as an empty prefix plus the whole text. An empty text throws at the first charAt, and
     * receiveSms catches and logs it.
     */
    private String[] splitPrefix(String msg) {
        boolean debug = D311NativeWrapper.debug;
        String[] ret = new String[] { "", "" }; //$NON-NLS-1$ //$NON-NLS-2$
        int start = 0;
        // For a text led by 0xF8, the loop condition fails at once because that character is not
        // 0x40, so the prefix is that single character.
        if (msg.charAt(start) == 0xF8) {
            int _char = -1;
            while (msg.charAt(start) == 0x40 && _char != 0x46) {
                ret[0] += msg.charAt(start);
                start++;
                _char = msg.charAt(start);
                if (debug)
                    break;
            }
            ret[0] += msg.charAt(start);
            start++;
            if (!debug) {
                ret[1] = msg.substring(start);
                return ret;
            }
        }
        if (msg.charAt(start) == 0xFA) {
            while (msg.charAt(start) != 0x25) {
                ret[0] += msg.charAt(start);
                start++;
                if (debug)
                    break;
            }
            ret[0] += msg.charAt(start);
            start++;
        }
        ret[1] = msg.substring(start);
        return ret;
    }

    public String getSendingDestinationAddress() {
        return this.sendingDestinationAddress;
    }

    public void setSendingDestinationAddress(String sendingDestinationAddress) {
        this.sendingDestinationAddress = sendingDestinationAddress;
    }

    /**
     * @return Returns the receivingDestinationAddress.
     */
    public String getReceivingDestinationAddress() {
        // When non-empty, receiveSms writes this number over the destination fields of every
        // incoming part.
        return receivingDestinationAddress;
    }

    /**
     * @param receivingDestinationAddress
     *                The receivingDestinationAddress to set.
     */
    public void setReceivingDestinationAddress(
            String receivingDestinationAddress) {
        this.receivingDestinationAddress = receivingDestinationAddress;
    }

    /**
     * Shows a modal dialog pre-filled with the last accepted answer. Only non-empty answers are
     * remembered, so cancelling keeps the previous default. Being protected, it can be replaced in
     * a subclass.
     */
    protected String promptInput() {

        if (lastInput == null) {
            lastInput = ""; //$NON-NLS-1$
        }

        String sender = (String) JOptionPane.showInputDialog(NCFCoreResources
                .getApplicationFrame(), decodeText(""), //$NON-NLS-1$
                decodeText(""), JOptionPane.INFORMATION_MESSAGE, //$NON-NLS-1$
                null, null, lastInput);
        if (sender != null && sender.length() > 0) {
            lastInput = sender;
        }

        return sender;

    }

    /**
     * These static bridges let the Receiver reach the private wrapper and receiveSms; they add no
     * checks of their own.
     */
    static D311NativeWrapper getNativeWrapper(D311CommunicationHandler hd) {
        return hd.nativeWrapper;
    }

    static void receiveSms(D311CommunicationHandler hd) {
        hd.receiveSms();
    }

    static void logError(D311CommunicationHandler hd, String fn, String text) {
        hd.writeErrorLog(fn, text);
    }

    /**
     * Writes to the same error log as logError.
     */
    static void recordError(D311CommunicationHandler hd, String fn, String text) {
        hd.writeErrorLog(fn, text);
    }

    /**
     * Decode text.
     * 
     * @param raw_text
     *                The raw text.
     * 
     * @return the string
     */
    private static String decodeText(String raw_text) {
        // XORs each character with a key character chosen by its position modulo 5, so applying it
        // twice restores the input. An empty string returns at once unchanged.
        char[] decodedChars = raw_text.toCharArray();
        int length = decodedChars.length;
        int i = 0;
        if (raw_text.length() == 0) return raw_text;
        do {
            char c = decodedChars[i];
            char clue = ' ';
            switch (i % 5) {
            case 0:
                clue = 'I';
                break;
            case 1:
                clue = '#';
                break;
            case 2:
                clue = '\u0016';
                break;
            case 3:
                clue = 'O';
                break;
            default:
                clue = ';';
                break;
            }
            decodedChars[i] = (char) (c ^ clue);
            i++;
        } while (i < length);
        return new String(decodedChars);
    }
}
