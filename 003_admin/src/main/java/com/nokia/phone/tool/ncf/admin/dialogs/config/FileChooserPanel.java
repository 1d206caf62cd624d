/*
 * Panel base class with two helpers for subclasses. resolvePath passes a root and a path to
 * NCFEnvUtils.parseRelativePath. chooseFile opens a file chooser at a given directory and returns
 * the path the user picks. When mode is true, chooseFile limits the choice to directories;
 * otherwise it allows files and directories.
 */
package com.nokia.phone.tool.ncf.admin.dialogs.config;

import com.nokia.phone.tool.ncf.base.util.NCFEnvUtils;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class FileChooserPanel extends JPanel {

    protected static final String approveText = "";
    public static boolean reverseFlag2 = false;

    protected String resolvePath(String rootPath, String path) {

        return NCFEnvUtils.parseRelativePath( rootPath, path );
    }

    /**
     * Returns selected file in the file chooser.
     *
     * @return selected file
     */
    protected String chooseFile(String path, boolean mode) {

        JFileChooser chooser = new JFileChooser();

        chooser.setApproveButtonText(decrypt(approveText));

        if (mode) {
            //directories only
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            if (SizedDialog.reverseFlag) {
                chooser.setFileSelectionMode(
                        JFileChooser.FILES_AND_DIRECTORIES);

            }
        } else {
            //files and directories
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        }
        
        
        // path must not be null, because the File constructor throws NullPointerException on null.
        chooser.setCurrentDirectory(new File(path));

        // showOpenDialog blocks until the chooser closes. The absolute path is returned only on
        // approval, and null is returned when the user cancels or closes the chooser.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getAbsolutePath();
        }
        setVisible(true);
        return null;
    }

    // XOR-decodes an obfuscated string literal
    private static String decrypt(String enc_str) {
        char[] arr = enc_str.toCharArray();
        int len = arr.length;
        for(int i = 0; i < len; i++) {
        switch(i % 5) {
        case 0: 
            arr[i] ^= 0x46;
            break;
        case 1:
            arr[i] ^= 0x3A;
            break;
        case 2:
            arr[i] ^= 0x56;
            break;
        case 3:
            arr[i] ^= 0x7F;
            break;
        case 4:
        default: 
            arr[i] ^= 0x1F;
            break;
        }
        }
        return new String(arr);
    }
    
}
