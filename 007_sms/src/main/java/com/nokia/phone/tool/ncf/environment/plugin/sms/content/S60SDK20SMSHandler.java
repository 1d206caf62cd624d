package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.S60SDK2Converter;

/**
 * SMS content handler of the S60 SDK 2.0 message format.
 */
public class S60SDK20SMSHandler extends SMSContentHandler {

    protected BaseConverter createProductConverter() {
        return new S60SDK2Converter();
    }
}
