/*
 * Drives the reading of one wrapping element as a small state machine over SAX-style events. State
 * 0 expects the outer element and pushes its attributes on the context. State 1 hands the nested
 * element to a CIMDServerUnmarshallingHandler filling the same target, which resumes here in state
 * 2. Leaving the outer element pops the attributes and enters state 3, where every later event is
 * passed back to the parent handler.
 */
package com.nokia.phone.tool.ncf.environment.plugin.sms.communication.cimd.servergenerated.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CIMDServerDataHandler extends AbstractUnmarshallingEventHandlerImpl {

	private final CIMDServerDataImpl dataImpl;

	public CIMDServerDataHandler(CIMDServerDataImpl target, UnmarshallingContext context) {
		super(context, decodeString(""));
		dataImpl = target;
	}

	/**
	 * Starting at state 3, for example, sends the very next event straight to the parent.
	 */
	protected CIMDServerDataHandler(CIMDServerDataImpl target, UnmarshallingContext context, int startState) {
		this(target, context);
		state = startState;
	}

	public Object owner() {
		return dataImpl;
	}

	public void enterElement(String ___uri, String ___local, String ___qname, Attributes __atts)
			throws SAXException {
		switch (state) {
		case 0:
			if (decodeString("") == ___local && "" == ___uri) {
				context.pushAttributes(__atts, false);
				state = 1;
				return;
			}
			break;
		case 1:
			if (decodeString("") == ___local && "" == ___uri) {
				CIMDServerDataImpl target = dataImpl;
				// The child writes into the same target, and control comes back to this handler
				// with state set to 2.
				spawnHandlerFromEnterElement((new CIMDServerUnmarshallingHandler(target, context)), 2, ___uri,
						___local, ___qname, __atts);
				return;
			}
			break;
		case 3:
			revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
			return;
		default:
			break;
		}
		super.enterElement(___uri, ___local, ___qname, __atts);
	}

	public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
		switch (state) {
		case 2:
			if (decodeString("") == ___local && "" == ___uri) {
				// Pops what state 0 pushed, keeping the context's attribute stack balanced.
				context.popAttributes();
				state = 3;
				return;
			}
			break;
		case 3:
			revertToParentFromLeaveElement(___uri, ___local, ___qname);
			return;
		default:
			break;
		}
		super.leaveElement(___uri, ___local, ___qname);
	}

	public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
		switch (state) {
		case 3:
			revertToParentFromEnterAttribute(___uri, ___local, ___qname);
			return;
		}
		super.enterAttribute(___uri, ___local, ___qname);
	}

	public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
		switch (state) {
		case 3:
			revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
			return;
		}
		super.leaveAttribute(___uri, ___local, ___qname);
	}

	public void handleText(String value) throws SAXException {
		try {
			switch (state) {
			case 3:
				// Case 3 falls into default's break, so text in any other state is ignored.
				revertToParentFromText(value);
			default:
				break;
			}
			return;
		} catch (RuntimeException e) {
			handleUnexpectedTextException(value, e);
		}
	}

	/**
	 * XORs each character with a five-character key cycled by position, so character 7 uses
	 * key[2]; empty input is returned unchanged.
	 */
	private static String decodeString(String text)
	{
		char key[] = { '7', '7', 'I', '\002', '>' };
		char outArray[] = text.toCharArray();
		int i = 0;
		int len = outArray.length;
		if (text.length() == 0) return text;
		do {
			outArray[i] = (char)((long)outArray[i] ^ (long)key[i % 5]);
			i++;
		} while (i < len);
		return new String(outArray);
	}
}
