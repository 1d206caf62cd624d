package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.admin.util.graph.CellList;
import com.nokia.phone.tool.ncf.admin.util.graph.ConnectionListener;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.BasicMarqueeHandler;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.PortView;

/**
 * The scrollable graph of a messaging environment: it places the product
 * cells, draws the connections between them and tells which are selected.
 * A connection is drawn by dragging from a cell's port onto another cell;
 * the listeners hear of each connection drawn (those of an opened file too,
 * so that the routing follows them) and removed. The position of
 * each cell is kept in its product's data of the environment.
 */
public class EnvironmentDisplayPane extends JScrollPane {

    /** Size of a product cell. */
    private static final int CELL_WIDTH = 150;
    private static final int CELL_HEIGHT = 180;

    private CellList graph;

    /** Title of the environment, the key of the cell positions in the products. */
    private String title;

    private Vector connectionListeners = new Vector();

    /** Connection type of the connections the user draws: 1 one way, 2 both ways. */
    private int connectionMode = 1;

    /**
     * @param title the title of the environment
     * @param graph the graph shown
     */
    public EnvironmentDisplayPane(String title, CellList graph) {
        super(graph);
        this.graph = graph;
        this.title = title;
        graph.setMarqueeHandler(new ConnectHandler());
        graph.getModel().addGraphModelListener(new GraphModelListener() {
            public void graphChanged(GraphModelEvent e) {
                recordPositions(e.getChange().getInserted());
                recordPositions(e.getChange().getChanged());
            }
        });
    }

