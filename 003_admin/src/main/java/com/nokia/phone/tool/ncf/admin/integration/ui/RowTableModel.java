package com.nokia.phone.tool.ncf.admin.integration.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RowTableModel extends AbstractTableModel {
	private String[] columnNames = { decode(""), decode("") };

	private Vector rows = new Vector();

	/**
	 * RowTableModel
	 */
	public RowTableModel(final PropertyTable paramPropertyTable) {
		super();
		owner = paramPropertyTable;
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
	public void setRows(final Vector paramVector) {
		rows = paramVector;
		super.fireTableDataChanged();
	}

	/**
	 * getColumnName
	 */
	public String getColumnName(final int paramInt) {
		return columnNames[paramInt];
	}

	/**
	 * getValueAt
	 */
	public Object getValueAt(final int paramInt1, final int paramInt2) {
		final Vector localVector = (Vector) rows.elementAt(paramInt1);
		return localVector.elementAt(paramInt2);
	}

	/**
	 * findValue
	 */
	public Object findValue(final String paramString) {
		for (int i = 0; i < rows.size(); i++) {
			final Vector localVector = (Vector) rows.elementAt(i);
			final String str = (String) localVector.elementAt(0);
			if (str.equals(paramString)) {
				return localVector.elementAt(1);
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
	public Class getColumnClass(final int paramInt) {
		if (PropertyTable.cachedClass == null) {
			PropertyTable.cachedClass = PropertyTable.classForName(decode(""));
		}
		return PropertyTable.cachedClass;
	}

	/**
	 * isCellEditable
	 */
	public boolean isCellEditable(final int paramInt1, final int paramInt2) {
		if (PropertyTable.getIndex(owner) == 3) {
			return false;
		}
		return (paramInt2 == 1);
	}

	/**
	 * setValueAt
	 */
	public void setValueAt(final Object paramObject, final int paramInt1,
			final int paramInt2) {
		final Vector localVector = (Vector) rows.elementAt(paramInt1);
		localVector.setElementAt(paramObject, paramInt2);
		fireTableCellUpdated(paramInt1, paramInt2);
	}

	/**
	 * addRow
	 */
	public void addRow(final Vector paramVector) {
		rows.addElement(paramVector);
		super.fireTableDataChanged();
	}

	/**
	 * Decodes a string constant; each character is XOR-ed with a value
	 * from a five-value cycle.
	 */
	private static String decode(final String paramString) {
		final char[] arrayOfChar = paramString.toCharArray();
		int i = 0;
		if (paramString.length() == 0) return paramString;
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
			arrayOfChar[i] = (char) (arrayOfChar[i] ^ k);
			i++;
		} while (i < arrayOfChar.length);
		return new String(arrayOfChar);
	}

	private final PropertyTable owner;

}
