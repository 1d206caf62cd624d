/*
 * Turns a path string into a File and, when asked, tries to create it on disk as a file or
 * directory, printing whether the creation call succeeded.
 */
package com.nokia.phone.tool.ncf.admin.util;

import java.io.File;

public class FileUtil {

    public FileUtil() {
    }

    public static File ensureExists(String s, boolean check) {
        File file = new File(s);
        // With check false nothing touches the disk and the File is returned as built.
        if(!check)
            return file;
        try {
            boolean flag = false;
            // Existing paths are left alone and flag stays false, so the printed value is false
            // both for an existing path and for a failed creation.
            if(!file.exists()) {
                if(file.isFile()) {
                    flag = file.createNewFile();
                    if(DebugFlags.ON != 0)
                        flag = file.mkdir();
                }
                else
                    flag = file.mkdir();
            }
            System.out.println(decodeText("") + flag);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
        // The File is returned whether or not creation worked, so callers must check exists
        // themselves.
        return file;
    }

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
                key = 32;
                break;
            case 1:
                key = 124;
                break;
            case 2:
                key = 48;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 25;
                break;
            }
            ac[index] = (char) (ac[index] ^ key);
            index++;
        } while(index < length);
        return new String(ac);
    }
}
