/*
 * SAX-driven handler that fills a ProductNode from six child elements read in a fixed order. The
 * inherited state field walks from 0 to 18. At 0, 3, 6, 9, 12 and 15 it expects a start tag and
 * pushes its attributes; at the next state it takes the element's text into one field; at the
 * state after that it expects the end tag and pops the attributes. State 18 means all six were
 * read, and every further event is handed back to the parent handler. Events that match no case go
 * to the base class.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.sun.xml.bind.WhiteSpaceProcessor;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemListElementUnmarshaller extends AbstractUnmarshallingEventHandlerImpl {

    public ItemListElementUnmarshaller(ProductNode obj, UnmarshallingContext context) {
        super(context, lookupText(""));
        // Keeps the ProductNode that every read method writes into.
        settings = obj;
    }

    /**
     * Lets a caller start in a later state. For example, 18 returns control to the parent on the
     * very next event.
     */
    protected ItemListElementUnmarshaller(ProductNode obj, UnmarshallingContext context, int startLocation) {
        this(obj, context);
        state = startLocation;
    }

    /**
     * The ProductNode being filled, reported as the owner of this handler.
     */
    public Object owner() {
        return settings;
    }

    /**
     * Only start tags arriving at the expected states are taken here. One arriving at, say, state
     * 1, where text is expected, falls through to super.enterElement.
     */
    public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs) throws SAXException {
        switch(state) {
            case 0:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.pushAttributes(attrs, ((true)));
                    state = 1;
                    return;
                }
                break;
            case 3:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.pushAttributes(attrs, ((true)));
                    state = 4;
                    return;
                }
                break;
            case 6:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.pushAttributes(attrs, ((true)));
                    state = 7;
                    return;
                }
                break;
            case 9:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.pushAttributes(attrs, ((true)));
                    state = 10;
                    return;
                }
                break;
            case 12:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.pushAttributes(attrs, ((true)));
                    state = 13;
                    return;
                }
                break;
            case 15:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.pushAttributes(attrs, ((true)));
                    state = 16;
                    return;
                }
                break;
            case 18:
                // Once all six elements are read, the next start tag belongs to the parent, so
                // both control and the event go back up.
                revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                return;
            default:
                break;
        }
        super.enterElement(___uri, ___local, ___qname, attrs);
    }

    public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
        // A closing tag pops what enterElement pushed, keeping the attribute stack balanced, and
        // moves to the state expecting the next child's start tag; for example, state 2 becomes 3.
        // If an element's text never arrives, its end tag comes in a text state such as 1, which
        // has no case here and goes to super.leaveElement.
        switch(state) {
            case 2:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 3;
                    return;
                }
                break;
            case 5:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 6;
                    return;
                }
                break;
            case 8:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 9;
                    return;
                }
                break;
            case 11:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 12;
                    return;
                }
                break;
            case 14:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 15;
                    return;
                }
                break;
            case 17:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.popAttributes();
                    state = 18;
                    return;
                }
                break;
            case 18:
                revertToParentFromLeaveElement(___uri, ___local, ___qname);
                return;
            default:
                break;
        }
        super.leaveElement(___uri, ___local, ___qname);
    }

    public void enterAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
        // Attributes are only acted on at state 18, where they belong to the parent; in every
        // other state the base class handles them.
        switch(state) {
            case 18:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                return;
        }
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
        switch(state) {
            case 18:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
        }
    }

    /**
     * Each text state advances by one, for example 1 to 2. Text in any unlisted state, such as
     * whitespace between tags, is dropped. A RuntimeException from a read method goes to
     * handleUnexpectedTextException.
     */
    public void handleText(String value) throws SAXException {
        try {
            switch(state) {
                // Element order fixes which field each text fills: state 1 sets title, 4 enabled,
                // 7 label, 10 name, 13 kind and 16 path. The read method names do not match these
                // fields.
                case 1:
                    readPath(value);
                    state = 2;
                    return;
                case 4:
                    readEnabled(value);
                    state = 5;
                    return;
                case 7:
                    readUrl(value);
                    state = 8;
                    return;
                case 10:
                    readName(value);
                    state = 11;
                    return;
                case 13:
                    readDescription(value);
                    state = 14;
                    return;
                case 16:
                    readSource(value);
                    state = 17;
                    return;
                case 18:
                    revertToParentFromText(value);
                    return;
                default:
                    return;
            }
        } catch (RuntimeException e) {
            handleUnexpectedTextException(value, e);
        }
    }

    /**
     * Whitespace is collapsed before parsing, so " true " becomes "true" and parses to true.
     * enabledSet is set only after the parse succeeds, so a failed value leaves it unchanged and
     * the exception goes to handleParseConversionException.
     */
    private void readEnabled(String value) throws SAXException {
        try {
            settings.enabled = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
            settings.enabledSet = (true);
        } catch (Exception e) {
            handleParseConversionException(e);
        }
    }

    /**
     * Stores the raw text, untrimmed, in kind. The other string readers below follow the same
     * pattern.
     */
    private void readDescription(String value) throws SAXException {
        try {
            settings.kind = value;
        } catch (Exception e) {
            handleParseConversionException(e);
        }
    }

    /**
     * Text of the first element (state 1) goes unchanged into title.
     */
    private void readPath(String value) throws SAXException {
        try {
            settings.title = value;
        } catch (Exception e) {
            handleParseConversionException(e);
        }
    }

    /**
     * Text of the third element (state 7) goes unchanged into label.
     */
    private void readUrl(String value) throws SAXException {
        try {
            settings.label = value;
        } catch (Exception e) {
            handleParseConversionException(e);
        }
    }

    /**
     * Text of the fourth element (state 10) goes unchanged into name.
     */
    private void readName(String value) throws SAXException {
        try {
            settings.name = value;
        } catch (Exception e) {
            handleParseConversionException(e);
        }
    }

    /**
     * Text of the sixth and last element (state 16) goes unchanged into path, after which only the
     * closing tag is expected.
     */
    private void readSource(String value) throws SAXException {
        try {
            settings.path = value;
        } catch (Exception e) {
            handleParseConversionException(e);
        }
    }

    // XOR-decodes an obfuscated string constant
    private static String lookupText(String input) {
        char[] t = input.toCharArray();
        boolean bln;
        int k = 0;
        int l = t.length;
        if (l <= 1) {
            bln = false;
        } else {
            bln = true;
        }
        if (input.length() == 0) return input;
        while (true) {
            if (bln && k >= l) {
                return new String(t);
            }
            int z1 = t[k];
            // Same position-keyed XOR as the other lookupText methods but with its own five keys.
            // Strings passed here must have been prepared with these keys.
            switch(k % 5) {
                case 0:
                    z1 ^= 43;
                    break;
                case 1:
                    z1 ^= 9;
                    break;
                case 2:
                    z1 ^= 115;
                    break;
                case 3:
                    z1 ^= 70;
                    break;
                default:
                    z1 ^= 62;
                    break;
            }
            t[k] = ((char) (z1));
            k += 1;
            bln = true;
        }
    }

    /**
     * Final, so each handler fills exactly one object for its whole life.
     */
    private final ProductNode settings;
}
