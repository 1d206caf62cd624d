package com.nokia.phone.tool.ncf.pipeline;

/**
 * Receives the pipelines that the communication servers of the older API create. The environment
 * that owns the product sets the content handler, initialises and starts the pipeline.
 */
public interface IPipelineCreationListener {

    /**
     * @param pServer the server that created the pipeline
     * @param pPipeline the new pipeline; its communication handler is set, its content handler not
     */
    void pipelineCreated(AbsCommunicationServer pServer, PipelineHandler pPipeline);
}
