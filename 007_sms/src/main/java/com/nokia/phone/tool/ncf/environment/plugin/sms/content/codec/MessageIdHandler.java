/*
 * Hands out message ids as decimal text from one shared, lazily created instance, counting from 0
 * up to 255 and then wrapping back to 0.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec;

public class MessageIdHandler
{

    private static MessageIdHandler instance = null;
    private int messageIdCounter = 0;
    private MessageIdHandler()
    {
        messageIdCounter = 0;
    }

    
    public static MessageIdHandler getInstance()    {
        if(instance == null)
            instance = new MessageIdHandler();
        return instance;
    }

    
    public String getNextId()
    {
    // Returns the value before the step, so the ids run 0, 1, …, 255, 0.
    int variable = messageIdCounter;
    if (messageIdCounter < 255)
    {
    	messageIdCounter++;
    }
    else
        messageIdCounter = 0;
    return String.valueOf(variable);
    }
}
