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

}
