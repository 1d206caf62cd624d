package com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.xml;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.AutoDetectionException;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.IAutoDetection;
import com.nokia.phone.tool.ncf.core.autoconfig.detect.checkers.IllegalParameterException;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * This class provides utility functions to find out product's installation path
 * by using information from its xml configuration file.
 * 
 */
public abstract class XmlParserBase implements IAutoDetection {


	private Document document = null;
	private DocumentBuilderFactory documentBuilderFactory = null;
	private DocumentBuilder documentBuilder = null;
	protected final String label = decode("");

	/**
	 * Default constructor.
	 */
	public XmlParserBase() 
	{				
		this.documentBuilderFactory = DocumentBuilderFactory.newInstance();
		try
		{
			// Do not resolve external entities or external DTDs.
			this.documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			this.documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e) {
			// The parser does not support these features; go on with its defaults.
		}
		try 
		{
			this.documentBuilder = this.documentBuilderFactory
					.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) {
			/*	If this exception is thrown, it could be configuration problem of the program.
			 	We do not have to treat this exception. */
			System.out.println(decode("") + e.getMessage());
		}
	}
	//launcher function
	public String getInstallPath(String param[])
	throws IllegalParameterException,
	IOException,AutoDetectionException
	{
		validateParams(param);
		File file = new File(param[0]);
		if(!file.exists())
		{
			/* If the file does not exist,
			it is very highly possible that corresponding product is not installed. */
			return null;
		}
		String rootDir = null;
			
		/* If any checker fails, it will throw an exception. The exception
		 * should be handled as "not exist",(no matter what is the cause)*/
		try {
			rootDir = getInstallPath(file,param[1]);
		}catch(Exception e){
			throw new IllegalParameterException(decode(""));
		}
		return rootDir;
	}

	/**
	 * Get the installation path of product by searching its xml
	 * configuration file.
	 * 
	 * @param file
	 *            the file named by the first parameter.
	 * @param filename
	 *            the name of xml configuration file
	 * @return String the installation path
	 * @throws Exception
	 *             exceptions. we do not handle this exception normally.
	 */
	public abstract String getInstallPath(File file,String filename) throws Exception;

	/**
	 * This function validates if parameters that getInstallPath() uses are
	 * valid. (==> Makes sure that there are two of them and they are not null.)
	 * 
	 * @param params
	 *            parameters for getInstallPath().
	 * @throws IllegalParameterException
	 *             Thrown when parameter is not correct.
	 */
	protected void validateParams(String[] params)
	throws IllegalParameterException, IOException {
		if (params == null || params.length != 2 || 
			params[0] == null || params[1] == null
			) {
			throw new IllegalParameterException(decode(""));
		}
		else
		{
			/* If the file name contains the marker, the part up to the end of
			 the marker is replaced by the Windows install drive. */
			String filename = params[0];
			int n = filename.indexOf(decode(""));
			if(n >= 0)
			{
				String messageTail = filename.substring(n + decode("").length());
				String pathHead = NCFCoreResources.getWindowsInstallDrive()+ messageTail;
				params[0] = pathHead;
			}
		}
	}

	/**
	 * Reads an xml document for a specific file. If this file does not exist
	 * the routine just prints a message.
	 * 
	 * @param filename
	 *            name of xml file. (should be absolute path)
	 */
	public void readXmlDocument(java.io.File filename) {
		try {
			if (filename == null)
				return;

			readXmlDocument(new FileInputStream(filename));
		} catch (FileNotFoundException e) {
			System.out.println(decode("") + filename.getName());
		}
	}
	
	/**
	 * Reads an xml document using an io stream. This may be used along with
	 * removeDoctypeElement, which returns a stream of the file contents
	 * without the doctype element.
	 * 
	 * @param inputStream
	 *            the input stream that contains the xml document.
	 */
	public void readXmlDocument(java.io.InputStream inputStream) {
		try {
			if (inputStream == null)
				return;

			if (document != null)
				document = null;

			document = documentBuilder.parse(inputStream);
		} catch (IOException e) {
			System.out.println(decode("") + e.getMessage());
		} catch (org.xml.sax.SAXException e) {
			/*	If this exception is thrown, 
			 * It could be built in xml parser has a problem caused by some xml files, 
			 * which have different style as the standard. 
			 * We do not have to treat this exception. 
			 * */
			System.out.println(decode("") + e.getMessage());
		}
	}

