package com.nokia.phone.tool.ncf.pipeline;

/**
 * Communication server of the older pipeline API. It owns one communication handler as a
 * prototype and creates a pipeline from a copy of it whenever a new connection or file needs one
 * (createPipeline). The created pipelines go to the listener set with setPipelineCreationListener.
 */
public abstract class AbsCommunicationServer extends BaseService implements Runnable {

    private static IPipelineCreationListener mbrPipelineListener;

    private AbsCommunicationHandler mbrComHandler;

    private String mbrAliasRegistryId;

    private String mbrContentVersion;

    public abstract void init();

    public abstract void start();

    public abstract void close();

    public abstract void run();

    /**
     * Sets the receiver of the pipelines that every server creates.
     * @param pListener
     */
    public static void setPipelineCreationListener(IPipelineCreationListener pListener) {
        mbrPipelineListener = pListener;
    }

    /**
     * Creates a pipeline with a copy of the given handler as its communication handler and hands
     * it to the pipeline creation listener.
     */
    public void createPipeline(String pAliasId, String pAliasRegistryId, String pContentType,
            String pContentVersion, AbsCommunicationHandler pComHandler) {
        AbsCommunicationHandler handler = (AbsCommunicationHandler) pComHandler.clone();
        handler.setAliasId(pAliasId);
        handler.setContentType(pContentType);

        PipelineHandler pipeline = new PipelineHandler(pContentType, pContentVersion);
        pipeline.setAliasId(pAliasId);
        pipeline.setAliasRegistryId(pAliasRegistryId);
        pipeline.setCommunicationType(getCommunicationType());
        pipeline.setComHandler(new CommunicationHandlerAdapter(handler));

        IPipelineCreationListener listener = mbrPipelineListener;
        if (listener != null) {
            listener.pipelineCreated(this, pipeline);
        }
    }

    /**
     * @return the communication type of the server's pipelines (none by default)
     */
    public String getCommunicationType() {
        return null;
    }

    public AbsCommunicationHandler getCommunicationHandler() {
        return mbrComHandler;
    }

    public void setCommunicationHandler(AbsCommunicationHandler pComHandler) {
        mbrComHandler = pComHandler;
    }

    public String getAliasRegistryId() {
        return mbrAliasRegistryId;
    }

    public void setAliasRegistryId(String pAliasRegistryId) {
        mbrAliasRegistryId = pAliasRegistryId;
    }

    public String getContentVersion() {
        return mbrContentVersion;
    }

    public void setContentVersion(String pContentVersion) {
        mbrContentVersion = pContentVersion;
    }
}
