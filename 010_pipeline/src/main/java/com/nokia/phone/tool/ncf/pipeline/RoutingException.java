package com.nokia.phone.tool.ncf.pipeline;

/**
 * Routing Exception happen when package routing and forward.
 *
 */
public class RoutingException extends ContentHandlerException {
    
    public RoutingException (String Message){
        super (Message);        
    }
    
}
