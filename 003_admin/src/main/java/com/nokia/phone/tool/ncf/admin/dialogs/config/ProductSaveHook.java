package com.nokia.phone.tool.ncf.admin.dialogs.config;

/**
 * Run before the product configuration dialog saves its pages.
 */
class ProductSaveHook {

    /**
     * Ends the editing of a table cell the user left, so that its value is
     * saved too.
     */
    static void beforeSave() {
        CellEditorTable.stopEditingIfUnfocused();
    }
}
