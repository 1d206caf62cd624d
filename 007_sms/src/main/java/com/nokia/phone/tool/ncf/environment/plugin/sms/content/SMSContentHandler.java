package com.nokia.phone.tool.ncf.environment.plugin.sms.content;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.PDUConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsMessageHandler;
import com.nokia.phone.tool.ncf.pipeline.ContentHandlerException;

import java.nio.ByteBuffer;

/**
 * Content handler of short messages: converts between the product's SMS
 * format and the standard SMS format (PDUConverter) by reading a message
 * with one converter and writing the values with the other. Products
 * handled by this class use the standard format themselves; subclasses
 * name the converter of their product's format.
 */
public class SMSContentHandler extends AbsMessageHandler {

    /**
     * @return a converter of the product's format
     */
    protected BaseConverter createProductConverter() {
        return new PDUConverter();
    }

    public void convertToStandard(ByteBuffer pMessage) throws ContentHandlerException {
        BaseConverter product = createProductConverter();
        product.setFormattedData(getMessageInByteArray(pMessage));
        writeMessageToStandard(copyValues(product, new PDUConverter()).getFormattedData());
    }

    public void convertToTarget(ByteBuffer pMessage) throws ContentHandlerException {
        BaseConverter standard = new PDUConverter();
        standard.setFormattedData(getMessageInByteArray(pMessage));
        writeMessageToTarget(copyValues(standard, createProductConverter()).getFormattedData());
    }

    private static BaseConverter copyValues(BaseConverter pFrom, BaseConverter pTo) {
        for (int i = 0; i < BaseConverter.VALUE_COUNT; i++) {
            pTo.setValue(i, pFrom.getValue(i));
        }
        return pTo;
    }
}
