/*
 * Shows the properties of a handler options object as name/value rows and writes edited values
 * back, all through reflection. setTarget fills a fresh RowTableModel by calling the target's
 * methods that match a name prefix. refresh, reached through PropertyTablePanel.refreshTable,
 * calls the target's methods that match another prefix, each with the value found in the model
 * under the derived property name.
 */
package com.nokia.phone.tool.ncf.admin.integration.ui;

import com.nokia.phone.tool.ncf.admin.dialogs.config.CellEditorTable;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.data.productdata.CommunicationHandlerData;
import com.nokia.phone.tool.ncf.pipeline.BaseServiceInformation;

import java.lang.reflect.Method;
import java.util.Vector;

public class PropertyTable extends CellEditorTable {

    private RowTableModel tableModel;
    private Product product;

    private String keyName;
    private String valueName;

    private CommunicationHandlerData comHandlerData;
    private Object target = null;
    private int index;

    /**
     * Parameter type for the method lookup when saving. classForName resolves it once, and later
     * calls reuse it.
     */
    static Class cachedClass;

    public PropertyTable(int index) {
        this.index = index;
    }

    /**
     * A new model replaces the old one on each call, so the rows of the previous target are
     * dropped. A null target leaves the table empty, and refresh then does nothing.
     */
    public void setTarget(Object onHandler) {
        this.target = onHandler;
        tableModel = new RowTableModel(this);
        setShowGrid(true);
        setRowSelectionAllowed(true);
        setCellSelectionEnabled(false);

        this.setModel(tableModel);

        if (target != null) {
            syncProperties(target, false);
        }
    }

    public void setComHandlerData(CommunicationHandlerData comHandlerData) {
    }

    private void updateEditable(boolean b) {
    }

    /**
     * With save false, adds one row per public method that has the prefix and is not one of two
     * skipped names. The row holds the method name with a pattern removed and the value returned
     * by calling the method with no arguments. With save true, each matching method's value is
     * looked up in the model and passed to the derived method on the same object. Row order
     * follows getMethods, which the JDK leaves unspecified.
     */
    private void syncProperties(Object onHandler, boolean save) {
        try {
            Method[] methods = onHandler.getClass().getMethods();
            Method gMethod = null;
            String gMethodName = null;
            String sMethodName = null;
            Object methodValueObject = null;
            for (int i = 0, k = methods.length; i < k; i++) {
                gMethod = methods[i];
                gMethodName = gMethod.getName();

                // get values
                if (!save) {
                    if (gMethodName.startsWith(decryptString(""))) {
                        if (gMethodName.equalsIgnoreCase(decryptString(""))) {
                            continue;
                        }
                        if (gMethodName.equalsIgnoreCase(decryptString(""))) {
                            continue;
                        }

                        // get property
                        Class[] parameters = null;
                        // Getting the method again with no parameter types throws for a method
                        // that takes arguments. The catch then ends the whole sync, so the
                        // remaining rows are never added.
                        gMethod = onHandler.getClass().getMethod(gMethod.getName(), parameters);
                        Vector rowValues = new Vector();
                        methodValueObject = gMethod.invoke(onHandler, null);
                        rowValues.addElement(gMethod.getName().replaceAll(decryptString(""), ""));
                        rowValues.addElement(methodValueObject);

                        tableModel.addRow(rowValues);
                    }
                } else if (gMethodName.startsWith(decryptString(""))) {
                    // Write the edited table values back to the handler
                    methodValueObject = tableModel.findValue(gMethodName.substring(gMethodName
                            .indexOf(decryptString("")) + 3));

                    // Derive the target method name
                    sMethodName = gMethod.getName().replaceAll(decryptString(""), decryptString(""));

                    if (sMethodName.equalsIgnoreCase(decryptString(""))) {
                        continue;
                    }
                    if (sMethodName.equalsIgnoreCase(decryptString(""))) {
                        continue;
                    }

                    // Set value to new object
                    Method saveMethod = onHandler.getClass().getMethod(
                            sMethodName,
                            cachedClass == null ? (cachedClass = classForName(decryptString("")))
                                    : cachedClass);
                    // The model value must be a String or null; any other type ends the save
                    // through the catch.
                    saveMethod.invoke(onHandler, new String[] {(String) methodValueObject});

                }
                if (BasePanel.interrupted) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the method list from the class that the product's handler object factory returns for
     * className. It calls the same-named methods on baseServiceInformation and adds a row for
     * each. An unknown class returns without adding rows.
     */
    private void loadServiceProperties(String className, BaseServiceInformation baseServiceInformation) {
        try {
            Class serviceClass = product.getHandlerObjFactory().getObjectClass(className);

            if (serviceClass == null) {
                return;
            }
            Method[] methods = serviceClass.getMethods();
            Method gMethod = null;
            String gMethodName = null;
            Object methodValueObject = null;
            for (int i = 0, k = methods.length; i < k; i++) {
                gMethod = methods[i];
                gMethodName = gMethod.getName();

                if (gMethodName.startsWith(decryptString(""))) {
                    // get property
                    Class[] parameters = null;
                    gMethod = baseServiceInformation.getClass().getMethod(gMethod.getName(), parameters);
                    Vector rowValues = new Vector();
                    methodValueObject = gMethod.invoke(baseServiceInformation, null);
                    rowValues.addElement(gMethod.getName().replaceAll(decryptString(""), ""));
                    rowValues.addElement(methodValueObject);

                    tableModel.addRow(rowValues);
                }
                if (BasePanel.interrupted) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the table's values back into the current target. Does nothing when no target is set.
     */
    public void refresh() {
        if (target != null) {
            syncProperties(target, true);
        }
    }

    /**
     * Turns ClassNotFoundException into a NoClassDefFoundError with the original as its cause.
     * This Error is not caught by the catch (Exception) in syncProperties.
     */
    static Class classForName(String x1) {
        try {
            return Class.forName(x1);
        } catch (ClassNotFoundException x2) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x2);
        }
    }

    static int getIndex(PropertyTable x0) {
        return x0.index;
    }

    /**
     * Uses the same rolling XOR scheme as the other panels, with this class's own five keys. Empty
     * input is returned at once, before the do-while reads data[0].
     */
    private static String decryptString(String str) {
        char[] data = str.toCharArray();
        int length = data.length;
        int i = 0;
        // XOR every character with a rolling five-value key
        if (str.length() == 0) return str;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 51;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
            i++;
        } while (i < length);
        return new String(data);
    }
}
