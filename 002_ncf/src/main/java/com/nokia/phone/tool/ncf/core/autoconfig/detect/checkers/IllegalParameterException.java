package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers;

/**
 * Thrown when the parameters given to a detection class are not valid.
 */
public class IllegalParameterException extends Exception {

    public IllegalParameterException(String message) {
        super(message);
    }
}
