package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

/**
 * SMS content handler of products that use the standard SMS format.
 */
public class DefaultSMSHandler extends SMSContentHandler {
}
