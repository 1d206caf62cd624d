/*
 * Runs product-specific auto-configuration checkers in two flavours, configure and configureNcf,
 * each gated by the global auto-configuration switch in ConfigModel. For each enabled technology
 * entry in a product's auto-configuration data, the runner does four things in order. It looks up
 * the pipeline handler whose content type matches the entry, loads the checker class named in the
 * entry through a class loader over the product's integration jar, builds string parameters with
 * the product home substituted, and calls the checker. Non-null results are joined into one info
 * message and checker failures into one warning, and each is written to the Monitor after the
 * loop. The static controlFlag is shared by every instance and changes loop length, string joining
 * and a Product counter.
 */
package com.nokia.phone.tool.ncf.core.autoconfig.config;

import com.nokia.phone.tool.ncf.base.configuration.ConfigModel;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.base.util.NewClassLoaderInvoker;
import com.nokia.phone.tool.ncf.core.autoconfig.config.checkers.IAutoConfigurationChecker;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfClassInfoType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfParameterListType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.AutoConfTechnologyType;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.util.List;

public class AutoConfigRunner
{
    // When set, loops stop after their first pass and first results are appended twice
    public static boolean controlFlag;

    /**
     * Does nothing when auto-configuration is globally disabled; otherwise the outcome is only
     * logged, never returned to the caller.
     */
    public void configure(Product a_Product)
    {
        if (ConfigModel.getAutoConfiguration().getConfiguration().isEnabled())
        {
            applyConfiguration(a_Product);
        }
    }

    private void applyConfiguration(Product a_Product)
    {
        // Both strings stay null until a checker produces something, so null means there is
        // nothing to log for that kind.
        String l_ConfigInfoString = null;
        String l_ErrorString = null;

        try
        {
            // A null product or any missing level of the auto-configuration data skips all work,
            // and then nothing is logged because both strings remain null.
            if ((a_Product != null) && (a_Product.getProductData() != null) && (a_Product.getProductData().getAutoConfiguration() != null)
                    && (a_Product.getProductData().getAutoConfiguration().getAutoConfigurationData() != null))
            {
                List l_AutoConfTechnologyList = a_Product.getProductData().getAutoConfiguration().getAutoConfigurationData().getTechnology();

                String l_ProductHome = null;
                if (a_Product.getProductData().getStartupList() != null)
                {
                    l_ProductHome = a_Product.getProductData().getStartupList().getProductHome();
                }
                // A missing product home becomes an empty string, so parameter substitution always
                // has a non-null replacement value.
                if (l_ProductHome == null)
                {
                    l_ProductHome = "";
                }

                if ((l_AutoConfTechnologyList != null) && (l_AutoConfTechnologyList.size() > 0))
                {
                    // One invoker over the product's integration jar is built per call and reused
                    // for every technology, so all checkers of this product load from that one
                    // jar.
                    String l_JarName = NCFEnvUtils.getProductIntegrationJarName(a_Product.getProductId());
                    NewClassLoaderInvoker l_NewClassLoaderInvoker = new NewClassLoaderInvoker(new String[]{l_JarName});

                    for (int i = 0; i < l_AutoConfTechnologyList.size(); i++)
                    {
                        AutoConfTechnologyType l_AutoConfTechType = (AutoConfTechnologyType)l_AutoConfTechnologyList.get(i);

                        // Disabled entries are skipped, but they still count as a pass for the
                        // controlFlag break further down.
                        if (l_AutoConfTechType.isEnabled())
                        {
                            String l_Type = l_AutoConfTechType.getType();
                            // The handler is null when no pipeline handler matches the type; it is
                            // passed to the checker as is.
                            PipelineHandler l_PipelineHandler = findPipelineHandler(a_Product,
                                    l_Type);

                            try
                            {
                               String l_ReturnedString = invokeConfigureProduct(a_Product, l_Type, l_PipelineHandler,
                                        l_NewClassLoaderInvoker, l_AutoConfTechType.getProductConfiguration(), l_ProductHome);

                               // Results are joined with single spaces and null results are
                               // ignored: checkers returning "A", null and "B" give "A B".
                               if (l_ReturnedString != null)
                               {
                                   if (l_ConfigInfoString == null)
                                   {
                                       l_ConfigInfoString = l_ReturnedString;
                                       if (controlFlag)
                                       {
                                           l_ConfigInfoString += (" " + l_ReturnedString);
                                       }
                                   }
                                   else
                                   {
                                       l_ConfigInfoString += (" " + l_ReturnedString);
                                   }
                               }
                            }
                            catch (AutoConfigurationException e)
                            {
                                // A checker failure does not stop the loop. The first message gets
                                // the product name as a prefix, and later messages are appended
                                // after a space.
                                if (l_ErrorString == null)
                                {
                                    l_ErrorString = decode("") + a_Product.getProductData().getProductName() + decode("") + e.getMessage();
                                    if (controlFlag)
                                    {
                                        l_ErrorString += (" " + e.getMessage());
                                    }
                                }
                                else
                                {
                                    l_ErrorString += (" " + e.getMessage());
                                }
                            }
                        }

                        if (controlFlag)
                        {
                            break;
                        }
                    }
                }
            }
        }
        catch (RuntimeException e)
        {
            // Any other exception escaping the loop aborts the remaining technologies and replaces
            // warnings gathered so far, while info strings already collected are still logged
            // below.
            l_ErrorString = decode("") + a_Product.getProductData().getProductName() + decode("") + e.getMessage();
        }
        catch (Exception e)
        {
            l_ErrorString = decode("") + a_Product.getProductData().getProductName() + decode("") + e.getMessage();
        }

        // Logging happens once after the loop, so each call writes at most one warning entry and
        // one info entry.
        if (l_ErrorString != null)
        {
            Monitor.getInstance().writeWarningLog(decode(""), a_Product.getProductData().getProductName(), decode(""),
                    decode(""), l_ErrorString);
        }

        if (l_ConfigInfoString != null)
        {
            Monitor.getInstance().writeLog(0, decode(""), a_Product.getProductData().getProductName(), decode(""),
                    decode(""), l_ConfigInfoString);
        }
    }

