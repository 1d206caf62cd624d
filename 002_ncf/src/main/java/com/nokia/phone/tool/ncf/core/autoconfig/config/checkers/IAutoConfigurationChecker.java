package com.nokia.phone.tool.ncf.core.autoconfig.config.checkers;

import com.nokia.phone.tool.ncf.core.autoconfig.config.AutoConfigurationException;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

/**
 * An auto configuration class of a product integration: matches the settings of the product
 * and of the program for one content type.
 */
public interface IAutoConfigurationChecker {

    /**
     * Configures the product to fit the program's settings.
     *
     * @return a description of what was changed, or null when nothing was changed
     */
    String configureProduct(String productName, String type, PipelineHandler pipelineHandler, String[] params)
        throws AutoConfigurationException;

    /**
     * Configures the program's settings to fit the product.
     *
     * @return a description of what was changed, or null when nothing was changed
     */
    String configureNCF(String productName, String type, PipelineHandler pipelineHandler, String[] params)
        throws AutoConfigurationException;
}
