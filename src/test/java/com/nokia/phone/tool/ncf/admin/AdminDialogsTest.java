/*
 * Starts the program once in full mode on a copy of the shipped home folder, then drives its admin
 * window as a user would: actions are pressed through the action model, the test waits for the
 * resulting window to show, and private components are read by reflection. Every test shares the
 * admin window made once before all of them, and tests that open a dialog hide or cancel it before
 * they end. The last test builds an integration panel directly and checks how it splits a
 * product's enabled integrations.
 */
package com.nokia.phone.tool.ncf.admin;

import static com.nokia.phone.tool.ncf.TestHome.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.phone.tool.ncf.admin.dialogs.ProductSelectionDialog;
import com.nokia.phone.tool.ncf.admin.help.HelpDialog;
import com.nokia.phone.tool.ncf.admin.integration.ui.IntegrationPanel;
import com.nokia.phone.tool.ncf.admin.product.startup.ProductSelectionWizard;
import com.nokia.phone.tool.ncf.admin.product.startup.ProductTablePane;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.CommunicationHandlerDataImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ContentHandlerDataImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProductDataImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProductIntegrationImpl;
import com.nokia.phone.tool.ncf.core.product.data.productdata.impl.ProductIntegrationListTypeImpl;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;

import javax.help.JHelp;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/** The admin window's dialogs, monitor and help as the program's start in full mode makes them. */
public class AdminDialogsTest {

    /**
     * Set once by start before any test runs; shared by every test.
     */
    private static ApplicationAdminFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        // startFullMode also sets the ncf.home system property to the copied folder before the
        // program is created.
        frame = TestHome.startFullMode();
    }

    /** A field of a component that its hidden layout constraints leave out of its window. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by that exact class, so the loop climbs
        // superclasses until one declares the name.
        for (Class type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // At the root class the last NoSuchFieldException is rethrown; a return or this
                // throw are the loop's only exits.
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /**
     * Polls every open window up to 100 times, 100 ms apart, so a window shown later on another
     * thread has about 10 seconds to appear; the first showing instance of the type is returned.
     */
    private static Window showing(Class type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void helpMenuOpensTheHelpSetAtItsStartTopic() throws Exception {
        press(CCResourceConstants.MENUITEM_HELP);
        HelpDialog dialog = (HelpDialog) showing(HelpDialog.class);
        JHelp help = (JHelp) dialog.getContentPane().getComponent(0);
        // The help model's current URL must end in help/index.html, the start topic.
        assertTrue(help.getModel().getCurrentURL().toString().endsWith("help/index.html"));
        // Hiding the dialog leaves no showing HelpDialog behind after this test.
        dialog.setVisible(false);
    }

    @Test
    public void monitorShowsTheRowsInItsTableAndInThePluginsLogView() throws Exception {
        // The tabbed log view is reached through three private fields in turn: environmentControl,
        // then its view, then logTable.
        JTabbedPane logTable = (JTabbedPane) field(field(field(frame, "environmentControl"), "view"), "logTable");
        // The message is expected in column 4 of the monitor's first row, and the first of the two
        // trailing arguments in column 1 of the last row of the second tab, titled Bluetooth.
        Monitor.getInstance().writeLog(Monitor.CONST_LOG_LEVEL_INFO, "phone", "sms sent", "", "phone a", "phone b");
        JTable monitor = (JTable) ((JScrollPane) logTable.getComponentAt(0)).getViewport().getView();
        assertEquals("sms sent", monitor.getValueAt(0, 4));
        assertEquals("Bluetooth", logTable.getTitleAt(1));
        JTable bluetooth = (JTable) ((JScrollPane) logTable.getComponentAt(1)).getViewport().getView();
        assertEquals("phone a", bluetooth.getValueAt(bluetooth.getRowCount() - 1, 1));
    }

    @Test
    public void integrationPropertiesWithoutATreeSelectionOfferTheIntegrationsByName() throws Exception {
        press(CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES);
        // With no tree selection the properties action shows a selection dialog; its private list
        // is expected to hold 4 integrations.
        JList list = (JList) field(showing(ProductSelectionDialog.class), "productList");
        assertEquals(4, list.getModel().getSize());
        ProductData example = (ProductData) list.getModel().getElementAt(0);
        // The renderer is called for row 0, unselected and without focus, and its label must show
        // the product name.
        JLabel cell = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, example, 0, false, false);
        assertEquals(example.getProductName(), cell.getText());
    }

    @Test
    public void manualIntegrationImportListsTheManualIntegrations() throws Exception {
        // Pressing runs on its own thread so that the test thread stays free to find and operate
        // the wizard.
        Thread importer = new Thread(() -> press(CCResourceConstants.MENUITEM_ADD_PRODUCT_INTEGRATION));
        importer.start();
        ProductSelectionWizard wizard = (ProductSelectionWizard) showing(ProductSelectionWizard.class);
        JTable products = (JTable) ((ProductTablePane) field(wizard, "selectionModel")).getViewport().getView();
        assertEquals("Shell product", products.getValueAt(0, 1));
        // Ticking the check box in column 0 of the first row must enable the next button.
        products.setValueAt(Boolean.TRUE, 0, 0);
        assertTrue(((JButton) field(wizard, "nextButton")).isEnabled());
        ((JButton) field(wizard, "cancelButton")).doClick();
        // Cancelling should let the pressing thread finish; the join waits at most 10 seconds and
        // does not fail if it is still running.
        importer.join(10000);
    }

    @Test
    public void eachEnabledRowOfTheIntegrationTableGetsAnIntegrationOfItsOwn() {
        // One template (version 1.0) and one file communication handler make up the panel's
        // choices.
        ProductIntegration template = new ProductIntegrationImpl();
        template.setVersion("1.0");
        template.setContentHandlerDataType(new ContentHandlerDataImpl());
        CommunicationHandlerData file = new CommunicationHandlerDataImpl();
        file.setComName("File");
        file.setComType("file");
        IntegrationPanel panel = new IntegrationPanel(1, new Hashtable(), new CommunicationHandlerData[]{file},
                new ProductIntegration[]{template});
        ProductData data = new ProductDataImpl();
        data.setProductId("two");
        data.setProductIntegrationList(new ProductIntegrationListTypeImpl());
        // Two integrations, SMS and BT, share the same file communication handler data.
        for (String type : new String[]{"SMS", "BT"}) {
            ProductIntegration integration = new ProductIntegrationImpl();
            integration.setType(type);
            integration.setVersion("1.0");
            integration.setCommunicationHandlerDataType(file);
            data.getProductIntegrationList().getProductIntegrationType().add(integration);
        }
        Product product = new Product();
        product.setProductData(data);
        panel.setProduct(product);

        // After setProduct the panel's product must hold two distinct integration objects, neither
        // of them the template, with different types.
        List integrations = panel.getProduct().getProductData().getProductIntegrationList().getProductIntegrationType();
        assertEquals(2, integrations.size());
        assertNotSame(integrations.get(0), integrations.get(1));
        assertNotSame(template, integrations.get(0));
        assertTrue(!((ProductIntegration) integrations.get(0)).getType().equals(((ProductIntegration) integrations.get(1)).getType()));
    }
}
