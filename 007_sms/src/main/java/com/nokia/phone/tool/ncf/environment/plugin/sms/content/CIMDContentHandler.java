package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.CIMDConverter;

/**
 * SMS content handler of products that send and receive CIMD messages.
 */
public class CIMDContentHandler extends SMSContentHandler {

    protected BaseConverter createProductConverter() {
        return new CIMDConverter();
    }
}
