/*
 * JAXB context for this model. It hands a ModelGrammarInfo to its base class, registers
 * interface-to-implementation class names in a static map, and offers one factory method per model
 * interface. ModelGrammarInfo reads that map to resolve default implementations. It also uses
 * loadClass and the package-level Class fields here to load root-element classes on first request
 * and cache them. Every class name is passed through lookupText before use.
 */
package com.nokia.phone.tool.ncf.admin.jaxb.model;

import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Catalog;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.Folder;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.FolderNode;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ItemListImpl;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ItemNode;
import com.nokia.phone.tool.ncf.admin.jaxb.model.impl.ProductNode;
import com.nokia.phone.tool.ncf.util.runtime.DefaultJAXBContextImpl;

import java.util.HashMap;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ModelContext extends DefaultJAXBContextImpl {

    /**
     * Keys are matched against Class.getName() of an interface, and values are implementation
     * class names, both as strings. The map is filled once in the static block and read through
     * getImplementationMap.
     */
    private static HashMap implementationMap = new HashMap();

    /**
     * Set during class initialisation. The static itemListRoot is read through a null-typed
     * reference, which Java allows for static fields, and is loaded with loadClass when still
     * null, so both fields end up holding the same Class.
     */
    public static final Class modelType = ((((ModelContext) (null)).itemListRoot == null) ? ((ModelContext) (null)).itemListRoot = loadClass(lookupText("")) : ((ModelContext) (null)).itemListRoot);

    static Class itemListRoot;

    /**
     * Together with itemGroupRoot and pageSettingsElementRoot, this stays null until
     * ModelGrammarInfo.getRootElement first asks for it and caches the loaded class here.
     */
    static Class pageSettingsRoot;

    static Class itemGroupRoot;

    static Class pageSettingsElementRoot;

    /**
     * Read by ModelGrammarInfo. getProbePoints flips BaseAction.suppressed when this is set, and
     * getRootElement may flip this flag when no name matched.
     */
    public static boolean probeFlag;

    static {
        // Each put pairs a key with a class name. If a key repeated, HashMap.put would keep only
        // the last value for it.
        implementationMap.put(lookupText(""), lookupText(""));
        implementationMap.put(lookupText(""), lookupText(""));
        implementationMap.put(lookupText(""), lookupText(""));
        implementationMap.put(lookupText(""), lookupText(""));
        implementationMap.put(lookupText(""), lookupText(""));
        implementationMap.put(lookupText(""), lookupText(""));
    }

    public ModelContext() {
        // ModelGrammarInfo's no-argument constructor is private, so the AccessTag overload is
        // used. The null tag is never read.
        super(new ModelGrammarInfo(null));
    }

    public Object newInstance(Class javaContentInterface) throws JAXBException {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(String name) throws PropertyException {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value) throws PropertyException {
        super.setProperty(name, value);
    }

    /**
     * Each factory returns a fresh concrete object. Note the pairings: PageSettingsElement is
     * built as an ItemNode and PageSettings as a ProductNode.
     */
    public ItemListHolder createItemListHolder() throws JAXBException {
        return new ItemListImpl();
    }

    public ItemListElement createItemListElement() throws JAXBException {
        return new Catalog();
    }

    public ItemGroup createItemGroup() throws JAXBException {
        return new FolderNode();
    }

    public PageSettingsElement createPageSettingsElement() throws JAXBException {
        return new ItemNode();
    }

    public ItemGroupElement createItemGroupElement() throws JAXBException {
        return new Folder();
    }

    public PageSettings createPageSettings() throws JAXBException {
        return new ProductNode();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class surfaces as a NoClassDefFoundError carrying the
            // ClassNotFoundException as cause. Callers need no checked handling, and the static
            // initialiser of modelType fails with that error.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static HashMap getImplementationMap() {
        return implementationMap;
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
        // Empty input comes straight back; otherwise the loop visits each char once and stops when
        // k reaches the length.
        if (input.length() == 0) return input;
        while (true) {
            if (bln && k >= l) {
                return new String(t);
            }
            int z1 = t[k];
            // Each char is XORed with one of five keys picked by index mod 5. For example, index 7
            // gives 7 % 5 = 2 and key 73. Because XOR is its own inverse, running the method twice
            // returns the input.
            switch(k % 5) {
                case 0:
                    z1 ^= 119;
                    break;
                case 1:
                    z1 ^= 77;
                    break;
                case 2:
                    z1 ^= 73;
                    break;
                case 3:
                    z1 ^= 20;
                    break;
                default:
                    z1 ^= 21;
                    break;
            }
            t[k] = ((char) (z1));
            k += 1;
            bln = true;
        }
    }
}
