package com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv;

import com.nokia.phone.tool.ncf.admin.util.graph.CellList;
import com.nokia.phone.tool.ncf.admin.util.graph.ConnectionListener;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JScrollPane;

import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;

/**
 * The scrollable graph of a messaging environment: it places the product
 * cells, draws the connections between them and tells which are selected.
 */
public class EnvironmentDisplayPane extends JScrollPane {

    /** Size of a product cell. */
    private static final int CELL_WIDTH = 150;
    private static final int CELL_HEIGHT = 180;

    private CellList graph;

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
     * Adds a cell for the product with its top left corner at x, y.
     *
     * @return the cell
     */
    public EnvironmentNode insertProduct(Product product, int x, int y) {
        EnvironmentNode node = new EnvironmentNode(product);
        GraphConstants.setBounds(node.getAttributes(),
                new Rectangle2D.Double(x, y, CELL_WIDTH, CELL_HEIGHT));
        node.add(new DefaultPort());
        graph.getGraphLayoutCache().insert(node);
        return node;
    }

    /**
     * Draws a connection of the type from the source's cell to the destination's.
     */
    public void connect(EnvironmentNode source, EnvironmentNode destination, int type) {
        DefaultEdge edge = new DefaultEdge(new Integer(type));
        AttributeMap attributes = edge.getAttributes();
        GraphConstants.setLineEnd(attributes, GraphConstants.ARROW_CLASSIC);
        if (type != 1) {
            GraphConstants.setLineBegin(attributes, GraphConstants.ARROW_CLASSIC);
        }
        graph.getGraphLayoutCache().insertEdge(edge, source.getChildAt(0), destination.getChildAt(0));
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
