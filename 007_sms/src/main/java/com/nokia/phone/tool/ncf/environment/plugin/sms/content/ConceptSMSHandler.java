package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.ConceptSMSConverter;

/**
 * SMS content handler of products that keep messages in the concept SMS file format.
 */
public class ConceptSMSHandler extends SMSContentHandler {

    protected BaseConverter createProductConverter() {
        return new ConceptSMSConverter();
    }
}
