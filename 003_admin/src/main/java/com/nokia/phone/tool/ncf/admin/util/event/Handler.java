package com.nokia.phone.tool.ncf.admin.util.event;

public interface Handler
{
    /**
     * Handle object
     * 
     * @param object
     */
	public void handle( Object object );
}
