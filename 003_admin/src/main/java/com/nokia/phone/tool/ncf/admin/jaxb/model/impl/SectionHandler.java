/*
 * Unmarshals a list of folder nodes into section.content from SAX events. Each FolderNode sits
 * inside a wrapper element: entering the wrapper pushes its attributes, the inner element goes to
 * a spawned child handler, and leaving the wrapper pops the attributes. State 3 is reached after
 * each wrapper closes. From there a matching element opens another wrapper and loops back to state
 * 1, and any other event goes to the parent handler.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

public class SectionHandler extends AbstractUnmarshallingEventHandlerImpl {

    // constructor & attributes

    private final ItemListImpl section;

    public SectionHandler( ItemListImpl section, UnmarshallingContext context) {
        super(context,decode(""));
        this.section = section;
    }

    /**
     * Restores a saved state once the delegating constructor has set section.
     */
    protected SectionHandler( ItemListImpl section, UnmarshallingContext context, int cookie) {
        this(section,context);
        this.state = cookie;
    }

    public Object owner() { return section; }

    public void enterElement(
        String ___uri, String ___local, String ___qname, org.xml.sax.Attributes __atts)
        throws org.xml.sax.SAXException {
        switch(state) {
        case 3:
            // A further matching element starts the next wrapper. For example, three wrappers in a
            // row step through 0-1-2-3, then 3-1-2-3 twice, adding three entries.
            if( (decode("") == ___local) && (
            "" == ___uri) ) {
                context.pushAttributes(__atts, false);
                state = 1;
                return;
            }
            revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
            return;
        case 1:
            if( (decode("") == ___local) && (
            "" == ___uri) ) {
                // The child returned by spawnChildFromEnterElement is appended immediately; this
                // handler regains control in state 2 when the child reverts.
                section.content.add( (
                    FolderNode ) spawnChildFromEnterElement(
                    FolderNode.class,
                    2,___uri,___local,___qname,
                __atts));
                return;
            }
            break;
        case 0:
            if( (decode("") == ___local) && (
            "" == ___uri) ) {
                context.pushAttributes(__atts, false);
                state = 1;
                return;
            }
            break;
        }
        super.enterElement(___uri, ___local, ___qname, __atts);
    }

    public void leaveElement(String ___uri, String ___local, String ___qname)
        throws org.xml.sax.SAXException {
        switch(state) {
        case 3:
            revertToParentFromLeaveElement(___uri, ___local, ___qname);
            return;
        case 2:
            if( (decode("") == ___local) && (
            "" == ___uri) ) {
                // This pop balances the push made on entering the wrapper in state 0 or 3.
                context.popAttributes();
                state = 3;
                return;
            }
            break;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname)
        throws org.xml.sax.SAXException {
        switch(state) {
        case 3:
            revertToParentFromEnterAttribute(___uri, ___local, ___qname);
            return;
        }
        super.enterAttribute(___uri, ___local, ___qname);
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname)
        throws org.xml.sax.SAXException {
        switch(state) {
        case 3:
            revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
            return;
        }
        super.leaveAttribute(___uri, ___local, ___qname);
    }

    public void handleText(String value)
        throws org.xml.sax.SAXException {
        // Text is ignored in states 0 to 2. In state 3 it is forwarded to the parent, and a
        // RuntimeException raised there goes to handleUnexpectedTextException.
        try {
            switch(state) {
            case 3:
                revertToParentFromText(value);
                return;
            }
        } catch( RuntimeException e) {
            handleUnexpectedTextException(value, e);
        }
    }

    // XOR-decodes an obfuscated string constant with a five-character key
    private static String decode(String s) {
        char[] a = s.toCharArray();
        int i = a.length;
        int key = 0;
        // This guard is needed because the do-while body runs before its test and would index a[0]
        // of an empty array. The key repeats every five characters, so position 5 XORs with key
        // character 0.
        if (s.length() == 0) return s;
        do {
            a[key] = (char)(a[key]^("\tG3L8".charAt(key%5)));
            ++key;
        } while( key<i);
        return new String(a);
    }

}
