package com.nokia.phone.tool.ncf.admin.dialogs.config;

import java.awt.event.FocusEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table that, when it gains focus, forces a stopCellEditing() on the table
 * that last gained focus if that table is still editing without focus.
 */
public class CellEditorTable extends JTable {

    public CellEditorTable() {
        super();
    }

    public CellEditorTable(TableModel tm) {
        super(tm);
    }

    public void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            stopEditingIfUnfocused();
            lastFocusedTable = this;
        }
    }

    private static CellEditorTable lastFocusedTable;

    public static boolean strictFocus;
    
    public static void stopEditingIfUnfocused() {
        if (lastFocusedTable != null && (!lastFocusedTable.hasFocus())
                && lastFocusedTable.isEditing()) {
            lastFocusedTable.getCellEditor().stopCellEditing();
        }
    }
}
