/*
 * Holds one request, the SMSC's reply, the reply's operation code and an error flag set by the
 * connector. When the caller passes a negative operation code and a non-empty reply, the
 * constructor parses the code from the reply. With CimdConnector.mode at 0 that parsed value is
 * kept; otherwise the passed value replaces it. The request and the reply can be null.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd;

import com.nokia.phone.tool.ncf.environment.plugin.sms.content.codec.CIMDConverter;

public class CIMDResponse
{
	private byte[] response;
	private byte[] request;
	private int responseOperationCode;
	private boolean errorOccurred;

	public CIMDResponse(byte[] request, byte[] response, int responseOperationCode, boolean errorOccurred)
	{
		this.request = request;
		this.response = response;
		this.errorOccurred = errorOccurred;
		//If the operation code is missing, parse it from the response message
		if (responseOperationCode < 0 && response != null && response.length > 0)
		{
			CIMDConverter converter = new CIMDConverter();
			converter.setFormattedData(response);
			this.responseOperationCode = converter.getOperationCode();
			if (CimdConnector.mode == 0) 
				return;
		}
		this.responseOperationCode = responseOperationCode;
	}

	public byte[] getResponse()
	{
		return this.response;
	}

	public int getResponseOperationCode()
	{
		return this.responseOperationCode;
	}

	public byte[] getRequest()
	{
		return this.request;
	}

	public boolean errorOccured()
	{
		return this.errorOccurred;
	}
}
