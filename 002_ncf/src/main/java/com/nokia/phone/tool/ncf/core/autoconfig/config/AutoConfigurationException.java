package com.nokia.phone.tool.ncf.core.autoconfig.config;

/**
 * Thrown when the auto configuration of a product fails.
 */
public class AutoConfigurationException extends Exception {

    public AutoConfigurationException(String message) {
        super(message);
    }
}