    /**
     * @param listener told of the connections the user draws and removes
     */
    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.addElement(listener);
    }

    public void addSelectionListener(GraphSelectionListener listener) {
        graph.addGraphSelectionListener(listener);
    }

    /**
     * @return the product of the selected cell, or null
     */
    public Product getSelectedProduct() {
        Object cell = graph.getSelectionCell();
        return cell instanceof EnvironmentNode ? ((EnvironmentNode) cell).getProduct() : null;
    }

    public Product[] getSelectedProducts() {
        return productsOf(graph.getSelectionCells());
    }

    public Object getSelectedCell() {
        return graph.getSelectionCell();
    }

    public Object[] getSelectedCells() {
        return graph.getSelectionCells();
    }

    public void clearSelection() {
        graph.clearSelection();
    }

    /**
     * @return the products of the environment's cells
     */
    public Product[] getProducts() {
        return productsOf(graph.getRoots());
    }

    /**
     * Adds a cell for the product with its centre at x, y (its top left
     * corner no further up or left than the graph's).
     *
     * @return the cell
     */
    public EnvironmentNode insertProduct(Product product, int x, int y) {
        EnvironmentNode node = new EnvironmentNode(product);
        GraphConstants.setBounds(node.getAttributes(), new Rectangle2D.Double(
                Math.max(0, x - CELL_WIDTH / 2), Math.max(0, y - CELL_HEIGHT / 2), CELL_WIDTH, CELL_HEIGHT));
        node.add(new DefaultPort());
        graph.getGraphLayoutCache().insert(node);
        return node;
    }

    /**
     * Draws a connection of the type from the source's cell to the
     * destination's and tells the listeners; nothing if a cell is missing.
     */
    public void connect(EnvironmentNode source, EnvironmentNode destination, int type) {
        if (source == null || destination == null) {
            return;
        }
        DefaultEdge edge = new DefaultEdge(new Integer(type));
        AttributeMap attributes = edge.getAttributes();
        GraphConstants.setLabelEnabled(attributes, false);
        GraphConstants.setLineEnd(attributes, GraphConstants.ARROW_CLASSIC);
        if (type != 1) {
            GraphConstants.setLineBegin(attributes, GraphConstants.ARROW_CLASSIC);
        }
        graph.getGraphLayoutCache().insertEdge(edge, source.getChildAt(0), destination.getChildAt(0));
        for (int i = 0; i < connectionListeners.size(); i++) {
            ((ConnectionListener) connectionListeners.elementAt(i)).connectionCreated(
                    source.getProduct(), destination.getProduct(), type);
        }
    }

    /**
     * Removes the cells with their connections and tells the listeners of
     * each connection removed.
     */
    public void remove(Object[] cells) {
        Set edges = DefaultGraphModel.getEdges(graph.getModel(), cells);
        edges.addAll(Arrays.asList(cells));
        Iterator iterator = edges.iterator();
        while (iterator.hasNext()) {
            Object cell = iterator.next();
            if (cell instanceof DefaultEdge) {
                DefaultEdge edge = (DefaultEdge) cell;
                Product source = ((EnvironmentNode) ((DefaultPort) edge.getSource()).getParent()).getProduct();
                Product destination = ((EnvironmentNode) ((DefaultPort) edge.getTarget()).getParent()).getProduct();
                for (int i = 0; i < connectionListeners.size(); i++) {
                    ((ConnectionListener) connectionListeners.elementAt(i)).connectionRemoved(
                            source, destination, ((Integer) edge.getUserObject()).intValue());
                }
            }
        }
        graph.getGraphLayoutCache().remove(cells, true, true);
    }

    /**
     * @param connectionMode type of the connections the user draws
     */
    public void setConnectionMode(int connectionMode) {
        this.connectionMode = connectionMode;
    }

    public void updateProduct(Product product) {
        refresh();
    }

    public void refresh() {
        graph.refresh();
    }

    /**
     * Removes all cells.
     */
    public void reset() {
        graph.getModel().remove(DefaultGraphModel.getDescendants(graph.getModel(), graph.getRoots()).toArray());
    }

    /**
     * Clears the selection after the products stopped.
     */
    public void clear() {
        graph.clearSelection();
        refresh();
    }

    /**
     * Keeps the top left corner of each product cell in its product's data
     * of this environment.
     */
    private void recordPositions(Object[] cells) {
        for (int i = 0; cells != null && i < cells.length; i++) {
            if (cells[i] instanceof EnvironmentNode) {
                EnvironmentNode node = (EnvironmentNode) cells[i];
                Rectangle2D bounds = GraphConstants.getBounds(node.getAttributes());
                if (bounds != null) {
                    node.getProduct().setEnvironmentSpecificData(title,
                            new Point((int) bounds.getX(), (int) bounds.getY()));
                }
            }
        }
    }

    /**
     * Draws a connection of the connection mode from the port pressed to the
     * cell the mouse is released on; other gestures select and move as usual.
     */
    private class ConnectHandler extends BasicMarqueeHandler {

        private PortView start;

        public boolean isForceMarqueeEvent(MouseEvent e) {
            return (!SwingUtilities.isRightMouseButton(e) && graph.getPortViewAt(e.getX(), e.getY()) != null)
                    || super.isForceMarqueeEvent(e);
        }

        public void mousePressed(MouseEvent e) {
            start = SwingUtilities.isRightMouseButton(e) ? null : graph.getPortViewAt(e.getX(), e.getY());
            if (start == null) {
                super.mousePressed(e);
            }
        }

        public void mouseDragged(MouseEvent e) {
            if (start == null) {
                super.mouseDragged(e);
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (start == null) {
                super.mouseReleased(e);
                return;
            }
            Object source = ((DefaultPort) start.getCell()).getParent();
            Object destination = graph.getFirstCellForLocation(e.getX(), e.getY());
            start = null;
            if (destination instanceof EnvironmentNode && destination != source) {
                connect((EnvironmentNode) source, (EnvironmentNode) destination, connectionMode);
            }
        }
    }

    private Product[] productsOf(Object[] cells) {
        Vector products = new Vector();
        for (int i = 0; cells != null && i < cells.length; i++) {
            if (cells[i] instanceof EnvironmentNode) {
                products.addElement(((EnvironmentNode) cells[i]).getProduct());
            }
        }
        Product[] array = new Product[products.size()];
        products.copyInto(array);
        return array;
    }
}
