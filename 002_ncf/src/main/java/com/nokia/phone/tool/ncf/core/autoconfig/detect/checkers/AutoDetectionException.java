package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers;

/**
 * Thrown when a detection class cannot tell whether its product is installed.
 */
public class AutoDetectionException extends Exception {

    public AutoDetectionException(String message) {
        super(message);
    }
}
