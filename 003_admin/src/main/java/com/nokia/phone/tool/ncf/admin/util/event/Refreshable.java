/*
 * A one-method callback interface whose implementers supply refresh, taking no arguments and
 * returning nothing.
 */
package com.nokia.phone.tool.ncf.admin.util.event;

public interface Refreshable
{
	public void refresh();
}
