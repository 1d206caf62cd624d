package com.nokia.phone.tool.ncf.admin.util.components.table;

import com.nokia.phone.tool.ncf.admin.util.event.Handler;
import com.nokia.phone.tool.ncf.admin.util.event.Refreshable;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductData;
import com.nokia.phone.tool.ncf.core.product.data.productdata.ProductIntegration;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Table of a product's integrations: a row per supported content type, each
 * [enabled, content type, communication handler name, integration version].
 * The handler name and version are chosen from the loaded templates.
 */
public class IntegrationTablePanel extends JPanel implements ListSelectionListener, TableModelListener {

    private static final int COLUMN_ENABLED = 0;
    private static final int COLUMN_TYPE = 1;
    private static final int COLUMN_COM_NAME = 2;
    private static final int COLUMN_INTEGRATION = 3;

    /** Mode in which the integrations are shown and not edited. */
    private static final int MODE_VIEW = 3;

    private int mode;

    private IntegrationTableModel tableModel = new IntegrationTableModel();

    private JTable table = new JTable(tableModel);

    private Handler selectionHandler;

    private Refreshable refreshable;

    /**
     * @param mode the mode of the dialog or wizard
     */
    public IntegrationTablePanel(int mode) {
        this.mode = mode;
        tableModel.setColumnCount(4);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        tableModel.addTableModelListener(this);
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * @param handler told the index (an Integer) of each row selected
     */
    public void setSelectionHandler(Handler handler) {
        selectionHandler = handler;
    }

    /**
     * @param refreshable told of each change of the rows
     */
    public void setRefreshable(Refreshable refreshable) {
        this.refreshable = refreshable;
    }

    /**
     * Makes a row per content type, disabled, and the choices of handler names
     * and integration versions.
     */
    public void setChoices(String[] contentTypes, CommunicationHandlerData[] comHandlers,
            ProductIntegration[] integrations) {
        JComboBox comNames = new JComboBox();
        for (int i = 0; comHandlers != null && i < comHandlers.length; i++) {
            comNames.addItem(comHandlers[i].getComName());
        }
        JComboBox versions = new JComboBox();
        for (int i = 0; integrations != null && i < integrations.length; i++) {
            versions.addItem(integrations[i].getVersion());
        }
        tableModel.setRowCount(0);
        for (int i = 0; i < contentTypes.length; i++) {
            tableModel.addRow(new Object[]{Boolean.FALSE, contentTypes[i],
                comNames.getItemCount() > 0 ? comNames.getItemAt(0) : null,
                versions.getItemCount() > 0 ? versions.getItemAt(0) : null});
        }
        table.getColumnModel().getColumn(COLUMN_COM_NAME).setCellEditor(new DefaultCellEditor(comNames));
        table.getColumnModel().getColumn(COLUMN_INTEGRATION).setCellEditor(new DefaultCellEditor(versions));
    }

    /**
     * Enables the rows of the content types the product integrates, with their
     * handler name and version.
     */
    public void setProductData(ProductData productData) {
        List integrations = productData.getProductIntegrationList().getProductIntegrationType();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            tableModel.setValueAt(Boolean.FALSE, row, COLUMN_ENABLED);
            for (int i = 0; i < integrations.size(); i++) {
                ProductIntegration integration = (ProductIntegration) integrations.get(i);
                if (tableModel.getValueAt(row, COLUMN_TYPE).equals(integration.getType())) {
                    tableModel.setValueAt(Boolean.TRUE, row, COLUMN_ENABLED);
                    if (integration.getCommunicationHandlerDataType() != null) {
                        tableModel.setValueAt(integration.getCommunicationHandlerDataType().getComName(),
                                row, COLUMN_COM_NAME);
                    }
                    tableModel.setValueAt(integration.getVersion(), row, COLUMN_INTEGRATION);
                }
            }
        }
    }

    /**
     * @return the rows, each a Vector [Boolean, String, String, String]
     */
    public Vector getRows() {
        return tableModel.getDataVector();
    }

    /**
     * @return the enabled rows
     */
    public List getIntegrations() {
        Vector enabled = new Vector();
        Vector rows = getRows();
        for (int i = 0; i < rows.size(); i++) {
            Vector row = (Vector) rows.elementAt(i);
            if (Boolean.TRUE.equals(row.elementAt(COLUMN_ENABLED))) {
                enabled.addElement(row);
            }
        }
        return enabled;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting() && selectionHandler != null && table.getSelectedRow() >= 0) {
            selectionHandler.handle(new Integer(table.getSelectedRow()));
        }
    }

    public void tableChanged(TableModelEvent e) {
        if (refreshable != null) {
            refreshable.refresh();
        }
    }

    /**
     * Rows whose enabled flag, handler name and version can be edited.
     */
    private class IntegrationTableModel extends DefaultTableModel {

        public Class getColumnClass(int column) {
            return column == COLUMN_ENABLED ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int column) {
            return mode != MODE_VIEW && column != COLUMN_TYPE;
        }
    }
}
