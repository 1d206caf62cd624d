package com.nokia.phone.tool.ncf.pipeline;

/**
 * Base of the services of the older pipeline API (communication handlers and servers):
 * the role of the service and the product alias and content type it serves.
 */
public class BaseService {

    /** Role of a service that reads from its channel. */
    public static final int READER = 0;

    /** Role of a service that opens its own channel and writes to it. */
    public static final int WRITER = 1;

    /** Role of this service, READER or WRITER. */
    protected int type = READER;

    private String aliasId;

    private String contentType;

    public String getAliasId() {
        return aliasId;
    }

    public String getContentType() {
        return contentType;
    }
}
