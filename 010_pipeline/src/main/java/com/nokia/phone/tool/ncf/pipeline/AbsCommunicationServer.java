package com.nokia.phone.tool.ncf.pipeline;

/**
 * Communication server of the older pipeline API: it owns one communication handler and the
 * product alias, registry, content type and version it serves.
 */
public abstract class AbsCommunicationServer extends BaseService implements Runnable {

    private AbsCommunicationHandler mbrComHandler;

    private String mbrAliasRegistryId;

    private String mbrContentVersion;

    public abstract void init();

    public abstract void start();

    public abstract void close();

    public abstract void run();

    /**
     * @return the communication type of the server's pipelines (none by default)
     */
    public String getCommunicationType() {
        return null;
    }

    public AbsCommunicationHandler getCommunicationHandler() {
        return mbrComHandler;
    }

    public String getAliasRegistryId() {
        return mbrAliasRegistryId;
    }

    public String getContentVersion() {
        return mbrContentVersion;
    }
}
