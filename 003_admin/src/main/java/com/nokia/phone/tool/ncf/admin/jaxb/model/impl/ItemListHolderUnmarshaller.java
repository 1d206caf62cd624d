/*
 * SAX-driven handler for the wrapper element around an ItemNode's fields. It moves from state 0 to
 * 3. The wrapper's start tag pushes its attributes, and a matching child start tag spawns an
 * ItemListElementUnmarshaller on the same ItemNode to read the six fields. The wrapper's end tag
 * then pops the attributes, and state 3 hands every later event back to the parent handler. Text
 * before state 3 is ignored.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model.impl;

import com.nokia.phone.tool.ncf.util.runtime.AbstractUnmarshallingEventHandlerImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ItemListHolderUnmarshaller extends AbstractUnmarshallingEventHandlerImpl {

    public ItemListHolderUnmarshaller(ItemNode obj, UnmarshallingContext context) {
        super(context, lookupText(""));
        // Keeps the ItemNode that both this handler and the spawned child write into.
        itemListHolder = obj;
    }

    protected ItemListHolderUnmarshaller(ItemNode obj, UnmarshallingContext context, int startLocation) {
        this(obj, context);
        state = startLocation;
    }

    public Object owner() {
        return itemListHolder;
    }

    public void enterElement(String ___uri, String ___local, String ___qname, Attributes attrs) throws SAXException {
        switch(state) {
            case 0:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    context.pushAttributes(attrs, ((false)));
                    state = 1;
                    return;
                }
                break;
            case 1:
                if ((lookupText("") == ___local) && ("" == ___uri)) {
                    // The ItemNode is passed where a ProductNode is expected, so the child fills
                    // this same object. The state 2 given here is where this handler continues,
                    // expecting the wrapper's end tag.
                    ItemNode listElementUnmarshaller = itemListHolder;
                    spawnHandlerFromEnterElement(new ItemListElementUnmarshaller(listElementUnmarshaller, context), 2, ___uri, ___local, ___qname, attrs);
                    return;
                }
                break;
            case 3:
                revertToParentFromEnterElement(___uri, ___local, ___qname, attrs);
                return;
            default:
                break;
        }
        super.enterElement(___uri, ___local, ___qname, attrs);
    }

    public void leaveElement(String ___uri, String ___local, String ___qname) throws SAXException {
        switch(state) {
            case 2:
                // Pops the attributes pushed at state 0, since the child has already popped its
                // own.
                if ((lookupText("") == ___local) && ("" == ___uri)) {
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
        switch(state) {
            case 3:
                revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                return;
            default:
                super.enterAttribute(___uri, ___local, ___qname);
                return;
        }
    }

    public void leaveAttribute(String ___uri, String ___local, String ___qname) throws SAXException {
        switch(state) {
            case 3:
                revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                return;
            default:
                super.leaveAttribute(___uri, ___local, ___qname);
                return;
        }
    }

    /**
     * Only state 3 acts on text, passing it to the parent; in any other state the text is
     * discarded.
     */
    public void handleText(String value) throws SAXException {
        try {
            switch(state) {
                case 3:
                    revertToParentFromText(value);
                    return;
                default:
                    return;
            }
        } catch (RuntimeException e) {
            handleUnexpectedTextException(value, e);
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
            // Same position-keyed XOR scheme with this class's own five keys. For example, index 1
            // uses key 110.
            switch(k % 5) {
                case 0:
                    z1 ^= 41;
                    break;
                case 1:
                    z1 ^= 110;
                    break;
                case 2:
                    z1 ^= 75;
                    break;
                case 3:
                    z1 ^= 84;
                    break;
                default:
                    z1 ^= 60;
                    break;
            }
            t[k] = ((char) (z1));
            k += 1;
            bln = true;
        }
    }

    /**
     * Final, so this handler and the child it spawns always target one ItemNode.
     */
    private final ItemNode itemListHolder;
}