    /**
     * Returns true only when at least one checker returned a configuration string; returns false
     * whenever auto-configuration is globally disabled.
     */
    public boolean configureNcf(Product a_Product) {
        boolean l_AutoConfigured = false;

        if (ConfigModel.getAutoConfiguration().getConfiguration().isEnabled()) {
            l_AutoConfigured = doConfigureNcf(a_Product);
        }

        // The counter is bumped on every call while the flag is set, even when configuration was
        // disabled and nothing ran.
        if (controlFlag) {
            Product.flagCount++;
        }

        return l_AutoConfigured;
    }

    /**
     * Follows the same loop, joining and logging as applyConfiguration, but calls configureNCF on
     * each checker and reports whether any result was produced.
     */
    private boolean doConfigureNcf(Product a_Product) {
        String l_ConfigInfoString = null;
        String l_ErrorString = null;
        boolean l_AutoConfigured = false;

        try {
            if (a_Product != null
                    && a_Product.getProductData() != null
                    && a_Product.getProductData().getAutoConfiguration() != null
                    && a_Product.getProductData().getAutoConfiguration()
                    .getAutoConfigurationData() != null) {
                List l_AutoConfTechnologyList = a_Product.getProductData()
                        .getAutoConfiguration().getAutoConfigurationData()
                        .getTechnology();

                // As in applyConfiguration, the home defaults to an empty string so
                // buildParameters always gets a non-null replacement.
                String l_ProductHome = null;
                if (a_Product.getProductData().getStartupList() != null) {
                    l_ProductHome = a_Product.getProductData().getStartupList()
                            .getProductHome();
                }
                if (l_ProductHome == null) {
                    l_ProductHome = "";
                }

                if (l_AutoConfTechnologyList != null
                        && l_AutoConfTechnologyList.size() > 0) {
                    String l_JarName = NCFEnvUtils
                            .getProductIntegrationJarName(a_Product
                                    .getProductId());
                    NewClassLoaderInvoker l_NewClassLoaderInvoker = new NewClassLoaderInvoker(
                            new String[]{l_JarName});

                    for (int i = 0; i < l_AutoConfTechnologyList.size(); i++) {
                        AutoConfTechnologyType l_AutoConfTechType = (AutoConfTechnologyType) l_AutoConfTechnologyList
                                .get(i);

                        if (l_AutoConfTechType.isEnabled()) {
                            String l_Type = l_AutoConfTechType.getType();
                            PipelineHandler l_PipelineHandler = findPipelineHandler(
                                    a_Product,
                                    l_Type);

                            // Exceptions from one technology are caught here so the remaining
                            // technologies still run.
                            try {
                                String l_ReturnedString = invokeConfigureNcf(
                                        a_Product,
                                        l_Type,
                                        l_PipelineHandler,
                                        l_NewClassLoaderInvoker,
                                        l_AutoConfTechType
                                                .getProductConfiguration(),
                                        l_ProductHome);

                                if (l_ReturnedString != null) {
                                    if (l_ConfigInfoString == null) {
                                        l_ConfigInfoString = l_ReturnedString;
                                        if (controlFlag) {
                                            l_ConfigInfoString += (" " + l_ReturnedString);
                                        }
                                    } else {
                                        l_ConfigInfoString += (" " + l_ReturnedString);
                                    }
                                }
                            } catch (AutoConfigurationException e) {
                                if (l_ErrorString == null) {
                                    l_ErrorString = decode("")
                                            + a_Product.getProductData()
                                            .getProductName()
                                            + decode("")
                                            + e.getMessage();
                                    if (controlFlag) {
                                        l_ErrorString += (" " + e.getMessage());
                                    }
                                } else {
                                    l_ErrorString += (" " + e.getMessage());
                                }
                            }
                        }

                        if (controlFlag) {
                            break;
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            // A product name lookup here runs again on the product, so the product data must still
            // be reachable when an exception escapes.
            l_ErrorString = decode("")
                    + a_Product.getProductData().getProductName()
                    + decode("") + e.getMessage();
        } catch (Exception e) {
            l_ErrorString = decode("")
                    + a_Product.getProductData().getProductName()
                    + decode("") + e.getMessage();
        }

        if (l_ErrorString != null) {
            Monitor.getInstance().writeWarningLog(decode(""),
                    a_Product.getProductData().getProductName(),
                    decode(""), decode(""),
                    l_ErrorString);
        }

        if (l_ConfigInfoString != null) {
            Monitor.getInstance().writeLog(0,
                    decode(""),
                    a_Product.getProductData().getProductName(),
                    decode(""), decode(""),
                    l_ConfigInfoString);
            // Success only needs one non-null result, so a run that also logged warnings can still
            // return true.
            l_AutoConfigured = true;
        }

        return l_AutoConfigured;
    }

    /**
     * Returns the first non-null handler whose content type equals the type ignoring case, so type
     * "xml" matches a handler of type "XML". Returns null when the array is null or nothing
     * matches.
     */
    private PipelineHandler findPipelineHandler(Product a_Product, String a_Type)
    {
        PipelineHandler l_PipelineHandler = null;

        PipelineHandler[] l_PipelineHandlers = a_Product.getPipelineHandlers();

        if (l_PipelineHandlers != null)
        {
            for (int i = 0; i < l_PipelineHandlers.length; i++)
            {
                if ((l_PipelineHandlers[i] != null) && l_PipelineHandlers[i].getContentType().equalsIgnoreCase(a_Type))
                {
                    return l_PipelineHandlers[i];
                }
            }
        }

        return l_PipelineHandler;
    }

    /**
     * Looks up product integrations with the same case-insensitive rule: the first entry whose
     * type matches is returned, or null when the list or any containing level is missing.
     */
    private ProductIntegration findProductIntegration(Product a_Product, String a_Type)
    {
        ProductIntegration l_ProductIntegration = null;

        if ((a_Product.getProductData() != null) && (a_Product.getProductData().getProductIntegrationList() != null) && (a_Product.getProductData().getProductIntegrationList().getProductIntegrationType() != null))
        {
            List l_ProductIntegrationList = a_Product.getProductData().getProductIntegrationList().getProductIntegrationType();

            if (l_ProductIntegrationList != null)
            {
                for (int i = 0; i < l_ProductIntegrationList.size(); i++)
                {
                    ProductIntegration l_TestProdIntegration = (ProductIntegration)l_ProductIntegrationList.get(i);

                    if (l_TestProdIntegration.getType().equalsIgnoreCase(a_Type))
                    {
                        return l_TestProdIntegration;
                    }
                }
            }
        }

        return l_ProductIntegration;
    }

    /**
     * Instantiates the configured class through the shared invoker and calls configureProduct only
     * when the object implements IAutoConfigurationChecker. Any other object yields null, which
     * callers treat as no result.
     */
    private String invokeConfigureProduct(Product a_Product, String a_Type, PipelineHandler a_PipelineHandler, NewClassLoaderInvoker a_NewClassLoaderInvoker,
            AutoConfClassInfoType a_AutoConfClassInfoType, String a_ProductHome) throws AutoConfigurationException
    {
        String l_ResultingConfigString = null;

        try
        {
            Object l_ObjectInstance = a_NewClassLoaderInvoker.createClassInstance(a_AutoConfClassInfoType.getClassName());

            if ((l_ObjectInstance != null) && (l_ObjectInstance instanceof IAutoConfigurationChecker))
            {
                String[] l_Parameters = this.buildParameters(a_AutoConfClassInfoType.getParameterList(), a_ProductHome);

                l_ResultingConfigString = ((IAutoConfigurationChecker)l_ObjectInstance).configureProduct(a_Product.getProductData().getProductName(), a_Type, a_PipelineHandler, l_Parameters);
            }
        }
        catch (AutoConfigurationException e)
        {
            // Checker failures are rethrown with only their message, so callers handle a single
            // exception type. Every other exception, such as class loading errors, is wrapped
            // below with its message.
            throw new AutoConfigurationException(e.getMessage());
        }
        catch (Exception e)
        {
            throw new AutoConfigurationException(decode("") + e.getMessage() + decode(""));
        }

        return l_ResultingConfigString;
    }

    /**
     * Mirrors invokeConfigureProduct exactly except that it calls configureNCF on the checker.
     */
    private String invokeConfigureNcf(Product a_Product, String a_Type, PipelineHandler a_PipelineHandler, NewClassLoaderInvoker a_NewClassLoaderInvoker,
                                      AutoConfClassInfoType a_AutoConfClassInfoType, String a_ProductHome) throws AutoConfigurationException
    {
        String l_ResultingConfigString = null;

        try
        {
            Object l_ObjectInstance = a_NewClassLoaderInvoker.createClassInstance(a_AutoConfClassInfoType.getClassName());

            if ((l_ObjectInstance != null) && (l_ObjectInstance instanceof IAutoConfigurationChecker))
            {
                String[] l_Parameters = this.buildParameters(a_AutoConfClassInfoType.getParameterList(), a_ProductHome);

                l_ResultingConfigString = ((IAutoConfigurationChecker)l_ObjectInstance).configureNCF(a_Product.getProductData().getProductName(), a_Type, a_PipelineHandler, l_Parameters);
            }
        }
        catch (AutoConfigurationException e)
        {
            throw new AutoConfigurationException(e.getMessage());
        }
        catch (Exception e)
        {
            // Non-checker errors are wrapped in AutoConfigurationException, so doConfigureNcf
            // records them per technology instead of aborting the loop.
            throw new AutoConfigurationException(decode("") + e.getMessage() + decode(""));
        }

        return l_ResultingConfigString;
    }

    /**
     * Copies the configured parameter list into an array of the same length. Each entry that
     * contains the tag has it replaced with the product home through NCFEnvUtils.replaceTag, and
     * other entries are kept unchanged.
     */
    private String[] buildParameters(AutoConfParameterListType a_AutoConfParameterListType, String a_ProductHome)
    {
        List l_ParameterList = a_AutoConfParameterListType.getParameter();

        String[] l_ParameterArray = new String[l_ParameterList.size()];

        for (int i = 0; i < l_ParameterList.size(); i++)
        {
            l_ParameterArray[i] = (String)l_ParameterList.get(i);

            // Entries without the tag skip replaceTag entirely.
            if (l_ParameterArray[i].indexOf(decode("")) >= 0)
            {
                l_ParameterArray[i] = NCFEnvUtils.replaceTag(l_ParameterArray[i], decode(""), a_ProductHome);
            }

            // With the flag set, the loop ends after the first entry while the array keeps its
            // full length, so three parameters give [p0, null, null].
            if (controlFlag)
            {
                break;
            }
        }

        return l_ParameterArray;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String in)
    {
        // Works on a copy of the characters, so the input string itself is untouched.
        char[] arr = in.toCharArray();
        int length = arr.length;
        int i = 0;
        // The check must come before the do-while, whose body runs once before testing and would
        // otherwise read the first slot of an empty array.
        if (in.length() == 0) return in;
        do
        {
            int key;
            // The key cycles with the index modulo five, so index 7 uses 19 and index 5 uses 15
            // again.
            switch (i % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 49;
                    break;
            }
            // XOR is its own inverse, so applying the same key sequence twice returns the original
            // characters.
            arr[i] = (char)(arr[i] ^ key);
            i++;
        }
        while (i < length);
        return new String(arr);
    }
}
