package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file.handlergenerated;

/**
 * Java content interface for complex type FileCommunicationHandlerDataType.
 * <p>
 * The following schema fragment specifies the expected content contained within this Java content interface.
 * <p>
 * 
 * <pre>
 * &lt;complexType name="FileCommunicationHandlerDataType"&gt;
 * &lt;complexContent&gt;
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 * &lt;attribute name="fileNamePrefix" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;attribute name="fileExtension" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;attribute name="inputFileName" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;attribute name="outputFileName" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 * &lt;/restriction&gt;
 * &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
public interface FileCommunicationHandlerDataType {

	/**
	 * Gets the value of the fileNamePrefix property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getFileNamePrefix();

	/**
	 * Sets the value of the fileNamePrefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setFileNamePrefix(String value);

	/**
	 * Gets the value of the fileExtension property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getFileExtension();

	/**
	 * Sets the value of the fileExtension property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setFileExtension(String value);

	/**
	 * Gets the value of the inputFileName property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getInputFileName();

	/**
	 * Sets the value of the inputFileName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setInputFileName(String value);

	/**
	 * Gets the value of the outputFileName property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getOutputFileName();

	/**
	 * Sets the value of the outputFileName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setOutputFileName(String value);

	/**
	 * Gets the value of the inbox property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getInbox();

	/**
	 * Sets the value of the inbox property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setInbox(String value);

	/**
	 * Gets the value of the inboxFileNamePrefix property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getInboxFileNamePrefix();

	/**
	 * Sets the value of the inboxFileNamePrefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setInboxFileNamePrefix(String value);

	/**
	 * Gets the value of the inboxFileExtension property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getInboxFileExtension();

	/**
	 * Sets the value of the inboxFileExtension property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setInboxFileExtension(String value);

	/**
	 * Gets the value of the outbox property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getOutbox();

	/**
	 * Sets the value of the outbox property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setOutbox(String value);

	/**
	 * Gets the value of the outboxFileNamePrefix property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getOutboxFileNamePrefix();

	/**
	 * Sets the value of the outboxFileNamePrefix property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setOutboxFileNamePrefix(String value);

	/**
	 * Gets the value of the outboxFileExtension property.
	 * 
	 * @return possible object is {@link String }
	 */
	String getOutboxFileExtension();

	/**
	 * Sets the value of the outboxFileExtension property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 */
	void setOutboxFileExtension(String value);

}
