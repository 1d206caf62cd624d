/*
 * Provides a single shared menu with a submenu of checkbox items that choose which columns are
 * shown, and reports each item's state. The first call to getInstance creates the menu with the
 * given title; later calls return that same menu and ignore their title. The constructor only
 * creates the items, all of them selected. buildMenu must run before the items appear in the menu.
 * The getters read each item's current selection.
 */
package com.nokia.phone.tool.ncf.admin.view;

import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/*
 * This class is used to create a menu for a specific 
 * tab.
 */
public class ColumnsMenu extends JMenu{
	/**
	 * Stays null until the first getInstance call.
	 */
	private static ColumnsMenu instance= null;

	private JMenuItem resetItem;
	private JMenu optionsMenu;
	
	private JCheckBoxMenuItem nameItem;
	private JCheckBoxMenuItem iconItem;
	private JCheckBoxMenuItem authorItem;
	private JCheckBoxMenuItem modifiedItem;
	private JCheckBoxMenuItem typeItem;
	private JCheckBoxMenuItem extraItem;
	
	/**
	 * When this is true, each buildMenu call flips BaseAction.suppressed, which
	 * ProductActionHandler's constructor reads.
	 */
	public static boolean altMode = false;

	/**
	 * Constructor for ColumnsMenu.
	 * @param title
	 */
	private ColumnsMenu(String title) {
		super(title);
		optionsMenu = new JMenu(decode(""));
		optionsMenu.setMnemonic('A');
		nameItem = new JCheckBoxMenuItem(decode(""));
		nameItem.setMnemonic('N');
		nameItem.setSelected(true);
		iconItem = new JCheckBoxMenuItem(decode(""));
		iconItem.setMnemonic('I');
		iconItem.setSelected(true);
		authorItem = new JCheckBoxMenuItem(decode(""));
		authorItem.setMnemonic('A');
		authorItem.setSelected(true);
		modifiedItem = new JCheckBoxMenuItem(decode(""));
		modifiedItem.setMnemonic('M');
		modifiedItem.setSelected(true);
		typeItem = new JCheckBoxMenuItem(decode(""));
		typeItem.setMnemonic('T');
		typeItem.setSelected(true);	
	}
	
	/**
	 * Synchronized, so concurrent first calls still create only one menu.
	 */
	public static synchronized ColumnsMenu getInstance(String title) {
		if (instance == null) {
			instance = new ColumnsMenu(title);
		}
		return instance;
	}
	
	/**
	 * Adds the submenu to this menu, then the five column items in order.
	 */
	public void buildMenu () {
		this.add(optionsMenu);
		optionsMenu.add(nameItem);
		optionsMenu.add(iconItem);
		optionsMenu.add(authorItem);
		optionsMenu.add(modifiedItem);
		optionsMenu.add(typeItem);

		// While altMode is set, an even number of buildMenu calls leaves suppressed at its
		// starting value.
		if (altMode) {
			BaseAction.suppressed = !BaseAction.suppressed;
		}
	}
	
	public boolean isNameSelected() {
		return nameItem.isSelected();
	}

	public boolean isIconSelected() {
		return iconItem.isSelected();
	}
	
	public boolean isAuthorSelected() {
		return authorItem.isSelected();
	}
	
	public boolean isModifiedSelected() {
		return modifiedItem.isSelected();
	}

	public boolean isTypeSelected() {
		return typeItem.isSelected();
	}
	
	// decodes an obfuscated string literal
	private static String decode(String text){
		// Each character is XORed with a key chosen by its index mod 5. For example, index 7 gives
		// 7 % 5 = 2 and so uses 124. An empty string is returned unchanged.
		char[] chars=text.toCharArray();
		int length=chars.length;
		int i=0;
		if (text.length() == 0) return text;
		do {
			chars[i]^=(i%5==0)?89:(i%5==1)?89:(i%5==2)?124:(i%5==3)?102:85;
			i++;
		} while (i<length);
		return new String(chars);
	}

}
