package com.nokia.phone.tool.ncf.base.monitor;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * One row of the monitor: a log record with the message type, size, source,
 * target and content of the event.
 */
public class LogObject extends LogRecord {
    private String eventId;
    private String type;
    private String description;
    private String size;
    private String source;
    private String target;
    private byte[] content;

    public LogObject(Level pLevel, String pType, String pDescription, String pSize,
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
}
