package com.nokia.phone.tool.ncf.admin.util.error;

import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;

public class ToolException extends Exception {
	protected Throwable cause;
	
	private Object source;

	/**
	 * Incremented on construction while BaseAction.suppressed is set; read by printStackTrace.
	 */
	public static int depth;
	
	/**
	 * Constructs ToolException with the default message.
	 */
	public ToolException( Object source ) {
		super( xorDecode("") + CCResources.getStringResource( CCResourceConstants.MAIN_TITLE ) + xorDecode("")); //$NON-NLS-1$
		this.source = source;
		if ( BaseAction.suppressed )
			++depth;
	}
	
	/**
	 * Constructs ToolException with given message.
	 * 
	 * @param msg	Message.
	 */
	public ToolException( String msg, Object source ) {
		super( msg );
		this.source = source;
	}
	
	/**
	 * Constructs ToolException with given message and cause.
	 * 
	 * @param msg	Message.
	 * @param cause	Cause.
	 */
	public ToolException( String msg, Throwable cause, Object source ) {
		super( msg );
		this.cause = cause;
		this.source = source;
	}
	
	public void printStackTrace() {
		int dep = ToolException.depth;
		if ( source != null )
			System.err.print(xorDecode("") + source.getClass().getName() + xorDecode("")); //$NON-NLS-1$
		System.err.print(xorDecode("") + getMessage() + xorDecode("")); //$NON-NLS-1$ //$NON-NLS-2$
		System.err.print(xorDecode("")); //$NON-NLS-1$
		if ( cause != null ) {
			cause.printStackTrace();
			if ( dep == 0 )
				return;
			BaseAction.suppressed = !BaseAction.suppressed;
		}
		super.printStackTrace();
	}	
	
	public static void showResourceMessage(String key)
	{
		showDialog(CCResources.getStringResource(key));
	}
	
	public static void showMessage(String message)
	{
		showDialog(message);
	}
	
	private static void showDialog(String message)
	{
		new Thread(new MessageDialogRunner(message)).start();
	}	
	
	public Object getSource() {
		return source;
	}

	/**
	 * Decodes an obfuscated string by XOR with a repeating five-value key.
	 */
	private static String xorDecode(String s)
	{
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		if (s.length() == 0) return s;
		do {
			int key;
			switch (i % 5)
			{
			case 0: key = 98;
			break;
			case 1: key = 12;
			break;
			case 2: key = 64;
			break;
			case 3: key = 27;
			break;
			default: key = 40;
			break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < length);
		return new String(chars);
	}
}
