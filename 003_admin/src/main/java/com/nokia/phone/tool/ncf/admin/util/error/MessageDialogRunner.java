/*
 * Wraps one message in a Runnable that, when run, shows a modal error dialog over the application
 * frame, titled with the main title resource. The message is fixed at construction.
 */
package com.nokia.phone.tool.ncf.admin.util.error;

import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;

import javax.swing.JOptionPane;

final class MessageDialogRunner implements Runnable
{
	private final String message;
	
	MessageDialogRunner(String a_message)
	{
		message = a_message;
	}
	
	@Override
	public void run() 
	{
		JOptionPane.showMessageDialog(
				NCFCoreResources.getApplicationFrame(),
				message,
				CCResources.getStringResource(CCResourceConstants.MAIN_TITLE),
				JOptionPane.ERROR_MESSAGE);
	}
}
