package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Table of a product's pipelines: the content type of each, its
 * communication handler and whether it is enabled.
 */
public class ProductSummaryPanel extends JPanel {

    /** Mode in which the pipelines are shown and not edited. */
    private static final int MODE_VIEW = 3;

    private int mode;

    private Product product;

    private HandlerTableModel tableModel = new HandlerTableModel(this);

    private JTable table = new JTable(tableModel, new HandlerColumnModel(this));

    /**
     * @param mode the mode of the dialog or wizard
     */
    public ProductSummaryPanel(int mode) {
        this.mode = mode;
        table.createDefaultColumnsFromModel();
        table.getColumnModel().getColumn(0).setCellRenderer(new ContentTypeCellRenderer());
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Shows the pipelines of the product.
     */
    public void setProduct(Product product) {
        this.product = product;
        PipelineHandler[] handlers = product.getPipelineHandlers();
        int count = handlers == null ? 0 : handlers.length;
        Object[][] data = new Object[count][3];
        for (int i = 0; i < count; i++) {
            data[i][0] = handlers[i].getComHandler();
            data[i][1] = handlers[i].getCommunicationType();
            data[i][2] = Boolean.valueOf(handlers[i].isEnabled());
        }
        tableModel.setData(data);
        tableModel.fireTableDataChanged();
    }

    /**
     * Sets the enabled state of each pipeline from the table.
     */
    public void saveProduct() {
        if (product == null || product.getPipelineHandlers() == null) {
            return;
        }
        PipelineHandler[] handlers = product.getPipelineHandlers();
        Object[][] data = HandlerTableModel.getData(tableModel);
        for (int i = 0; i < handlers.length && i < data.length; i++) {
            if (data[i][2] instanceof Boolean) {
                handlers[i].setEnabled(((Boolean) data[i][2]).booleanValue());
            }
        }
    }

    /**
     * @return whether the table of the panel can be edited
     */
    static boolean isEditable(ProductSummaryPanel panel) {
        return panel.mode != MODE_VIEW;
    }
}
