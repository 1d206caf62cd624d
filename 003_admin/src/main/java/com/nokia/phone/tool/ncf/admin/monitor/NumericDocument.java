/*
 * A plain text document for the monitor dialog's number fields. It accepts only insertions that
 * parse as an int and keeps the text within maxLength characters.
 */
package com.nokia.phone.tool.ncf.admin.monitor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NumericDocument extends PlainDocument {
// Instance variables .....................................................................................................
	private int maxLength = 4;
    private final MonitorSettingsDialog owner;
// Constructors ..........................................................................................................
	public NumericDocument( MonitorSettingsDialog owner ) {
        this.owner = owner;        
    }

	public NumericDocument( MonitorSettingsDialog owner, int maxLength ) {
        this.owner = owner;        
		this.maxLength = maxLength;

        if (this.maxLength < 0) {
			this.maxLength = 0;
		}
	}

// Methods ...............................................................................................................
	//override from PlainDocument
	public void insertString( int offset, String str, AttributeSet attr ) throws BadLocationException {
		String text = null;

		// Once the text already holds maxLength characters, every insertion is dropped.
		if (maxLength != 0 && 0 <= getLength() - maxLength) {
			return;
		}

		try {
			// The whole inserted string must parse as an int, so letters, spaces or a lone minus
			// sign are dropped. The parsed form is what gets inserted, so 007 becomes 7.
			text = new Integer( str ).toString();
		} catch ( NumberFormatException nfe ) {
			return;
		}

		// cut the inserted text so the document does not exceed maxLength
		if (maxLength != 0 && getLength() + text.length() > maxLength) {
			// Example: with maxLength 5 and 3 characters present, inserting 1234 keeps only 12.
			text = text.substring( 0, maxLength - getLength() );
		}

		super.insertString( offset, text, attr );
	}
}
