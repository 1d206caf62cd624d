package com.nokia.phone.tool.ncf;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.BaseConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsComHandler;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stands in for a product's communication handler (the file handler's file mode is a hidden
 * string): feeds what the product sends and records what it is sent.
 */
public class ProductLink extends AbsComHandler {
    public final BlockingQueue sent = new LinkedBlockingQueue();

    public void start() {
    }

    public void stop() {
    }

    protected void send(ByteBuffer pMessage) {
        sent.add(NCFEnvUtils.getAsByteArray(pMessage));
    }

    /** The product sends the message. */
    public void feed(byte[] pMessage) throws Exception {
        receive(createNewByteBuffer(pMessage));
    }

    /** Joins a link to the product's first pipeline and starts the product. */
    public static ProductLink start(Product pProduct) {
        PipelineHandler pipeline = pProduct.getPipelineHandlers()[0];
        ProductLink link = new ProductLink();
        link.init(pipeline);
        pipeline.setComHandler(link);
        EnvManagement.getInstance().startProduct(pProduct);
        return link;
    }

    /** A standard SMS (GSM 07.05 PDU) submitted to an 8-digit number: "hello" in the default alphabet. */
    public static byte[] smsTo(String pNumber) {
        StringBuffer semiOctets = new StringBuffer();
        for (int i = 0; i < pNumber.length(); i += 2) {
            semiOctets.append(pNumber.charAt(i + 1)).append(pNumber.charAt(i));
        }
        return BaseConverter.fromHexString("00" + "01" + "00" + "08" + "81" + semiOctets + "0000" + "05E8329BFD06");
    }
}
