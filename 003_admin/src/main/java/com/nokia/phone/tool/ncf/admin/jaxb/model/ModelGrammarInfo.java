/*
 * Grammar description the JAXB runtime consults to map XML element names to model classes and
 * handlers. getRootElement and recognize test a namespace URI and local name against three names.
 * createUnmarshaller starts a handler on a new Catalog, Folder or ItemNode for the matching name,
 * and getDefaultImplementation resolves an interface through ModelContext's implementation map.
 * Names are compared with ==, so the runtime must pass interned strings for any match to succeed.
 * The class also reads and flips the static flags ModelContext.probeFlag and
 * BaseAction.suppressed.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model;

import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Catalog;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Folder;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ItemNode;
import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.util.runtime.AbstractGrammarInfoImpl;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingContext;
import com.nokia.phone.tool.ncf.util.runtime.UnmarshallingEventHandler;

class ModelGrammarInfo extends AbstractGrammarInfoImpl {

    private ModelGrammarInfo() {
    }

    /**
     * Looks up interfaceType.getName() and loads the mapped class. An unmapped interface yields a
     * null name, and Class.forName(null) throws NullPointerException. The catch turns that, like a
     * missing or unloadable class, into a null return.
     */
    public Class getDefaultImplementation(Class interfaceType) {
        String implementation = null;
        try {
            implementation = (String) ModelContext.getImplementationMap().get(interfaceType.getName());
            return Class.forName(implementation);
        } catch (Exception e) {
            // no implementation registered or loadable
        }
        return null;
    }

    /**
     * Tests run in order and the first match wins. Each match builds a fresh model object and
     * returns that object's own handler, so the unmarshalled data lands in the new instance.
     * Unknown names give null.
     */
    public UnmarshallingEventHandler createUnmarshaller(String uri, String name, UnmarshallingContext context) {
        if ((lookupText("") == name) && ("" == uri)) {
            return new Catalog().createUnmarshaller(context);
        }
        if ((lookupText("") == name) && ("" == uri)) {
            return new Folder().createUnmarshaller(context);
        }
        if ((lookupText("") == name) && ("" == uri)) {
            return new ItemNode().createUnmarshaller(context);
        }
        return null;
    }

    /**
     * Each root class is loaded once through ModelContext.loadClass and cached in a ModelContext
     * field, so later calls return the same Class. A class that cannot be loaded throws
     * NoClassDefFoundError here.
     */
    public Class getRootElement(String uri, String local) {
        boolean probe = ModelContext.probeFlag;
        if ((lookupText("") == local) && ("" == uri)) {
            if (ModelContext.pageSettingsRoot == null) {
                ModelContext.pageSettingsRoot = ModelContext.loadClass(lookupText(""));
            }
            return ModelContext.pageSettingsRoot;
        }
        if ((lookupText("") == local) && ("" == uri)) {
            if (ModelContext.itemGroupRoot == null) {
                ModelContext.itemGroupRoot = ModelContext.loadClass(lookupText(""));
            }
            return ModelContext.itemGroupRoot;
        }
        if ((lookupText("") == local) && ("" == uri)) {
            if (ModelContext.pageSettingsElementRoot == null) {
                ModelContext.pageSettingsElementRoot = ModelContext.loadClass(lookupText(""));
            }
            return ModelContext.pageSettingsElementRoot;
        }
        // Reached only when no name matched. With BaseAction.suppressed set, probeFlag becomes the
        // opposite of the value read at entry.
        if (BaseAction.suppressed) {
            ModelContext.probeFlag = !probe;
        }
        return null;
    }

    /**
     * Answers true for any of three URI/local-name pairs and false otherwise, without loading any
     * class.
     */
    public boolean recognize(String uri, String local) {
        if ((lookupText("") == local) && ("" == uri)) {
            return true;
        }
        if ((lookupText("") == local) && ("" == uri)) {
            return true;
        }
        if ((lookupText("") == local) && ("" == uri)) {
            return true;
        }
        return false;
    }

    public String[] getProbePoints() {
        boolean probe = ModelContext.probeFlag;
        // Entries come in pairs, namespace URI first and then local name, giving three pairs in
        // all.
        String[] result = { "", lookupText(""), "", lookupText(""), "", lookupText("") };
        // The flag value read at entry decides whether BaseAction.suppressed is flipped.
        if (probe) {
            BaseAction.suppressed = !BaseAction.suppressed;
        }
        return result;
    }

    /**
     * Package-level entry used by ModelContext. The AccessTag parameter type keeps callers inside
     * this package, and the argument itself is ignored.
     */
    ModelGrammarInfo(AccessTag tag) {
        this();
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
            // Uses the same position-keyed XOR as ModelContext.lookupText, but with its own five
            // keys. For example, index 4 falls to the default key 95, so the two methods are not
            // interchangeable.
            switch(k % 5) {
                case 0:
                    z1 ^= 5;
                    break;
                case 1:
                    z1 ^= 26;
                    break;
                case 2:
                    z1 ^= 76;
                    break;
                case 3:
                    z1 ^= 62;
                    break;
                default:
                    z1 ^= 95;
                    break;
            }
            t[k] = ((char) (z1));
            k += 1;
            bln = true;
        }
    }
}
