package com.nokia.phone.tool.ncf.admin.util.actions;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Class for FileChooser.
 */
public class FileChooserHolder {

    /** File chooser for all actions. */
    private static JFileChooser fileChooser = new JFileChooser();

    /**
     * Returns FileChooser instance with removed file filters.
     * @return fileChooser.
     */
    public static synchronized JFileChooser getFileChooser() {
        FileFilter[] filters = fileChooser.getChoosableFileFilters();
        for (int i = 0; i < filters.length; i++) {
            fileChooser.removeChoosableFileFilter(filters[i]);
            if (ActionModel.breakFlag != 0) {
                break;
            }
        }
        return fileChooser;
    }
}
