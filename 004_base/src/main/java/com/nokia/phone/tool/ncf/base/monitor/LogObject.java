package com.nokia.phone.tool.ncf.base.monitor;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * One row of the monitor: a log record with the message type, size, source,
 * target and content of the event. The callers of Monitor.writeLog give the
 * product's alias or address first and the content type third: the row takes
 * its type from the third text and keeps the first as its size.
 */
public class LogObject extends LogRecord {
    private String eventId;
    private String type;
    private String description;
    private String size;
    private String source;
    private String target;
    private byte[] content;

    public LogObject(Level pLevel, String pSize, String pDescription, String pType,
                     String pSource, String pTarget, byte[] pContent) {
        super(pLevel, pDescription);
        type = pType;
        description = pDescription;
        size = pSize;
        source = pSource;
        target = pTarget;
        content = pContent;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String pEventId) {
        eventId = pEventId;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getSize() {
        return size;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    public Date getTime() {
        return new Date(getMillis());
    }

    /**
     * Returns the H4 packet type of the row's content (1 HCI command, 2 ACL
     * data, 4 HCI event) in hexadecimal, "" if the row has no content.
     */
    public String getHCIPacketType() {
        return content != null && content.length > 0 ? Integer.toHexString(content[0] & 0xFF) : "";
    }

    /**
     * Returns the opcode of an HCI command row in hexadecimal, "" for other rows.
     */
    public String getCommand() {
        return isHCIPacket(1, 3) ? Integer.toHexString((content[1] & 0xFF) | (content[2] & 0xFF) << 8) : "";
    }

    /**
     * Returns the OCF of an HCI command row, -1 for other rows.
     */
    public int getOCF() {
        return isHCIPacket(1, 3) ? (content[1] & 0xFF) | (content[2] & 0x03) << 8 : -1;
    }

    /**
     * Returns the event code of an HCI event row, -1 for other rows.
     */
    public int getEventCode() {
        return isHCIPacket(4, 2) ? content[1] & 0xFF : -1;
    }

    /**
     * Returns the status of a Command Complete or Command Status event row,
     * -1 for other rows.
     */
    public int getStatus() {
        if (getEventCode() == 0x0E && content.length > 6) {
            return content[6] & 0xFF;
        }
        if (getEventCode() == 0x0F && content.length > 3) {
            return content[3] & 0xFF;
        }
        return -1;
    }

    // true if the content is an H4 packet of the type with at least minLength bytes
    private boolean isHCIPacket(int type, int minLength) {
        return content != null && content.length >= minLength && content[0] == type;
    }
}
