/*
 * Stand-in for the auto-configuration checker that a phone product brings with its integration
 * (products and their checkers come from their makers and are not rebuilt here); the example
 * integration names it. The example product is a host program that is not run here, so the
 * checker changes nothing in it: each answer names the content type and the product, then the
 * product's settings given as parameters, which it takes over; with no parameters it answers
 * null, "nothing changed".
 */
package stubs.autoconfig;

import com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.IAutoConfigurationChecker;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

public class ExampleProductChecker implements IAutoConfigurationChecker {

    public String configureProduct(String productName, String type, PipelineHandler pipelineHandler, String[] params) {
        return describe(productName, type, params);
    }

    public String configureNCF(String productName, String type, PipelineHandler pipelineHandler, String[] params) {
        return describe(productName, type, params);
    }

    private static String describe(String productName, String type, String[] params) {
        if (params.length == 0) {
            return null;
        }
        StringBuffer text = new StringBuffer(type + " settings of " + productName + ":");
        for (int i = 0; i < params.length; i++) {
            text.append(' ').append(params[i]);
        }
        return text.toString();
    }
}
