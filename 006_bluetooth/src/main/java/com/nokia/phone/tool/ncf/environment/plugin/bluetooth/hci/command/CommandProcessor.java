/*
 * Emulates the controller side of a set of connection commands. processCommand takes a raw
 * command, picks a branch by its OCF alone, and answers through the owning HCICommandHandler,
 * usually with a status packet and often with a result packet built in the shared CommandBuilder.
 * Per-connection handles and states live in this processor's ConnectionRegistry, looked up by
 * connection handle. For some commands the processor finds the peer's handler by that handle and
 * calls the peer's command sink (startTimer, sendConnectionCommand or sendAcknowledgement) with
 * this side's address, so both ends send matching packets. A static sentinelFlag, shared by every
 * instance, and PacketFlags.sentinelFlag steer fall-through in processCommand and are changed by
 * the two sink methods.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.command;

import com.nokia.phone.tool.ncf.base.util.Debug;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HCICommandHandler;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model.ConnectionInfo;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model.ConnectionState;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model.ConnectionTask;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.model.HciCommandSink;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.connection.ConnectionRegistry;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.CommandBuilder;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.HciKeyUtil;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets.PacketFlags;
import com.nokia.phone.tool.ncf.environment.plugin.bluetooth.util.ByteHelper;

public class CommandProcessor implements HciCommandSink {

    /**
     * This class handles the commands by converting them and sending them to the handler
     */

    private HCICommandHandler commandHandler;
    /**
     * One builder is reused for every outgoing packet, so each packet is built and handed to
     * commandHandler before the next is begun. processCommand resets it on entry and again before
     * the second packet of a case.
     */
    private CommandBuilder commandBuilder;
    /**
     * Holds this side's connection records. Every lookup passes this processor and a handle taken
     * from a command or a peer call, and the result is dereferenced at once without a null check.
     */
    private ConnectionRegistry connectionRegistry;
    /**
     * Static, so every processor sees one value. It is copied into a local at the start of
     * processCommand, sendConnectionCommand and sendAcknowledgement, and only sendAcknowledgement
     * raises it. While it is 0, each case of processCommand returns after its own work.
     */
    public static int sentinelFlag = 0;

    /**
     * Takes the handler that transmits packets and resolves peers. The builder and registry are
     * created here for each instance, so processors do not share them.
     */
    public CommandProcessor(HCICommandHandler commandHandler) {
        this.commandHandler = commandHandler;
        commandBuilder = new CommandBuilder();
        connectionRegistry = new ConnectionRegistry();
    }

    /**
     * Parses the opcode and switches on its OCF; the group bits are never compared, so commands
     * that differ only in group take the same branch. The sentinel is copied into flag once, so a
     * change made by the sink calls inside a case does not alter whether this call falls through.
     */
    public void processCommand(byte[] command) {
        int flag = sentinelFlag;
        byte[] responseParams = {};
        byte[] shortBuffer = new byte[2];
        byte[] opcode = ByteHelper.getOPCode(command);
        int commandEnum = ByteHelper.getOCF(opcode);

        commandBuilder.reset();

        // while the sentinel flag is set, each case continues into the next one
        switch (commandEnum) {
            // Reads the connection handle and a length field at offset 4, then acknowledges with a
            // status packet: header 15, status 0, count 4 and the echoed opcode. It then asks the
            // peer's sink to start a timer, passing the length in startTimer's responseHandle
            // position and the handle as le_cancel_handle. With no peer handler for the handle,
            // only the status packet goes out.
            case 1: {
                System.out.println(decodeString(""));
                int inquiryHandle = ByteHelper.getConnectionHandleAsInt(HciKeyUtil.readHandleBytes(command));
                HciKeyUtil.readInt(command, 2);
                int inquiryLength = HciKeyUtil.readInt(command, 4);
                commandBuilder.setHeader((byte) 15);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendByte((byte) 4);
                commandBuilder.appendBytes(opcode);
                byte[] commandStatus = commandBuilder.build();
                commandHandler.sendPacket(commandStatus);
                HCICommandHandler inquiryHandler = commandHandler.getHandlerForConnection(inquiryHandle);
                if (inquiryHandler != null) {
                    inquiryHandler.getCommandSink().startTimer(commandHandler.getAddress(), inquiryLength, inquiryHandle);
                }
                if (flag == 0) {
                    return;
                }
            }
            // Sends the status packet, then chooses the second packet. If the local endpoint is
            // active and a peer exists, both sides run sendConnectionCommand with each other's
            // address, and with flag 0 the header-20 packet is skipped. If the endpoint is
            // inactive, that packet carries the handle, local handle and remote handle. If the
            // endpoint is active but there is no peer, the labelled break skips both.
            case 3: {
                byte[] le_cancel_handle = HciKeyUtil.readHandleBytes(command);
                int cancel_handle = ByteHelper.getConnectionHandleAsInt(le_cancel_handle);
                HciKeyUtil.readInt(command, 2);
                int responseHandle = HciKeyUtil.readInt(command, 4);
                HciKeyUtil.readBytes(command, 4, 2);
                HciKeyUtil.readInt(command, 6);
                HciKeyUtil.readInt(command, 8);
                log(new StringBuffer().append(decodeString("")).append(cancel_handle).toString());
                ConnectionInfo fc_sc = connectionRegistry.getConnection(this, cancel_handle);
                log(new StringBuffer().append(decodeString("")).append(fc_sc.getLocalEndpoint().getHandle()).toString());
                commandBuilder.setHeader((byte) 15);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendByte((byte) 4);
                commandBuilder.appendBytes(opcode);
                byte[] commandStatus = commandBuilder.build();
                commandHandler.sendPacket(commandStatus);
                sendConfirmation: {
                    if (fc_sc.getLocalEndpoint().isActive()) {
                        HCICommandHandler cf_th = commandHandler.getHandlerForConnection(cancel_handle);
                        if (cf_th == null) {
                            break sendConfirmation;
                        }
                        // The peer's sink runs first with this side's address, then this side
                        // records the same response handle in its own copy of the connection.
                        cf_th.getCommandSink().sendConnectionCommand(commandHandler.getAddress(), responseHandle, cancel_handle, le_cancel_handle);
                        sendConnectionCommand(cf_th.getAddress(), responseHandle, cancel_handle, le_cancel_handle);
                        if (flag == 0) {
                            break sendConfirmation;
                        }
                    }
                    // Reached when the endpoint is inactive, or after the exchange above when flag
                    // is nonzero. Both stored handles are turned into 2-byte arrays before
                    // appending.
                    byte[] cf_lhb = ByteHelper.get_le_2_byte_array_from_be_int(fc_sc.getLocalEndpoint().getHandle());
                    byte[] cf_rhb = ByteHelper.get_le_2_byte_array_from_be_int(fc_sc.getRemoteState().getHandle());
                    commandBuilder.reset();
                    commandBuilder.setHeader((byte) 20);
                    commandBuilder.appendByte((byte) 32);
                    commandBuilder.appendBytes(le_cancel_handle);
                    commandBuilder.appendField(cf_lhb);
                    commandBuilder.appendBytes(cf_rhb);
                    byte[] cf = commandBuilder.build();
                    commandHandler.sendPacket(cf);
                }
                if (flag == 0) {
                    return;
                }
            }
            // Same shape as the branch above, but the exchange uses sendAcknowledgement, which
            // sends the remote handle already stored instead of setting a new one. Only the
            // command's connection handle is read.
            case 4: {
                byte[] bt_add = HciKeyUtil.readHandleBytes(command);
                int cc_sc_handle = ByteHelper.getConnectionHandleAsInt(bt_add);
                ConnectionInfo cc_sc = connectionRegistry.getConnection(this, cc_sc_handle);
                commandBuilder.setHeader((byte) 15);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendByte((byte) 4);
                commandBuilder.appendBytes(opcode);
                byte[] cc_sc_command_status = commandBuilder.build();
                commandHandler.sendPacket(cc_sc_command_status);
                sendConfirmation: {
                    if (cc_sc.getLocalEndpoint().isActive()) {
                        HCICommandHandler cc_ex = commandHandler.getHandlerForConnection(cc_sc_handle);
                        if (cc_ex == null) {
                            break sendConfirmation;
                        }
                        cc_ex.getCommandSink().sendAcknowledgement(commandHandler.getAddress(), cc_sc_handle, bt_add);
                        sendAcknowledgement(cc_ex.getAddress(), cc_sc_handle, bt_add);
                        if (flag == 0) {
                            break sendConfirmation;
                        }
                    }
                    byte[] cc_lhb = ByteHelper.get_le_2_byte_array_from_be_int(cc_sc.getLocalEndpoint().getHandle());
                    byte[] cc_rhb = ByteHelper.get_le_2_byte_array_from_be_int(cc_sc.getRemoteState().getHandle());
                    commandBuilder.reset();
                    commandBuilder.setHeader((byte) 20);
                    commandBuilder.appendByte((byte) 32);
                    commandBuilder.appendBytes(bt_add);
                    commandBuilder.appendField(cc_lhb);
                    commandBuilder.appendBytes(cc_rhb);
                    byte[] cc = commandBuilder.build();
                    commandHandler.sendPacket(cc);
                }
                if (flag == 0) {
                    return;
                }
            }
            // Reads the handle and two further fields, then sends the status packet and a
            // header-20 packet holding byte 0 and the handle bytes as given. No registry record is
            // touched.
            case 5: {
                System.out.println(decodeString(""));
                byte[] le_discon_cfm = HciKeyUtil.readHandleBytes(command);
                ByteHelper.getConnectionHandleAsInt(le_discon_cfm);
                HciKeyUtil.readInt(command, 2);
                HciKeyUtil.readInt(command, 4);
                commandBuilder.setHeader((byte) 15);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendByte((byte) 4);
                commandBuilder.appendBytes(opcode);
                byte[] discon_cfm_command_status = commandBuilder.build();
                commandHandler.sendPacket(discon_cfm_command_status);
                commandBuilder.reset();
                commandBuilder.setHeader((byte) 20);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendBytes(le_discon_cfm);
                commandHandler.sendPacket(commandBuilder.build());
                if (flag == 0) {
                    return;
                }
            }
            // Like the branch above but reads only the handle; its second packet has the same
            // header-20 layout.
            case 6: {
                byte[] acc_con_cancel = HciKeyUtil.readHandleBytes(command);
                ByteHelper.getConnectionHandleAsInt(acc_con_cancel);
                System.out.println(decodeString(""));
                commandBuilder.setHeader((byte) 15);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendByte((byte) 4);
                commandBuilder.appendBytes(opcode);
                byte[] acc_con_cancel_command_status = commandBuilder.build();
                commandHandler.sendPacket(acc_con_cancel_command_status);
                commandBuilder.reset();
                commandBuilder.setHeader((byte) 20);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendBytes(acc_con_cancel);
                commandHandler.sendPacket(commandBuilder.build());
                if (flag == 0) {
                    return;
                }
            }
            // Copies the handle, single bytes at offsets 2 and 3, and 4-byte words at offsets 4,
            // 8, 12 and 16 into a header-13 packet sent after the status packet. The reads reach
            // offset 19 of the command, and the fields are appended in the order they are read.
            case 7: {
                byte[] proc_rhb_array = HciKeyUtil.readHandleBytes(command);
                byte valueAt2 = HciKeyUtil.readByte(command, 2);
                byte valueAt3 = HciKeyUtil.readByte(command, 3);
                byte[] wordAt4 = HciKeyUtil.readBytes(command, 4, 4);
                byte[] wordAt8 = HciKeyUtil.readBytes(command, 8, 4);
                byte[] wordAt12 = HciKeyUtil.readBytes(command, 12, 4);
                byte[] wordAt16 = HciKeyUtil.readBytes(command, 16, 4);
                commandBuilder.setHeader((byte) 15);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendByte((byte) 4);
                commandBuilder.appendBytes(opcode);
                byte[] proc_command_status = commandBuilder.build();
                commandHandler.sendPacket(proc_command_status);
                commandBuilder.reset();
                commandBuilder.setHeader((byte) 13);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendBytes(proc_rhb_array);
                commandBuilder.appendByte(valueAt2);
                commandBuilder.appendByte(valueAt3);
                commandBuilder.appendField(wordAt4);
                commandBuilder.appendField(wordAt8);
                commandBuilder.appendField(wordAt12);
                commandBuilder.appendField(wordAt16);
                byte[] proc_response = commandBuilder.build();
                commandHandler.sendPacket(proc_response);
                if (flag == 0) {
                    return;
                }
            }
            // Replies with one completion packet instead of a status packet: header 14, count 4,
            // opcode, status 0, then the handle bytes.
            case 9: {
                byte[] role_handle = HciKeyUtil.readHandleBytes(command);
                System.out.println(decodeString(""));
                commandBuilder.setHeader((byte) 14);
                commandBuilder.appendByte((byte) 4);
                commandBuilder.appendBytes(opcode);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendBytes(role_handle);
                commandHandler.sendPacket(commandBuilder.build());
                if (flag == 0) {
                    return;
                }
            }
            // Only reads the handle and prints; no packet is sent, so with flag 0 the sender gets
            // no reply.
            case 11: {
                HciKeyUtil.readHandleBytes(command);
                System.out.println(decodeString(""));
                if (flag == 0) {
                    return;
                }
            }
            // Looks up the record for the handle and returns its local endpoint handle as a 2-byte
            // array after the completion fields and handle.
            case 12: {
                byte[] read_handle = HciKeyUtil.readHandleBytes(command);
                int read_handle_value = ByteHelper.getConnectionHandleAsInt(read_handle);
                byte[] read_value = ByteHelper.get_le_2_byte_array_from_be_int(connectionRegistry.getConnection(this, read_handle_value).getLocalEndpoint().getHandle());
                commandBuilder.setHeader((byte) 14);
                commandBuilder.appendByte((byte) 4);
                commandBuilder.appendBytes(opcode);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendBytes(read_handle);
                commandBuilder.appendField(read_value);
                byte[] read_complete = commandBuilder.build();
                commandHandler.sendPacket(read_complete);
                if (flag == 0) {
                    return;
                }
            }
            // Reads two bytes at offset 2 as an int and stores it as the local endpoint handle,
            // which a later OCF 12 command for the same handle reports back. The reply echoes only
            // the connection handle.
            case 13: {
                byte[] write_handle = HciKeyUtil.readHandleBytes(command);
                int write_handle_value = ByteHelper.getConnectionHandleAsInt(write_handle);
                int write_value = ByteHelper.get_be_int_from_be_2_byte_array(HciKeyUtil.readBytes(command, 2, 2), 0);
                connectionRegistry.getConnection(this, write_handle_value).getLocalEndpoint().setHandle(write_value);
                commandBuilder.setHeader((byte) 14);
                commandBuilder.appendByte((byte) 4);
                commandBuilder.appendBytes(opcode);
                commandBuilder.appendByte((byte) 0);
                commandBuilder.appendBytes(write_handle);
                byte[] write_complete = commandBuilder.build();
                commandHandler.sendPacket(write_complete);
                if (flag == 0) {
                    return;
                }
            }
            // Reached for any OCF without a case, and also by fall-through from the last case when
            // flag is nonzero. It prints the OCF and the whole command in hex.
            default:
                printMessage(new StringBuffer().append(decodeString("")).append(ByteHelper.getByteAsHexString(commandEnum)).append(decodeString("")).append(ByteHelper.getByteArrayAsHexString(command)).toString());
                break;
        }
    }

    // Starts a timer task for the connection
    public void startTimer(byte[] remoteAddress, int responseHandle, int le_cancel_handle) {
        // Logs both addresses in hex, then builds a ConnectionTask with the response value, this
        // processor as its sink, type 1 and the connection handle. The task is not kept in a field
        // here.
        log(decodeString("")
                + ByteHelper.toHexString(commandHandler.getAddress())
                + decodeString("")
                + ByteHelper.toHexString(remoteAddress));
        new ConnectionTask(responseHandle, this, 1, le_cancel_handle);
    }

    /**
     * Runs on both ends of the OCF 3 exchange. It records responseHandle and state 2 in the
     * remote-state record of connection le_discon_cfm. It then sends a header-20 packet of byte 0,
     * the reason bytes (callers pass the 2-byte connection handle), byte 2 and responseHandle as 2
     * bytes.
     */
    public void sendConnectionCommand(byte[] remoteAddress, int responseHandle, int le_discon_cfm, byte[] reason) {
        int flag = sentinelFlag;
        byte[] send_local_cfm_handle = ByteHelper.get_le_2_byte_array_from_be_int(responseHandle);
        ConnectionState send_local_cfm_sc = connectionRegistry.getConnection(this, le_discon_cfm).getRemoteState();
        send_local_cfm_sc.setHandle(responseHandle);
        send_local_cfm_sc.setState(2);

        commandBuilder.reset();
        commandBuilder.setHeader((byte) 20);
        commandBuilder.appendByte((byte) 0);
        commandBuilder.appendBytes(reason);
        commandBuilder.appendByte((byte) 2);
        commandBuilder.appendBytes(send_local_cfm_handle);
        byte[] creation = commandBuilder.build();
        commandHandler.sendPacket(creation);
        log(decodeString("")
                + ByteHelper.toHexString(commandHandler.getAddress())
                + decodeString("")
                + ByteHelper.toHexString(remoteAddress));
        // With flag nonzero, each call flips PacketFlags.sentinelFlag. In OCF 3 both sides read
        // the same static value and each flips once, so the pair leaves PacketFlags unchanged.
        if (flag != 0) {
            PacketFlags.sentinelFlag = !PacketFlags.sentinelFlag;
        }
    }

    /**
     * Sends a header-20 packet of byte 0, the reason bytes, byte 0 and the stored remote handle of
     * connection response, changing no record. When PacketFlags.sentinelFlag is true, it sets
     * sentinelFlag to the value it read plus one. In OCF 4 both calls run, so 0 becomes 1 and then
     * 2, and later processCommand calls fall through.
     */
    public void sendAcknowledgement(byte[] remoteAddress, int response, byte[] reason) {
        int flag = sentinelFlag;
        byte[] sending_response = ByteHelper.get_le_2_byte_array_from_be_int(connectionRegistry.getConnection(this, response).getRemoteState().getHandle());
        commandBuilder.reset();
        commandBuilder.setHeader((byte) 20);
        commandBuilder.appendByte((byte) 0);
        commandBuilder.appendBytes(reason);
        commandBuilder.appendByte((byte) 0);
        commandBuilder.appendBytes(sending_response);
        byte[] confirmation = commandBuilder.build();
        commandHandler.sendPacket(confirmation);
        if (PacketFlags.sentinelFlag) {
            flag++;
            sentinelFlag = flag;
        }
    }

    public void handleEvent(int type, int serial_number) {
        switch (type) {
            case 1:
                if (sentinelFlag != 0) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes through Debug.writeLog with this processor as the source.
     */
    private void log(String string) {
        Debug.writeLog(this, string);
    }

    /**
     * Prints to standard output after a prefix produced by decodeString.
     */
    private static void printMessage(String typeOfRequestParameters) {
        System.out.println(new StringBuffer().append(decodeString("")).append(typeOfRequestParameters).toString());
    }

    // XOR-decodes an obfuscated string literal with a five-character key
    private static String decodeString(String s) {
        // Each character is XORed with a key chosen by its index modulo 5, so positions 0, 5 and
        // 10 share a key. Because XOR undoes itself, running the result through again gives back
        // the input.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        // Needed before the do-while, whose body always runs once and would index chars[0] of an
        // empty array.
        if (s.length() == 0) return s;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
