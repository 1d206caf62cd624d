package com.nokia.phone.tool.ncf.admin.integration.ui;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class HandlerTableModel extends DefaultTableModel {
	/**
	 * HandlerTableModel
	 */
	public HandlerTableModel(final ProductSummaryPanel paramProductSummaryPanel) {
		super();
		owner = paramProductSummaryPanel;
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
	public void addRow(final Object[] paramArrayOfObject) {
		if (data != null) {
			final Object[][] arrayOfObject1 = data;
			final int i = arrayOfObject1.length;
			final Object[][] arrayOfObject2 = new Object[i + 1][3];
			System.arraycopy(arrayOfObject1, 0, arrayOfObject2, 0, i);
			arrayOfObject2[i] = paramArrayOfObject;
			data = arrayOfObject2;
			if (BasePanel.flag) {
				data = new Object[][] { paramArrayOfObject };
			}
		} else {
			data = new Object[][] { paramArrayOfObject };
		}
		fireTableRowsInserted(data.length - 1, data.length - 1);
	}

	/**
	 * removeRow
	 */
	@Override
	public void removeRow(final int paramInt) {
		final Vector localVector = new Vector();
		for (int i = 0; i < data.length; i++) {
			localVector.addElement(data[i]);
			if (BasePanel.flag) {
				break;
			}
		}
		localVector.removeElementAt(paramInt);
		final Object[][] arrayOfObject = new Object[localVector.size()][3];
		localVector.copyInto(arrayOfObject);
		data = arrayOfObject;
		fireTableRowsDeleted(paramInt, paramInt);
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
	public void setData(final Object[][] paramArrayOfObject) {
		data = paramArrayOfObject;
	}

	/**
	 * getColumnName
	 */
	@Override
	public String getColumnName(final int paramInt) {
		return columnNames[paramInt];
	}

	/**
	 * getValueAt
	 */
	@Override
	public Object getValueAt(final int paramInt1, final int paramInt2) {
		return data[paramInt1][paramInt2];
	}

	/**
	 * getColumnClass
	 */
	@Override
	public Class getColumnClass(final int paramInt) {
		return getValueAt(0, paramInt).getClass();
	}

	/**
	 * isCellEditable
	 */
	@Override
	public boolean isCellEditable(final int paramInt1, final int paramInt2) {
		return ProductSummaryPanel.isEditable(owner);
	}

	/**
	 * setValueAt
	 */
	@Override
	public void setValueAt(final Object paramObject, final int paramInt1,
			final int paramInt2) {
		final boolean bool = BasePanel.flag;
		if (paramInt2 == 2) {
			if (((Boolean) paramObject).booleanValue()) {
				data[paramInt1][paramInt2] = decode("");
				if (!bool) {
					fireTableCellUpdated(paramInt1, paramInt2);
					return;
				}
			}
			data[paramInt1][paramInt2] = decode("");
			if (bool) {
				data[paramInt1][paramInt2] = paramObject;
			}
		} else {
			data[paramInt1][paramInt2] = paramObject;
		}
		fireTableCellUpdated(paramInt1, paramInt2);
	}

	private String[] columnNames = { decode(""), decode(""),
			decode("") };

	private Object[][] data = { { decode(""), decode(""), decode("") },
			{ decode(""), decode(""), decode("") } };

	private final ProductSummaryPanel owner;

	static Object[][] getData(final HandlerTableModel paramHandlerTableModel) {
		return paramHandlerTableModel.data;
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
			arrayOfChar[i] = (char) (arrayOfChar[i] ^ k);
			i++;
		} while (i < arrayOfChar.length);
		return new String(arrayOfChar);
	}

}
