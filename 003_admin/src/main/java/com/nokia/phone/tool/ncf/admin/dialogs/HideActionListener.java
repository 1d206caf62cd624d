/*
 * Forwards every action event it receives to hide(ActionEvent) on the ProductSelectionDialog given
 * at construction.
 */
package com.nokia.phone.tool.ncf.admin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideActionListener implements ActionListener {

		ProductSelectionDialog target;

		HideActionListener(ProductSelectionDialog target) {
			this.target = target;
		}
		
		public void actionPerformed(ActionEvent ev) {
			target.hide(ev);
		}
}
