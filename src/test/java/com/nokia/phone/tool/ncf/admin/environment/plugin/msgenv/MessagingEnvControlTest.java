/*
 * Drives the messaging environment view of the full-mode admin window through its graph: adding
 * products, moving their cells, drawing and deleting connections, and the New and Close actions.
 * The view and its CellList are pulled once per class from private fields by reflection. Each test
 * starts from newEnvironment so products from earlier tests do not count. Connections are drawn by
 * choosing one-way or two-way and then dispatching a mouse press and release on the graph. Routing
 * is checked by sending an SMS through ProductLink and seeing which side receives it.
 */
package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.ProductLink;
import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.phone.tool.ncf.admin.ApplicationAdminFrame;
import com.nokia.phone.tool.ncf.admin.EnvironmentUIControl;
import com.nokia.phone.tool.ncf.admin.environment.IPluggableEnvControl;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.productinfo.ProductInfoHelper;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.actions.EnvironmentFileAction;
import com.nokia.phone.tool.ncf.admin.util.graph.CellList;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JScrollPane;

import org.jgraph.graph.GraphConstants;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The messaging environment's view in the admin window that the program's start in
 * full mode opens, on a copy of the shipped home folder.
 */
public class MessagingEnvControlTest {

    private static MessagingEnvControl view;
    private static CellList graph;

    @BeforeClass
    public static void start() throws Exception {
        TestHome.startFullMode();
        // the window shows no panels (hidden layout constraints): the view is taken from the frame
        Field control = ApplicationAdminFrame.class.getDeclaredField("environmentControl");
        control.setAccessible(true);
        Field views = EnvironmentUIControl.class.getDeclaredField("envControls");
        views.setAccessible(true);
        view = (MessagingEnvControl) ((IPluggableEnvControl[]) views.get(control.get(ApplicationAdminFrame.getInstance())))[0];
        // The view's displayable is a scroll pane, and its viewport holds the graph that the mouse
        // events below are sent to.
        graph = (CellList) ((JScrollPane) view.getDisplayable()).getViewport().getView();
    }

    @Before
    public void emptyEnvironment() {
        view.newEnvironment();
    }

    private static void press(String id) {
        ((EnvironmentFileAction) ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT)).modified = false;
        TestHome.press(id);
    }

    private static void mouse(int id, int x, int y) {
        // The event goes straight to the graph's listeners as a left-button event with one click
        // and no popup trigger, at graph coordinates (x, y).
        graph.dispatchEvent(new MouseEvent(graph, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void addedProductBecomesACellWhosePositionIsKept() {
        view.addProduct(new Object[]{"example", "Example product"}, 200, 150);
        Product[] products = view.getEnvironmentProducts();
        assertEquals(1, products.length);
        assertEquals("example", products[0].getProductId());
        // The drop point (200, 150) is stored as the cell position (125, 60), which is 75 to the
        // left and 90 up.
        assertEquals(125, ProductInfoHelper.getCellX(view.getTitle(), products[0]));
        assertEquals(60, ProductInfoHelper.getCellY(view.getTitle(), products[0]));

        Object cell = graph.getRoots()[0];
        Map<String, Object> moved = new Hashtable<>();
        // Bounds at (300, 40), applied through editCell, must come back as the stored position.
        // This shows that a graph edit writes through to the product info.
        GraphConstants.setBounds(moved, new Rectangle2D.Double(300, 40, 150, 180));
        graph.getGraphLayoutCache().editCell(cell, moved);
        assertEquals(300, ProductInfoHelper.getCellX(view.getTitle(), products[0]));
        assertEquals(40, ProductInfoHelper.getCellY(view.getTitle(), products[0]));
    }

    @Test
    public void anSmsGoesAlongADrawnConnectionUntilItIsDeleted() throws Exception {
        view.addProduct(new Object[]{"example", "Example product"}, 100, 100);
        view.addProduct(new Object[]{"s60", "S60 example product"}, 400, 100);
        Product[] products = view.getEnvironmentProducts();
        ProductLink sender = ProductLink.start(products[0]);
        ProductLink target = ProductLink.start(products[1]);
        // addressed to the sender's own number
        byte[] sms = ProductLink.smsTo(products[0].getPipelineHandlers()[0].getAliasId());

        press(CCResourceConstants.MENUITEM_ONE_WAY);
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(MouseEvent.MOUSE_RELEASED, 400, 100);
        // One is the connection type the first product must report toward the second after a
        // one-way line is drawn between their cells.
        assertEquals(1, products[0].getTargetConnectionType(products[1].getInstanceId()));
        sender.feed(sms);
        // The target's queue is polled with a timeout to wait for delivery. The sender's queue is
        // then checked at once for nothing.
        assertNotNull(target.sent.poll(5, TimeUnit.SECONDS));
        assertNull(sender.sent.poll());

        // The last flag of getCells selects edges only. Delete then removes just the connection,
        // and both product cells remain as the 2 roots.
        graph.setSelectionCells(graph.getGraphLayoutCache().getCells(false, false, false, true));
        press(CCResourceConstants.MENUITEM_DELETE);
        assertTrue(products[0].getTargets().isEmpty());
        assertEquals(2, graph.getRoots().length);
        sender.feed(sms);
        // With no target left, the same SMS comes back to the sender.
        assertNotNull(sender.sent.poll(5, TimeUnit.SECONDS));
        assertNull(target.sent.poll());

        // a two-way connection routes the reverse direction too
        press(CCResourceConstants.MENUITEM_TWO_WAY);
        mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(MouseEvent.MOUSE_RELEASED, 400, 100);
        // The second product sends to its own alias and the message reaches the first, so the
        // reverse direction is routed.
        target.feed(ProductLink.smsTo(products[1].getPipelineHandlers()[0].getAliasId()));
        assertNotNull(sender.sent.poll(5, TimeUnit.SECONDS));
        assertNull(target.sent.poll());
    }

    @Test
    public void newAndCloseEmptyTheEnvironment() {
        view.addProduct(new Object[]{"example", "Example product"}, 100, 100);
        // New must empty a view that holds a product. The local press clears the modified flag, so
        // no save question stops it.
        press(CCResourceConstants.MENUITEM_NEW_ENVIRONMENT);
        assertEquals(0, view.getEnvironmentProducts().length);

        view.addProduct(new Object[]{"example", "Example product"}, 100, 100);
        press(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);
        assertEquals(0, view.getEnvironmentProducts().length);
    }
}
