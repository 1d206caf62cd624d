package com.nokia.phone.tool.ncf.admin.help;

import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.JHelpNavigator;
import javax.help.JHelpTOCNavigator;
import javax.swing.JDialog;

/**
 * This is the Dialog which navigates the online help.
 * It navigates the .hs-file specified by resource-key HELP_HS.
 */
public class HelpDialog extends JDialog {

	private static JHelp help;
	
	public static boolean showing;

	private static HelpDialog instance = new HelpDialog();

	/**
	 * Returns the instance of this singleton dialog.
	 * @return the help dialog
	 */
	public static HelpDialog getInstance() {
		return instance;
	}

	/**
	 * Initializes this dialog: .hs-file-path, toolbar, navigation and size.
	 * See javadoc of JHelp for further info.
	 */
	private HelpDialog() {
		try {
			setTitle(decode(""));
			setModal(false);
			setResizable(true);

			URL helpSetURL = null;
			helpSetURL = new File (CCResources.getStringResource(CCResourceConstants.HELP_HS)).toURL();
			HelpSet hs = new HelpSet(getClass().getClassLoader(), helpSetURL);

			// Create and add helpviewer
			help = new JHelp(hs);
			help.setCurrentID(decode(""));
			help.setToolbarDisplayed(false);

			this.getContentPane().add(help);

			Enumeration helpNavigators = help.getHelpNavigators();
			while (helpNavigators.hasMoreElements()) {
				JHelpNavigator navigator = (JHelpNavigator) helpNavigators
						.nextElement();
				// keep only the table of contents navigator
				if (navigator instanceof JHelpTOCNavigator)
					continue;
				help.removeHelpNavigator(navigator);
			}

			setSize(600, 600);

			//center dialog
			Dimension da = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((da.width - this.getWidth()) / 2,
					(da.height - this.getHeight()) / 2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showTopic(String topic) {
		help.setCurrentID(topic);
	}

	// decodes an obfuscated string literal
	private static String decode(String text){
		char[] chars=text.toCharArray();
		int length=chars.length;
		int i=0;
		if (text.length() == 0) return text;
		do {
			chars[i]^=(i%5==0)?33:(i%5==1)?66:(i%5==2)?54:(i%5==3)?91:87;
			i++;
		} while (i<length);
		return new String(chars);
	}
}
