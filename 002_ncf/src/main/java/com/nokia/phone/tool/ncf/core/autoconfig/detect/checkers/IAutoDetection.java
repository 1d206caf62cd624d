package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers;

import java.io.IOException;

/**
 * A product detection class: finds where a product is installed.
 */
public interface IAutoDetection {

    /**
     * Returns the installation path of the product, or null when it is not installed.
     *
     * @param params the detection parameters of the product integration
     */
    String getInstallPath(String[] params)
        throws IllegalParameterException, IOException, AutoDetectionException;
}
