/*
 * Fills a CIMDServerDataTypeImpl from SAX events with a linear state machine that reads four child
 * elements in a fixed order. Each element goes through three steps: on enter its attributes are
 * pushed, its text is stored into a field, and on leave the attributes are popped. States 0–2
 * handle the SMSC host, 3–5 the port, 6–8 the user id and 9–11 the password, and each value is
 * stored as the string it arrives as. State 12 is the end state, where every further event is
 * handed back to the parent handler. Events that match no expected step fall through to the base
 * class.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CIMDServerUnmarshallingHandler extends AbstractUnmarshallingEventHandlerImpl {
	/**
	 * Target object whose four string fields are written by the setters; owner() also returns it.
	 */
	private final CIMDServerDataTypeImpl dataType;

	public CIMDServerUnmarshallingHandler(CIMDServerDataTypeImpl _dataType, UnmarshallingContext _context) {
		super(_context, unscrambleCimdText(""));
		dataType = _dataType;
	}

	/**
	 * Lets a caller resume parsing partway through; for example, startState 6 skips host and port
	 * and waits for the user-id element.
	 */
	protected CIMDServerUnmarshallingHandler(CIMDServerDataTypeImpl _dataType, UnmarshallingContext _context, int startState) {
		this(_dataType, _context);
		state = startState;
	}

	public Object owner() {
		return dataType;
	}

	/**
	 * Each match pushes the element's attributes and moves to the text state of that field: 0→1
	 * host, 3→4 port, 6→7 user id, 9→10 password. Names and namespaces are matched by reference
	 * equality, not by equals().
	 */
	public void enterElement(String ___uri, String ___local, String ___qname, Attributes ___atts) throws SAXException {
		switch (state) {
		case 0:
			if ((unscrambleCimdText("")==___local)&&(CIMDServerConstants.EMPTY_STRING==___uri)) {
				context.pushAttributes(___atts,true);
				state = 1;
				return;
			}
			break;
		case 3:
			if ((unscrambleCimdText("")==___local)&&(CIMDServerConstants.EMPTY_STRING==___uri)) {
				context.pushAttributes(___atts,true);
				state = 4;
				return;
			}
			break;
		case 6:
			if ((unscrambleCimdText("")==___local)&&(CIMDServerConstants.EMPTY_STRING==___uri)) {
				context.pushAttributes(___atts,true);
				state = 7;
				return;
			}
			break;
		case 9:
			if ((unscrambleCimdText("")==___local)&&(CIMDServerConstants.EMPTY_STRING==___uri)) {
				context.pushAttributes(___atts,true);
				state = 10;
				return;
			}
			break;
		case 12:
			// Once the password element has closed, any new element belongs to the parent, so the
			// event is passed back with control.
			revertToParentFromEnterElement(___uri,___local,___qname,___atts);
			return;
		}
		// The element is not expected in the current state, so the base class decides how to
		// report it.
		super.enterElement(___uri,___local,___qname,___atts);
	}

	/**
	 * Closing a field element pops the attributes pushed on entry and advances to the next field's
	 * start state: 2→3, 5→6, 8→9, 11→12.
	 */
	public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
		switch (state) {
		case 2:
			if ((unscrambleCimdText("")==___local)&&(CIMDServerConstants.EMPTY_STRING==___uri)) {
				context.popAttributes();
				state = 3;
				return;
			}
			break;
		case 5:
			if ((unscrambleCimdText("")==___local)&&(CIMDServerConstants.EMPTY_STRING==___uri)) {
				context.popAttributes();
				state = 6;
				return;
			}
			break;
		case 8:
			if ((unscrambleCimdText("")==___local)&&(CIMDServerConstants.EMPTY_STRING==___uri)) {
				context.popAttributes();
				state = 9;
				return;
			}
			break;
		case 11:
			if ((unscrambleCimdText("")==___local)&&(CIMDServerConstants.EMPTY_STRING==___uri)) {
				context.popAttributes();
				state = 12;
				return;
			}
			break;
		case 12:
			revertToParentFromLeaveElement(___uri,___local,___qname);
			return;
		}
		super.leaveElement(___uri,___local,___qname);
	}

	/**
	 * Attributes are passed to the parent only in the final state; in every other state the base
	 * class handles them.
	 */
	public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
		switch (state) {
		case 12:
			revertToParentFromEnterAttribute(___uri,___local,___qname);
			return;
		}
		super.enterAttribute(___uri,___local,___qname);
	}

	public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
		switch (state) {
		case 12:
			revertToParentFromLeaveAttribute(___uri,___local,___qname);
			return;
		}
		super.leaveAttribute(___uri,___local,___qname);
	}

	/**
	 * Each text event stores one value and advances one state; for example, in state 4 the text
	 * becomes smscPort and the state becomes 5, where only the closing tag is expected. Text
	 * arriving in any state without a case, such as 2 or 5, is ignored.
	 */
	public void handleText(String value) throws SAXException {
		try {
			switch (state) {
			case 1:
				setSmscHost(value);
				state = 2;
				return;
			case 4:
				setSmscPort(value);
				state = 5;
				return;
			case 7:
				setUserId(value);
				state = 8;
				return;
			case 10:
				setPassword(value);
				state = 11;
				return;
			case 12:
				revertToParentFromText(value);
				return;
			}
		} catch (RuntimeException e) {
			handleUnexpectedTextException(value,e);
			return;
		}
	}

	/**
	 * All four setters share this shape: a plain field assignment wrapped so that any exception
	 * goes through the base class conversion-error path.
	 */
	private void setPassword(String v) throws SAXException {
		try {
			dataType.password = v;
		} catch (Exception e) {
			handleParseConversionException(e);
		}
	}

	private void setSmscPort(String v) throws SAXException {
		try {
			dataType.smscPort = v;
		} catch (Exception e) {
			handleParseConversionException(e);
		}
	}

	private void setSmscHost(String v) throws SAXException {
		try {
			dataType.smscHost = v;
		} catch (Exception e) {
			handleParseConversionException(e);
		}
	}

	private void setUserId(String v) throws SAXException {
		try {
			dataType.userId = v;
		} catch (Exception e) {
			handleParseConversionException(e);
		}
	}

	public static int parseDepth = 0;
	/**
	 * Returns the input with each character XORed by a key chosen by its index modulo 5, where
	 * index 4 keeps the default key; for example, index 7 gives 7 % 5 = 2 and selects 0x7B. Empty
	 * input is returned before the do-while, which would otherwise touch ch[0].
	 */
	private static String unscrambleCimdText(String scrambledStr) {
		    // XOR-decodes a scrambled literal with a five-value repeating key.
		    char[] ch = scrambledStr.toCharArray();
		    
		    final int len = ch.length;
		    int i = 0;
		    if (scrambledStr.length() == 0) return scrambledStr;
		    do {
		        int key = 0x24;
		        
		        switch(i % 5) {
		        case 0:
		            key = 0x2D;
		            break;
		        case 1:
		            key = 0x08;
		            break;
		        case 2:
		            key = 0x7B;
		            break;
		        case 3:
		            key = 123;
		            break;
		        }
		        ch[i] = (char)(ch[i] ^ key);
		        i++;
		    } while (i < len);
		    return new String(ch);
		}
}