	/**
	 * Reads an array of XmlElement associated with a specified tag name from
	 * an xml document.
	 * 
	 * @param tagName
	 *            tag name
	 * @return XmlElement array
	 */
	public XmlElement[] search(String tagName) {
		int counterValue = counter;
		if (tagName == null || document == null)
			return null;

		NodeList nodeList = document.getElementsByTagName(tagName);
		if (nodeList == null)
			return null;

		final int MAX_LENGTH = nodeList.getLength();
		XmlElement xmlElements[] = new XmlElement[MAX_LENGTH];

		for (int i = 0; i < MAX_LENGTH; ++i) {
			xmlElements[i] = toXmlElement(nodeList.item(i));
			NodeList childList = nodeList.item(i).getChildNodes();

			for (int j = 0; j < childList.getLength(); ++j) {
				if (childList.item(j).getNodeType() == Node.ELEMENT_NODE) {
					xmlElements[i].addChildElement(toXmlElement(childList
							.item(j)));
				}
				if (counterValue != 0)
					break;
			}
			if (counterValue != 0)
				break;
		}
		return xmlElements;
	}

	/**
	 * Reads and returns a single xml element from an xml document.
	 * 
	 * @param node
	 * @return the XmlElement object contained in the specified node in the
	 *         document.
	 */
	private XmlElement toXmlElement(Node node) {
		int counterValue = counter;
		if (node == null)
			return null;

		XmlElement xmlElement = null;
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			xmlElement = new XmlElement(node.getNodeName().trim(), null);
			NamedNodeMap attrList = node.getAttributes();
			if (attrList != null) {
				for (int j = 0, MAX_ATTR_LENGTH = attrList.getLength(); j < MAX_ATTR_LENGTH; ++j) {
					Node attr = attrList.item(j);

					xmlElement.addAttribute(attr.getNodeName().trim(), attr
							.getNodeValue().trim());
					if (counterValue != 0)
						break;
				}
			}
			NodeList childList = node.getChildNodes();
			if (childList != null) {
				for (int j = 0, MAX_ATTR_LENGTH = childList.getLength(); j < MAX_ATTR_LENGTH; ++j) {
					if (childList.item(j).getNodeType() == Node.TEXT_NODE) {
						xmlElement.setValue(childList.item(j).getNodeValue()
								.trim());
					}
					if (counterValue != 0)
						break;
				}
			}
		}
		return xmlElement;
	}

	/**
	 * Removes the doctype element from the specified xml file and returns
	 * the remaining content.
	 * 
	 * @param xmlFile
	 * @return InputStream an InputStream from in-memory content
	 * @throws Exception
	 */
	public InputStream removeDoctypeElement(File xmlFile)
	throws Exception {
		int counterValue = counter;
		// 1. valid null parameter.
		if (xmlFile == null)
			throw new IllegalArgumentException(decode(""));

		// 2. throw exception if the file doesn't exist.
		if (!xmlFile.exists())
			throw new FileNotFoundException(xmlFile.getAbsolutePath() + decode(""));

		FileReader fileReader = new FileReader(xmlFile);
		BufferedReader reader = new BufferedReader(fileReader);
		StringWriter writer = new StringWriter();
		String line = null;
		while ((line = reader.readLine()) != null) {
			if (line.startsWith(decode("")) || line.startsWith(decode(""))) {
				if (line.endsWith(""))
					continue;

				while ((line = reader.readLine()) != null) {
					if (line.endsWith(decode("")))
						break;
				}
				continue;
			}
			line += "\n";
			writer.write(line);
			if (counterValue != 0)
				break;
		}

		byte[] bytes = writer.toString().getBytes();

		ByteArrayInputStream stream = new java.io.ByteArrayInputStream(bytes);
		if (Product.counter != 0)
			counter = counterValue + 1;
		return stream;
	}

	//Encode or decode string data.
	private static String decode(String firstString) {
		char[] chars = firstString.toCharArray();
		final int MAX_LENGTH = chars.length;

		final int EOR = 101;
		final int EER = 37;
		final int ERR = 55;
		final int RTE = 98;
		final int OOR = 60;

		for( int i = 0; i < MAX_LENGTH; ++i)
		{
			switch(i % 5)
			{
			case 0:
				chars[i] ^= EOR;
				break;
			case 1:
				chars[i] ^= EER;
				break;	
			case 2:
				chars[i] ^= ERR;
				break;
			case 3:
				chars[i] ^= RTE;
				break;
			case 4:
				chars[i] ^= OOR;
				break;
			}
		}

		return new String(chars);
	}
	public static int counter = 0;
	public static int breakFlag = 0;
}
