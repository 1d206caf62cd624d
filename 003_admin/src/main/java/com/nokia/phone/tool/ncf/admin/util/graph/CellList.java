package com.nokia.phone.tool.ncf.admin.util.graph;

import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.MessagingEnvControl;
import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.ProductModel;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.event.PopupMenuMouseListener;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;

import java.awt.dnd.DropTarget;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.jgraph.JGraph;
import org.jgraph.graph.CellViewRenderer;
import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.VertexView;

/**
 * The graph of a messaging environment: a cell per product instance and an
 * edge per connection.
 */
public class CellList extends JGraph {

    /** Zero: drops take their normal paths (see FileDropListener). */
    public static int DEBUG;

    private MessagingEnvControl adminView;

    private ProductModel productModel;

    /** Draws every product cell. */
    private ProductRenderer renderer = new ProductRenderer();

    /**
     * @param adminView the environment view the graph belongs to
     */
    public CellList(MessagingEnvControl adminView) {
        super(new DefaultGraphModel());
        this.adminView = adminView;
        setUI(new EditingGraphUI());
        getGraphLayoutCache().setFactory(new DefaultCellViewFactory() {
            protected VertexView createVertexView(Object cell) {
                return new VertexView(cell) {
                    public CellViewRenderer getRenderer() {
                        return renderer;
                    }
                };
            }
        });
        setPortsVisible(true);
        setDisconnectable(false);
        new DropTarget(this, new FileDropListener(this));

        JPopupMenu popupMenu = new JPopupMenu();
        ActionModel.getInstance().applyActions(popupMenu, new String[]{
                CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE,
                CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP,
                CCResourceConstants.MENUITEM_PRODUCT_ACTIVE_IN_ENVIRONMENT,
                CCResourceConstants.MENUITEM_CUT,
                CCResourceConstants.MENUITEM_COPY,
                CCResourceConstants.MENUITEM_DELETE,
                CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES});
        addMouseListener(new PopupMenuMouseListener(popupMenu));
    }

    /**
     * @param productModel the products whose cells the graph shows
     */
    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    /**
     * Redraws the cells, whose products may have taken the dropped files.
     */
    public void dropFinished() {
        refresh();
    }

    /**
     * Tells the user why a drop was refused.
     */
    public void showMessage(String message) {
        JOptionPane.showMessageDialog(this, message);
    }

    public static ProductModel getProductModel(CellList list) {
        return list.productModel;
    }

    public static MessagingEnvControl getAdminView(CellList list) {
        return list.adminView;
    }
}
