package com.nokia.phone.tool.ncf.admin.environment.view.dialogs.products;

import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;
import com.nokia.phone.tool.ncf.pipeline.PipelineHandler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog of the pipelines of a list of products: a row per pipeline
 * (product, content type, communication type, enabled). Enabled pipelines that
 * use the same singleton resource of their communication handler are in
 * conflict; the dialog can resolve conflicts by disabling all but the first,
 * and applies the enabled flags to the pipelines.
 */
public abstract class ProductSelectionDialog extends JDialog implements ActionListener {

    private static final int COLUMN_ENABLED = 3;

    private Product[] products = new Product[0];

    /** The pipeline of each row. */
    private Vector pipelines = new Vector();

    /** The product of each row. */
    private Vector rowProducts = new Vector();

    private IProductIntegrationManagement integrationManagement;

    private boolean cancelled;

    private PipelineTableModel tableModel = new PipelineTableModel();

    private JButton okButton = new JButton();

    private JButton cancelButton = new JButton();

    /**
     * @param owner the admin window
     */
    public ProductSelectionDialog(Frame owner) {
        super(owner, true);
        tableModel.setColumnCount(4);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(500, 400);
    }

    /**
     * Shows the pipelines of the products.
     */
    public void setProducts(Product[] products) {
        this.products = products;
        pipelines.removeAllElements();
        rowProducts.removeAllElements();
        tableModel.setRowCount(0);
        for (int i = 0; i < products.length; i++) {
            PipelineHandler[] handlers = products[i].getPipelineHandlers();
            for (int j = 0; handlers != null && j < handlers.length; j++) {
                pipelines.addElement(handlers[j]);
                rowProducts.addElement(products[i]);
                tableModel.addRow(new Object[]{products[i].getProductData().getProductName(),
                    handlers[j].getContentType(), handlers[j].getCommunicationType(),
                    Boolean.valueOf(handlers[j].isEnabled())});
            }
        }
    }

    public void setIntegrationManagement(IProductIntegrationManagement integrationManagement) {
        this.integrationManagement = integrationManagement;
    }

    /**
     * @return whether the dialog was closed by its cancel button
     */
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * @return whether two enabled rows use the same singleton resource
     */
    public boolean hasConflicts() {
        return resolve(false);
    }

    /**
     * Disables every enabled row whose singleton resource an earlier enabled
     * row uses.
     */
    public void autoResolveConflicts() {
        resolve(true);
    }

    /**
     * Sets the enabled flags of the rows on the pipelines and tells the
     * integration management of each product changed.
     */
    public void applyChanges() {
        Vector changed = new Vector();
        for (int i = 0; i < pipelines.size(); i++) {
            PipelineHandler pipeline = (PipelineHandler) pipelines.elementAt(i);
            boolean enabled = isRowEnabled(i);
            if (pipeline.isEnabled() != enabled) {
                pipeline.setEnabled(enabled);
                if (!changed.contains(rowProducts.elementAt(i))) {
                    changed.addElement(rowProducts.elementAt(i));
                }
            }
        }
        for (int i = 0; integrationManagement != null && i < changed.size(); i++) {
            integrationManagement.fireProductIntegrationChangedEvent((Product) changed.elementAt(i));
        }
    }

    public void actionPerformed(ActionEvent e) {
        cancelled = e.getSource() == cancelButton;
        if (!cancelled) {
            applyChanges();
        }
        setVisible(false);
    }

    private boolean isRowEnabled(int row) {
        return Boolean.TRUE.equals(tableModel.getValueAt(row, COLUMN_ENABLED));
    }

    /**
     * Finds the enabled rows whose singleton resource an earlier enabled row
     * uses, and disables them if asked.
     *
     * @return whether there was such a row
     */
    private boolean resolve(boolean disable) {
        boolean conflicts = false;
        Hashtable used = new Hashtable();
        for (int i = 0; i < pipelines.size(); i++) {
            String singleton = ((PipelineHandler) pipelines.elementAt(i)).getSingletonSettings();
            if (!isRowEnabled(i) || singleton == null) {
                continue;
            }
            if (used.containsKey(singleton.trim())) {
                conflicts = true;
                if (disable) {
                    tableModel.setValueAt(Boolean.FALSE, i, COLUMN_ENABLED);
                }
            } else {
                used.put(singleton.trim(), singleton);
            }
        }
        return conflicts;
    }

    /**
     * Rows whose enabled flag can be edited.
     */
    private static class PipelineTableModel extends DefaultTableModel {

        public Class getColumnClass(int column) {
            return column == COLUMN_ENABLED ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int column) {
            return column == COLUMN_ENABLED;
        }
    }
}
