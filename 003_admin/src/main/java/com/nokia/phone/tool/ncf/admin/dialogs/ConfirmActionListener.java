/*
 * Forwards every action event it receives to onConfirm on the ProductSelectionDialog given at
 * construction.
 */
package com.nokia.phone.tool.ncf.admin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {

		ProductSelectionDialog target;

		ConfirmActionListener(ProductSelectionDialog target) {
			this.target = target;
		}

		public void actionPerformed(ActionEvent ev) {
			target.onConfirm(ev);
		}
}
