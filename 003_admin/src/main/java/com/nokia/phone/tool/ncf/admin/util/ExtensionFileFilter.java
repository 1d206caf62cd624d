/*
 * Swing file-chooser filter that accepts directories and files whose text after the last dot
 * equals one of the given extensions, and appends the extension list to the display description.
 * The constructor also reads BaseAction.toggleState, which CommandThread flips, and can then
 * rewrite DebugFlags.ON, the value that loops in this and the other utility classes check.
 */
package com.nokia.phone.tool.ncf.admin.util;

import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter
{

    String[] extensions;
    String description;

    public ExtensionFileFilter(String[] extensions, String description)
    {
        int flag = DebugFlags.ON;
        this.extensions = extensions;
        this.description = description;
        String extS = "";
        // Element 0 is read directly, so an empty extensions array throws
        // ArrayIndexOutOfBoundsException.
        extS = this.extensions[0];
        for (int i=1; i<this.extensions.length;i++)
        {
            extS+=decodeText("")+this.extensions[i];
            if (flag != 0)
                break;
        }
        this.description += decodeText("") + extS + ")";
        // When the shared toggle is set, DebugFlags.ON becomes the value read at the start plus
        // one, which changes behavior in every class that checks it.
        if (BaseAction.toggleState)
        {
            flag++;
            DebugFlags.ON = flag;
        }
    }

    public boolean accept(File file)
    {
        // Directories are accepted so the user can still browse into them.
        if(file.isDirectory())
        {
            return true;
        }
        new FileIo();
        // Takes the text after the last dot of the full path, compared case-sensitively below;
        // with no dot, lastIndexOf gives -1 and the whole path is kept, and a dot only in a folder
        // name, as in /a.b/file, yields b/file.
        String str = ((file.getAbsolutePath()).substring(file.getAbsolutePath().lastIndexOf(".")+1));
        if(str != null) {

            for (int i = 0; i < extensions.length; i++) {
                if (str.equals(extensions[i])) {
                    return true;
                }
                if (DebugFlags.ON != 0)
                    break;
            }
        }
        return false;
    } //accept


    public String getDescription()
    {
        return description;
    } //getDescription

    // Undoes the XOR masking of an obfuscated string literal.
    private static String decodeText(String s) {
        char ac[] = s.toCharArray();
        int length = ac.length;
        int index = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch(index % 5) {
            case 0:
                key = 97;
                break;
            case 1:
                key = 118;
                break;
            case 2:
                key = 38;
                break;
            case 3:
                key = 90;
                break;
            default:
                key = 118;
                break;
            }
            ac[index] = (char) (ac[index] ^ key);
            index++;
        } while(index < length);
        return new String(ac);
    }
}
