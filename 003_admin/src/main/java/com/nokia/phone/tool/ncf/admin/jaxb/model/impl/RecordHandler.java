/*
 * Unmarshals one folder node from SAX events through an int state machine, writing into the
 * FolderNode it owns. It first reads an element's text into folder.text. It then collects
 * ProductNode children into folder.elements and FolderNode children into folder.children, each
 * inside a wrapper element whose attributes are pushed on entry and popped on exit. Spawned
 * children hand control back in states 5 and 8, and state 9 finishes the record by reverting
 * unmatched events to the parent. Several methods loop over the switch so that a state change made
 * in one case is re-dispatched within the same event.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

public class RecordHandler extends AbstractUnmarshallingEventHandlerImpl {

    // constructor & attributes

    private final FolderNode folder;

    public RecordHandler( FolderNode folder, UnmarshallingContext context) {
        super(context,decode(""));
        this.folder = folder;
    }

    /**
     * Restores a saved state after the delegating constructor has set folder.
     */
    protected RecordHandler( FolderNode folder, UnmarshallingContext context, int cookie) {
        this(folder,context);
        this.state = cookie;
    }

    public Object owner() { return folder; }

    public void enterElement(
        String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
        throws org.xml.sax.SAXException {
        while( true) {
            switch(state) {
            case 0:
                if( (decode("") == ___local) && (
                "" == ___uri) ) {
                    // The opening element's attributes are pushed here; they are popped in state
                    // 2, after state 1 has read its text.
                    context.pushAttributes(__atts, true);
                    state = 1;
                    return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            case 3:
                break;
            case 4:
                if( (decode("") == ___local) && (
                "" == ___uri) ) {
                    // spawnChildFromEnterElement builds the child from ProductNode.class and
                    // passes it the current start tag; this handler resumes in state 5 when the
                    // child reverts.
                    folder.elements.add( (
                        ProductNode ) spawnChildFromEnterElement(
                        ProductNode.class,
                        5,___uri,___local,___qname,
                    __atts));
                    return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            case 6:
                // State 6 follows a closed product wrapper. A matching element opens another
                // product wrapper (state 4), the second check opens a folder wrapper (state 7),
                // and anything else ends the product part.
                if( (decode("") == ___local) && (
                "" == ___uri) ) {
                    context.pushAttributes(__atts, false);
                    state = 4;
                    return;
                }
                if( (decode("") == ___local) && (
                "" == ___uri) ) {
                    context.pushAttributes(__atts, false);
                    state = 7;
                    return;
                }
                // When ProductNode.revision is nonzero, break jumps to the check after the switch,
                // which can still open a product wrapper. When it is zero, continue reruns the
                // switch in state 9, so the element either opens a folder wrapper or goes to the
                // parent.
                state = 9;
                if( (ProductNode.revision!=0) ) break;
                continue;
            case 7:
                if( (decode("") == ___local) && (
                "" == ___uri) ) {
                    // Each nested FolderNode is built by its own child handler and appended in
                    // document order; control returns here in state 8.
                    folder.children.add( (
                        FolderNode ) spawnChildFromEnterElement(
                        FolderNode.class,
                        8,___uri,___local,___qname,
                    __atts));
                    return;
                }
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            case 9:
                // Between folder wrappers, a matching element opens another one; any other element
                // ends this record and is replayed on the parent.
                if( (decode("") == ___local) && (
                "" == ___uri) ) {
                    context.pushAttributes(__atts, false);
                    state = 7;
                    return;
                }
                revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                return;
            default:
                super.enterElement(___uri, ___local, ___qname, __atts);
                return;
            }
            // reached from state 3, or from state 6 when the flag is set
            if( (decode("") == ___local) && (
            "" == ___uri) ) {
                // This check after the switch serves state 3 and state 6 when revision is nonzero.
                // A match opens the product wrapper; otherwise the outer loop ends and the element
                // goes to the superclass.
                context.pushAttributes(__atts, false);
                state = 4;
                return;
            }
            break;
        }
        super.enterElement(___uri, ___local, ___qname, __atts);
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws org.xml.sax.SAXException {
        // leaveElement mirrors enterElement. State 2 closes the text element, state 5 closes a
        // product wrapper, and state 8, through the check after the switch, closes a folder
        // wrapper into state 9.
        while( true) {
            switch(state) {
            case 2:
                if( (decode("") == ___local) && (
                "" == ___uri) ) {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            case 5:
                if( (decode("") == ___local) && (
                "" == ___uri) ) {
                    context.popAttributes();
                    state = 6;
                    return;
                }
                super.leaveElement(___uri, ___local, ___qname);
                return;
            case 6:
                // An end tag right after a product wrapper sets state 9. With revision zero the
                // loop reruns and reverts to the parent; otherwise the check after the switch may
                // pop attributes and stay in 9.
                state = 9;
                if( (ProductNode.revision!=0) ) break;
                continue;
            case 8:
                break;
            case 9:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;
            default:
                super.leaveElement(___uri, ___local, ___qname);
                return;
            }
            // reached from state 8, or from state 6 when the flag is set
            if( (decode("") == ___local) && (
            "" == ___uri) ) {
                context.popAttributes();
                state = 9;
                return;
            }
            break;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws org.xml.sax.SAXException {
        // An attribute in state 6 or 9 always ends in revertToParentFromEnterAttribute. Case 6
        // either continues into a fresh pass at case 9 or falls through to it directly.
        do
            switch(state) {
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                return;
            case 6:
                state = 9;
                if( (ProductNode.revision!=0) ) continue;
            case 9:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            }
        while( true);
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws org.xml.sax.SAXException {
        // Uses the same routing as enterAttribute, applied to attribute ends.
        do
            switch(state) {
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
            case 6:
                state = 9;
                if( (ProductNode.revision!=0) ) continue;
            case 9:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
            }
        while( true);
    }

    public void handleText(String value)
        throws org.xml.sax.SAXException {
        // Text in state 1 becomes folder.text and moves the state to 2, text in states 6 and 9
        // reverts to the parent, and text in other states is dropped. A RuntimeException is
        // reported and the call returns, so the loop does not repeat.
        do
            try {
                switch(state) {
                default:
                    return;
                case 1:
                    setText(value);
                    state = 2;
                    return;
                case 6:
                    state = 9;
                    if( (ProductNode.revision!=0) ) continue;
                case 9:
                    revertToParentFromText(value);
                    return;
                }
            } catch( RuntimeException e) {
                handleUnexpectedTextException(value, e);
                return;
            }
        while( true);
    }

    private void setText(String value)
        throws org.xml.sax.SAXException {
        try {
            // Any Exception raised while storing the value is passed to
            // handleParseConversionException instead of escaping.
            folder.text = value;
        } catch( Exception e) {
            handleParseConversionException(e);
        }
    }

    // XOR-decodes an obfuscated string constant with a five-character key
    private static String decode(String s) {
        char[] a = s.toCharArray();
        int i = a.length;
        int key = 0;
        // An empty input returns at once; without this guard the do-while would touch a[0] of an
        // empty array.
        if (s.length() == 0) return s;
        do {
            a[key] = (char)(a[key]^("}|sH#".charAt(key%5)));
            ++key;
        } while( key<i);
        return new String(a);
    }

}
