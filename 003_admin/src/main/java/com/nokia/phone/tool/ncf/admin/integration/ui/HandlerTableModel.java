/*
 * Holds a three-column table as an array of row arrays in the data field, used in place of the
 * superclass storage. addRow and removeRow each build a new array and then fire the matching row
 * event so attached views repaint. setData swaps the array without firing any event. Whether cells
 * are editable is decided for every cell at once through ProductSummaryPanel.isEditable, and
 * column 2 gets separate handling in setValueAt.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class HandlerTableModel extends DefaultTableModel {
	/**
	 * HandlerTableModel
	 */
	public HandlerTableModel(final ProductSummaryPanel panel) {
		super();
		owner = panel;
	}

	/**
	 * getColumnCount
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * addRow
	 */
	@Override
	public void addRow(final Object[] rowData) {
		if (data != null) {
			final Object[][] oldData = data;
			final int i = oldData.length;
			// The new array is one row longer. arraycopy copies row references only, so existing
			// row arrays are shared rather than cloned, and the appended row is the caller's own
			// array.
			final Object[][] newData = new Object[i + 1][3];
			System.arraycopy(oldData, 0, newData, 0, i);
			newData[i] = rowData;
			data = newData;
			if (BasePanel.flag) {
				data = new Object[][] { rowData };
			}
		} else {
			data = new Object[][] { rowData };
		}
		// The appended row has the last index. For example, two rows before the call give a data
		// length of 3 and an insert event for row 2.
		fireTableRowsInserted(data.length - 1, data.length - 1);
	}

	/**
	 * removeRow
	 */
	@Override
	public void removeRow(final int row) {
		// Removal goes through a Vector so that removeElementAt shifts the later rows up. A row
		// index past the end throws from removeElementAt before data is changed.
		final Vector rows = new Vector();
		for (int i = 0; i < data.length; i++) {
			rows.addElement(data[i]);
			if (BasePanel.flag) {
				break;
			}
		}
		rows.removeElementAt(row);
		final Object[][] newData = new Object[rows.size()][3];
		rows.copyInto(newData);
		data = newData;
		fireTableRowsDeleted(row, row);
	}

	/**
	 * getRowCount
	 */
	@Override
	public int getRowCount() {
		if (data == null) {
			return 0;
		}
		return data.length;
	}

	/**
	 * setData
	 */
	public void setData(final Object[][] newData) {
		data = newData;
	}

	/**
	 * getColumnName
	 */
	@Override
	public String getColumnName(final int column) {
		return columnNames[column];
	}

	/**
	 * getValueAt
	 */
	@Override
	public Object getValueAt(final int row, final int column) {
		return data[row][column];
	}

	/**
	 * getColumnClass
	 */
	@Override
	public Class getColumnClass(final int column) {
		// The class comes from the value in row 0, so this needs at least one row and a non-null
		// value in that column.
		return getValueAt(0, column).getClass();
	}

	/**
	 * isCellEditable
	 */
	@Override
	public boolean isCellEditable(final int row, final int column) {
		return ProductSummaryPanel.isEditable(owner);
	}

	/**
	 * setValueAt
	 */
	@Override
	public void setValueAt(final Object value, final int row,
			final int column) {
		final boolean bool = BasePanel.flag;
		// Column 2 expects a Boolean value; the cast throws for any other type.
		if (column == 2) {
			if (((Boolean) value).booleanValue()) {
				data[row][column] = decode("");
				if (!bool) {
					fireTableCellUpdated(row, column);
					return;
				}
			}
			data[row][column] = decode("");
			if (bool) {
				data[row][column] = value;
			}
		} else {
			data[row][column] = value;
		}
		fireTableCellUpdated(row, column);
	}

	private String[] columnNames = { decode(""), decode(""),
			decode("") };

	private Object[][] data = { { decode(""), decode(""), decode("") },
			{ decode(""), decode(""), decode("") } };

	private final ProductSummaryPanel owner;

	/**
	 * Gives code in the same package the live array itself, so changes made through it bypass the
	 * table events.
	 */
	static Object[][] getData(final HandlerTableModel model) {
		return model.data;
	}

	/**
	 * Decodes a string constant; each character is XOR-ed with a value
	 * from a five-value cycle.
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();
		int i = 0;
		// The empty check comes before the do-while, whose body would otherwise index the first
		// element of an empty array.
		if (text.length() == 0) return text;
		do {
			int k;
			switch (i % 5) {
			case 0:
				k = 61;
				break;
			case 1:
				k = 78;
				break;
			case 2:
				k = 108;
				break;
			case 3:
				k = 85;
				break;
			default:
				k = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}

}
