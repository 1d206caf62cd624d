/*
 * Holds a shared string constant for the model implementation classes.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

public class Constants
{

    public static final String EMPTY =""; 
    
}
