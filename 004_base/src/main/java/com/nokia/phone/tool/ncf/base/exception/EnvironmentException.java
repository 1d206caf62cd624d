package com.nokia.phone.tool.ncf.base.exception;

/**
 * Thrown when an environment or a product instance cannot be handled.
 */
public class EnvironmentException extends Exception {

    public EnvironmentException(String msg) {
        super(msg);
    }
}
