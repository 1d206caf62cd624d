/*
 * Serves a two-column table whose rows are Vectors kept in an outer Vector, with a String key in
 * column 0 and its value in column 1. Rows arrive through setRows or addRow, and both fire a full
 * data-changed event. findValue looks up a value by its key. Only column 1 is editable, and only
 * while the owning PropertyTable's index is not 3.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RowTableModel extends AbstractTableModel {
	private String[] columnNames = { decode(""), decode("") };

	/**
	 * Each element must be a Vector with at least two entries, because getValueAt and findValue
	 * cast and index it that way.
	 */
	private Vector rows = new Vector();

	/**
	 * RowTableModel
	 */
	public RowTableModel(final PropertyTable propertyTable) {
		super();
		owner = propertyTable;
	}

	/**
	 * getColumnCount
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * getRowCount
	 */
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * setRows
	 */
	public void setRows(final Vector newRows) {
		// The caller's Vector is kept as given, so later changes the caller makes to it show in
		// the table without an event.
		rows = newRows;
		super.fireTableDataChanged();
	}

	/**
	 * getColumnName
	 */
	public String getColumnName(final int column) {
		return columnNames[column];
	}

	/**
	 * getValueAt
	 */
	public Object getValueAt(final int row, final int column) {
		final Vector rowData = (Vector) rows.elementAt(row);
		return rowData.elementAt(column);
	}

	/**
	 * findValue
	 */
	public Object findValue(final String key) {
		for (int i = 0; i < rows.size(); i++) {
			final Vector rowData = (Vector) rows.elementAt(i);
			// The first row whose key equals the argument wins, and null is returned when none
			// matches. A row with a null key throws here.
			final String rowKey = (String) rowData.elementAt(0);
			if (rowKey.equals(key)) {
				return rowData.elementAt(1);
			}
			if (BasePanel.flag) {
				break;
			}
		}
		return null;
	}

	/**
	 * getColumnClass
	 */
	public Class getColumnClass(final int column) {
		// The class is looked up once, cached in a static field of PropertyTable and then returned
		// for both columns.
		if (PropertyTable.cachedClass == null) {
			PropertyTable.cachedClass = PropertyTable.classForName(decode(""));
		}
		return PropertyTable.cachedClass;
	}

	/**
	 * isCellEditable
	 */
	public boolean isCellEditable(final int row, final int column) {
		if (PropertyTable.getIndex(owner) == 3) {
			return false;
		}
		return (column == 1);
	}

	/**
	 * setValueAt
	 */
	public void setValueAt(final Object value, final int row,
			final int column) {
		final Vector rowData = (Vector) rows.elementAt(row);
		// The row Vector is changed in place, so a Vector passed to setRows or addRow sees the
		// edit too.
		rowData.setElementAt(value, column);
		fireTableCellUpdated(row, column);
	}

	/**
	 * addRow
	 */
	public void addRow(final Vector rowData) {
		rows.addElement(rowData);
		super.fireTableDataChanged();
	}

	/**
	 * Decodes a string constant; each character is XOR-ed with a value
	 * from a five-value cycle.
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int i = 0;
		if (text.length() == 0) return text;
		do {
			int k;
			switch (i % 5) {
			case 0:
				k = 48;
				break;
			case 1:
				k = 76;
				break;
			case 2:
				k = 88;
				break;
			case 3:
				k = 84;
				break;
			default:
				k = 104;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}

	private final PropertyTable owner;

}
