/*
 * Builds reverse lookup tables from integer constant values to field names by reflecting over the
 * public static fields of three classes loaded by name, and offers static describe methods that
 * turn a numeric code into that name plus its hex form. A single lazily created instance owns
 * every table, and the static initializer forces it to be built when the class loads, so the
 * tables are filled once before any lookup. Each lookup boxes the int into an Integer key and
 * falls back to a fixed prefix when no name matches.
 */
package com.nokia.phone.tool.ncf.environment.plugin.bluetooth.hci.packets;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;

public class ConstantNames {

    /**
     * The one shared instance; set only inside getInstance and never replaced afterwards.
     */
    private static ConstantNames instance;
    public static final String PREFIX_EVENT = "";
    public static final String PREFIX_STATUS = "";
    public static final String PREFIX_ERROR = "";
    public static final String PREFIX_OPCODE = "";
    public static final String PREFIX_SUB = "";
    public static final String PREFIX_TYPE = "";
    public static final String PREFIX_UNKNOWN = "";
    /**
     * Each table maps a boxed constant value to the name of the field that holds it; all are
     * filled only in loadTables. The capacity of 10 is only a starting size, because Hashtable
     * grows as entries are added.
     */
    private Hashtable eventNames = new Hashtable(10);
    private Hashtable type1Names = new Hashtable(10);
    private Hashtable type2Names = new Hashtable(10);
    private Hashtable type3Names = new Hashtable(10);
    private Hashtable type4Names = new Hashtable(10);
    private Hashtable type5Names = new Hashtable(10);
    private Hashtable type6Names = new Hashtable(10);
    private Hashtable statusNames = new Hashtable(10);
    private Hashtable codeNames = new Hashtable(10);
    /**
     * These class references are static, so they are shared across instances and loaded at most
     * once, only while they are still null.
     */
    static Class eventClass;
    static Class statusClass;
    static Class errorClass;

    static {
        // Building the instance here means the tables exist before any static describe method
        // runs.
        getInstance();
    }

    /**
     * Synchronized on the class, so two threads cannot both see null and each build its own
     * instance.
     */
    public static final synchronized ConstantNames getInstance() {
        if (instance == null) {
            instance = new ConstantNames();
        }
        return instance;
    }

    private ConstantNames() {
        loadTables();
    }

    /**
     * The two arrays below are parallel: prefixes[t] picks which fields of the event class go into
     * tables[t], so their orders must stay matched. A field whose value cannot be read as an int
     * throws, is printed and skipped. When two fields share a value, the later put replaces the
     * earlier name.
     */
    private void loadTables() {
        if (eventClass == null) {
            eventClass = loadClass(decode(""));
        }
        final String[] prefixes = new String[]{decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")};
        final Hashtable[] tables = new Hashtable[]{eventNames, type3Names,
            type4Names, type1Names, type2Names, type5Names, type6Names};
        Field[] fields;
        for (int t = 0; t < prefixes.length; t++) {

            String pattern = prefixes[t];

            Hashtable ht = tables[t];
            fields = findFields(eventClass, pattern);
            for (int i = 0; i < fields.length; i++) {
                try {
                    int value = fields[i].getInt(null);
                    String name = fields[i].getName();
                    ht.put(new Integer(value), name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (statusClass == null) {
            statusClass = loadClass(decode(""));
        }

        // Every public field of the status class is copied, with no prefix filter.
        fields = statusClass.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                int value = fields[i].getInt(null);
                String name = fields[i].getName();
                statusNames.put(new Integer(value), name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (errorClass == null) {
            errorClass = loadClass(decode(""));
        }

        fields = errorClass.getFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                int value = fields[i].getInt(null);
                String name = fields[i].getName();
                // Error-class names go into type5Names, the same table filled by the sixth prefix
                // above, so describeEvent and describeTyped(5, ...) see both sets, and error names
                // win on equal values.
                type5Names.put(new Integer(value), name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Keeps the public fields returned by getFields whose names start with the given text, in the
     * order getFields returns them, then copies the Vector into an array of exactly that size.
     */
    private Field[] findFields(Class testClass, String beginning) {
        final Field[] fields = testClass.getFields();
        final Vector v = new Vector(10);
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getName().startsWith(beginning)) {
                v.addElement(fields[i]);
            }
        }
        Field[] result = new Field[v.size()];
        v.copyInto(result);
        return result;
    }

    /**
     * Looks the code up in type5Names. For example, a field named X holding 16 yields "X "
     * followed by toHex(16); an unknown code yields the fallback prefix directly followed by the
     * hex, with no space.
     */
    public static String describeEvent(int eventCode) {
        String description =
                (String) getInstance().type5Names.get(new Integer(eventCode));
        if (description == null) {
            return decode("") + PacketFlags.toHex(eventCode);
        } else {
            return description + " " + PacketFlags.toHex(eventCode);
        }
    }

    public static String describeStatus(int statusCode) {
        String description =
                (String) getInstance().statusNames.get(new Integer(statusCode));
        if (description == null) {
            return decode("") + PacketFlags.toHex(statusCode);
        } else {
            // Status names lose their first four characters before display, so every stored name
            // must be at least four characters long or substring throws.
            description = description.substring(4);
            return description + " " + PacketFlags.toHex(statusCode);
        }
    }

    public static String describeCode(int code) {
        String description =
                (String) getInstance().eventNames.get(new Integer(code));
        if (description == null) {
            return decode("") + PacketFlags.toHex(code);
        } else {
            description = description.substring(4);
            return description + " " + PacketFlags.toHex(code);
        }
    }

    /**
     * The type argument picks one of six tables; any other value leaves description null, so the
     * fallback text is used.
     */
    public static String describeTyped(int type, int code) {
        String description = null;
        ConstantNames i = getInstance();
        Object arg = new Integer(code);
        switch (type) {
            case 1:
                description = (String) i.type1Names.get(arg);
                break;
            case 2:
                description = (String) i.type2Names.get(arg);
                break;
            case 3:
                description = (String) i.type3Names.get(arg);
                break;
            case 4:
                description = (String) i.type4Names.get(arg);
                break;
            case 5:
                description = (String) i.type5Names.get(arg);
                break;
            case 6:
                description = (String) i.type6Names.get(arg);
                break;
            default:
        }
        if (description == null) {
            description = decode("");
        }
        // The first eight characters are cut from both found names and the fallback text, so each
        // must be at least eight characters long.
        description = description.substring(8);
        return description + " " + PacketFlags.toHex(code);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
     * the cause, so it can escape the constructor and static initializer without a throws clause.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException x) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }

    /**
     * XORs each character with a key value chosen by i % 5, so the key repeats every five
     * positions. Empty input returns at once, because the do-while would otherwise touch element 0
     * of an empty array.
     */
    private static String decode(String toDecode) {
        char[] toDecodeArray = toDecode.toCharArray();
        int i = 0;
        // XOR with a rotating five-character key
        if (toDecode.length() == 0) return toDecode;
        do {
            toDecodeArray[i] ^= (i % 5 == 0 ? (char) 73 : (i % 5 == 1 ? (char) 18 : (i % 5 == 2 ? (char) 91 : (i % 5 == 3 ? (char) 66 : (char) 120))));
            i++;
        } while (i < toDecodeArray.length);
        return new String(toDecodeArray);
    }
}
