package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.S80SymbianConverter;

/**
 * SMS content handler of the S80 Symbian message format.
 */
public class S80SymbianSMSHandler extends SMSContentHandler {

    protected BaseConverter createProductConverter() {
        return new S80SymbianConverter();
    }
}
