/*
 * Shows a popup menu on a right-button press over a JTable, JTree or CellList, after enabling or
 * disabling shared ActionModel actions to fit what was pressed. updateMenuItems then hides every
 * disabled menu item and shows every enabled one, so the enabled state set here decides what the
 * user sees. The static flipping flag, shared by all instances, reverses or forces off many of
 * these choices and makes updateMenuItems toggle BaseAction.suppressed and stop after the first
 * component.
 */
package com.nokia.phone.tool.ncf.admin.util.event;

import com.nokia.phone.tool.ncf.admin.environment.plugin.msgenv.EnvironmentNode;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ProductNode;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.admin.util.graph.CellList;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class PopupMenuMouseListener extends MouseAdapter
{
	/**
	 * Given at construction; it is the menu shown on each handled press and the one whose items
	 * updateMenuItems shows or hides.
	 */
	private JPopupMenu popupMenu;
	/**
	 * Static and mutable, so one assignment changes the behaviour of every listener at once.
	 */
	public static boolean flipping = false;

	public PopupMenuMouseListener(JPopupMenu popupMenu)
	{
		this.popupMenu = popupMenu;
	}

	/**
	 * Clicks, releases, enter and exit events are ignored; only mousePressed opens the menu.
	 */
	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * Components that are not JMenuItem, such as separators, keep their visibility. With flipping
	 * set, the loop breaks after index 0, so only the first component is updated.
	 */
	public void updateMenuItems()
	{
		for (int i = 0; i < popupMenu.getComponentCount(); i++) {

			Component comp = popupMenu.getComponent(i);
			if (comp instanceof JMenuItem) {
				if (comp.isEnabled()) {
					comp.setVisible(true);
				} else {
					comp.setVisible(false);
				}
			}

			if (flipping) {
				BaseAction.suppressed = !BaseAction.suppressed;
				break;
			}
		}
	}

	/**
	 * The component is tested as a JTable, then a JTree, then a CellList; the table and tree
	 * branches always show the menu, the list branch only when a cell lies under the pointer.
	 */
	public void mousePressed(MouseEvent e)
	{
		// only a plain right-button press opens the popup
		if (e.getModifiers() == InputEvent.BUTTON3_MASK) {

			if (e.getComponent() instanceof JTable) {

				JTable table = (JTable)e.getComponent();

				// Reads the table's selected row rather than the row under the pointer; -1 means
				// nothing is selected and leaves o null.
				int selectedRow = table.getSelectedRow();
				Object o = null;

				if (selectedRow != -1) {

					// Only column 0 is checked, and a null value there disables view content just
					// as an empty selection does.
					o = table.getValueAt(selectedRow, 0);
				}

				if (o != null) {

					ActionModel.getInstance().getAction(
					CCResourceConstants.MENUITEM_MONITOR_VIEW_CONTENT)
					.setEnabled(true);
					// With flipping set, the enable just made is reversed, so view content stays
					// off even for a selected row.
					if (flipping) {

						ActionModel
						.getInstance()
						.getAction(
						CCResourceConstants.MENUITEM_MONITOR_VIEW_CONTENT)
						.setEnabled(false);
					}

				} else {

					ActionModel.getInstance().getAction(
					CCResourceConstants.MENUITEM_MONITOR_VIEW_CONTENT)
					.setEnabled(false);
				}
				updateMenuItems();
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}

			if (e.getComponent() instanceof JTree) {

				JTree tree = (JTree)e.getComponent();

				// getClosestPathForLocation picks the nearest row even when the press lands below
				// the last node, and selecting that path keeps the tree selection in step with the
				// node the menu was built for.
				TreePath path = tree.getClosestPathForLocation(e.getX(), e
						.getY());

				tree.setSelectionPath(path);

				Object obj = path.getLastPathComponent();

				if (obj instanceof ProductNode) {

					ProductNode productNode = (ProductNode)obj;

					// A product node starts with delete, properties and product-to-environment on,
					// and with both message and application to-environment off.
					ActionModel.getInstance().getAction(
							CCResourceConstants.MENUITEM_DELETE_PRODUCT)
							.setEnabled(true);
					ActionModel.getInstance().getAction(
							CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES)
							.setEnabled(true);
					ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)
									.setEnabled(true);
					ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)
							.setEnabled(false);
					ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)
							.setEnabled(false);

					// Only nodes whose source equals this xorDecode result get the product-type
					// handling, which offers at most one of the two to-environment actions.
					if ( productNode.getSource().equals( xorDecode("") ) )
					{
						String fullProdType = productNode.getName();
						String prodType = fullProdType.substring( fullProdType.indexOf( "" ) + 1 );
						// when set, the last product type check is skipped
						boolean handled = false;
						
						// Either of the first two types enables message-to-environment only;
						// handled then skips the third check unless flipping is set.
						if ( prodType.equals( xorDecode("") ) 
								|| prodType.equals( xorDecode("") ) )
						{
							ActionModel.getInstance().getAction( CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT ).setEnabled( false );
							ActionModel.getInstance().getAction( CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT ).setEnabled( true );
							handled = !flipping;
						}
						if ( !handled && prodType.equals( xorDecode( "" ) ) ) { 
							ActionModel.getInstance().getAction( CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT ).setEnabled( true );
							ActionModel.getInstance().getAction( CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT ).setEnabled( false );
						}
						
						// Whatever the type, nodes from this source end with
						// product-to-environment and properties disabled.
						ActionModel.getInstance().getAction( CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT ).setEnabled( false );
						ActionModel.getInstance().getAction( CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES ).setEnabled( false );						
					}
				}
				// Runs for every non-product node, and for every node when flipping is set,
				// turning all five product actions off after any enables above.
				if (!(obj instanceof ProductNode) || flipping) {
					ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_MANAGEMENT_PROPERTIES)
							.setEnabled(false);
					ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_PRODUCT_TO_ENVIRONMENT)
							.setEnabled(false);
					ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_MESSAGE_TO_ENVIRONMENT)
							.setEnabled(false);
					ActionModel
					.getInstance()
					.getAction(
							CCResourceConstants.MENUITEM_APPLICATION_TO_ENVIRONMENT)
							.setEnabled(false);
					ActionModel.getInstance().getAction(
							CCResourceConstants.MENUITEM_DELETE_PRODUCT)
							.setEnabled(false);
				}
				updateMenuItems();
				popupMenu.show(e.getComponent(), e.getX(), e.getY());

				// Without flipping the method ends here; with it, control goes on to the CellList
				// check.
				if (!flipping)
					return;
			}

			if (e.getComponent() instanceof CellList) {

				CellList list = (CellList)e.getComponent();

				// A null result means no cell is under the press point, which skips both the
				// action updates and the menu.
				Object obj = list.getFirstCellForLocation(e.getPoint().x, e
						.getPoint().y);

				if (obj != null) {

					if (obj instanceof EnvironmentNode) {

						EnvironmentNode environmentNode = (EnvironmentNode)obj;
						int lifeCycleState = 0;
						if (environmentNode.getReference() != null) {
							lifeCycleState = environmentNode.getReference().getLifeCycleState();
						}
						boolean running;

						// the started and starting states count as running
						if (lifeCycleState == Product.CONST_LIFE_CYCLE_STATE_STARTED || lifeCycleState == Product.CONST_LIFE_CYCLE_STATE_STARTING )
						{
							running = true;

						} else
							running = false;

						// Execute and stop are kept exclusive: a started or starting node enables
						// only stop, any other state only execute. Properties is not set here, so
						// it keeps whatever an earlier press left unless flipping is set.
						if (running) {
							ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE)
									.setEnabled(false);
							ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP)
									.setEnabled(true);
							if (flipping) {
								ActionModel
								.getInstance()
								.getAction(
										CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE)
										.setEnabled(true);
								ActionModel
								.getInstance()
								.getAction(
										CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP)
										.setEnabled(false);
							}
						}

						else
						{
							ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE)
									.setEnabled(true);
							ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP)
									.setEnabled(false);
						}

						// With flipping set, stop, execute and properties all end disabled
						// whatever the state, so the swap made just above never reaches the menu.
						if ( flipping ) {

							ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP)
									.setEnabled(false);
							ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE)
									.setEnabled(false);
							ActionModel
							.getInstance()
							.getAction(
									CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES)
									.setEnabled(false);
						}

					} else {

						// Any cell that is not an environment node disables all three environment
						// actions.
						ActionModel
						.getInstance()
						.getAction(
								CCResourceConstants.MENUITEM_PRODUCT_ENV_STOP)
								.setEnabled(false);
						ActionModel
						.getInstance()
						.getAction(
								CCResourceConstants.MENUITEM_PRODUCT_ENV_EXECUTE)
								.setEnabled(false);
						ActionModel
						.getInstance()
						.getAction(
								CCResourceConstants.MENUITEM_PRODUCT_ENV_PROPERTIES)
								.setEnabled(false);
					}

				}

				// The cell is selected before the menu items are updated and the menu is shown.
				if (obj != null) {

					list.setSelectionCell( obj );
					updateMenuItems();
					popupMenu.show( e.getComponent(), e.getX(), e.getY() );
				}
			}
		}
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
	
	/**
	 * Decodes an obfuscated string by XOR with a repeating five-value key.
	 */
	private static String xorDecode(String s)
	{
		char[] carray = s.toCharArray();
		int len = carray.length;
		int i = 0;
		// Empty input returns at once, because the do-while would otherwise read carray[0] of an
		// empty array.
		if (s.length() == 0) return s;
		do
		{
			char c = carray[i];
			int keys;
			// The key repeats every five characters: indexes 0 and 5 use 23, and index 6 uses 85.
			switch(i%5)
			{
			case 0: keys = 23;     
			break;
			case 1: keys = 85;      
			break;
			case 2: keys = 83;     
			break;
			case 3: keys = 120;         
			break;
			default: keys = 9;                   
			break;
			}
			// XOR with the same key undoes itself, so decoding the result again gives back the
			// input.
			c = (char) (c ^ keys);
			carray[i]=c;
			i++;
		} while (i<len);
		return new String(carray);
	}
}
