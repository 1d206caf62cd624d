package com.nokia.phone.tool.ncf.core.product.data.ncf11productdata.productgenerated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;

import org.junit.Test;

/**
 * Reads and writes an old-format product file. Process, CommunicationTypes and
 * CommunicationServers entries have hidden element names and are left out.
 */
public class ProductDataBindingTest {

    private static final String[] ELEMENTS = { "Category", "Installed", "ExecutableFile", "StartupParameters",
        "JavaClasspath", "ProductHome", "JavaMainClass", "JavaVMParam", "JavaVMPath", "SoftwareType",
        "IntegrationMainClass", "StartupType", "ShutdownType", "MultiInstanceSupport", "ProductIcon",
        "CommunicationOptions", "ProductName", "ProductType", "ProductId", "ProductDescription", "ProductVersion",
        "ProductAliasName", "ProductPhoneNumber", "BTFriendlyName", "Application", "Message", "ActiveInEnvironment",
        "StartupOnEnvironment", "ShutdownOnEnvironment" };

    private static String element(String pName, String pValue) {
        return "<" + pName + ">" + pValue + "</" + pName + ">";
    }

    private static String contentType(String pType, String pMulti) {
        return "<ContentTypes>" + element("Type", pType) + element("Version", "1.0") + element("ClassName", pType + "Handler")
                + element("SupportMultiInstance", pMulti) + element("RegistryId", pType + "Id") + "</ContentTypes>";
    }

    @Test
    public void readsAndWritesProductData() throws Exception {
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<ProductData>");
        for (int i = 0; i < ELEMENTS.length; i++) {
            boolean flag = ELEMENTS[i].endsWith("Installed") || ELEMENTS[i].endsWith("Support") || ELEMENTS[i].endsWith("Environment");
            xml.append(element(ELEMENTS[i], flag ? String.valueOf(i % 2 == 0) : ELEMENTS[i].toLowerCase()));
        }
        xml.append(contentType("sms", "true")).append(contentType("bt", "false")).append("</ProductData>\n");

        JAXBContext context = JAXBContext.newInstance(getClass().getPackage().getName());
        ProductData data = (ProductData) context.createUnmarshaller().unmarshal(new ByteArrayInputStream(xml.toString().getBytes()));
        assertEquals("productid", data.getProductId());
        assertEquals("javavmpath", data.getJavaVMPath());
        assertFalse(data.isInstalled());
        assertTrue(data.isActiveInEnvironment());
        assertEquals(2, data.getContentTypes().size());
        ContentTypes second = (ContentTypes) data.getContentTypes().get(1);
        assertEquals("bt", second.getType());
        assertEquals("btId", second.getRegistryId());
        assertFalse(second.isSupportMultiInstance());
        assertTrue(((ContentTypes) data.getContentTypes().get(0)).isSupportMultiInstance());

        StringWriter written = new StringWriter();
        context.createMarshaller().marshal(data, written);
        assertEquals(xml + "\n", written.toString());
    }
}
