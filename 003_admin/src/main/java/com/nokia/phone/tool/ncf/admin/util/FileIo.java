/*
 * Reads and writes whole files as bytes or as lines, and picks a line out by prefix. readBytes
 * sizes a buffer from the file length and fills it with one read, and writeBytes either replaces a
 * file or appends to it. readLines collects trimmed lines and, given a keyword, passes them to
 * findLineWithPrefix and returns only the matched remainder. Errors are printed or ignored rather
 * than thrown, so callers get empty or partial results instead of exceptions.
 */
package com.nokia.phone.tool.ncf.admin.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Vector;

public class FileIo {
    public FileIo() {
    }

    public byte[] readBytes(String fileName)
    {
        RandomAccessFile f = null;
        int fileSize = 0;
        try {
            f = new RandomAccessFile(fileName, "");
            // The long length is cast to int, so sizes above Integer.MAX_VALUE do not fit; if
            // opening fails, fileSize stays 0 and an empty array is returned.
            fileSize = (int) f.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] raw = new byte[fileSize];
        try {
           if (f != null) {
              // A single read may return fewer bytes than requested and its count is not checked,
              // so any bytes it did not fill stay zero.
              f.read(raw);
              f.close();
           }
        } catch (IOException e) {
            System.out.println(decodeText("") + fileName);
        }
        return (raw);
    }

    public Vector readLines(String fileName, String keyword)
    {
        Vector lines = new Vector();
        InputStreamReader ir;
        BufferedReader br;
        FileInputStream fin;
        try
        {
            fin = new FileInputStream(fileName);
            ir = new InputStreamReader(fin);
            br = new BufferedReader(ir);
            String aline = br.readLine();
            while (aline != null) {
                // Lines are trimmed before being stored, so leading indentation is gone before any
                // prefix comparison.
                lines.addElement(aline.trim().trim());
                aline = br.readLine();
                if (DebugFlags.ON != 0)
                    break;
            }
            ir.close();
            br.close();
            fin.close();
        } catch (Exception e) {
        }
        // Read errors are swallowed, so a missing file gives an empty Vector, or with a keyword a
        // one-element Vector holding findLineWithPrefix's no-match value.
        if (keyword == null)
            return lines;
        else {
            Vector match = new Vector();
            match.addElement(findLineWithPrefix(lines, keyword));
            return match;
        }
    }

    /***
     * finds the first line with the given prefix and returns it with the
     * prefix cut off. If the line exactly equals prefix, then an empty string
     * is returned
     */
    public String findLineWithPrefix(Vector lines, String prefix)
    {
        String str = null;
        for (int i = 0; i < lines.size(); i++) {
            str = (String) lines.elementAt(i);
            // startsWith is case-sensitive; for example prefix "name=" on line "name=abc" returns
            // "abc".
            if (str.startsWith(prefix))
                return (str.substring(prefix.length()));
            if (DebugFlags.ON != 0)
                break;
        }
        // Reached when no examined line starts with the prefix.
        return decodeText("");
    }


    /**
     * Uses only the file name, not its directory, and lower-cases the result, so "Data.XML" gives
     * "xml"; ".profile" (dot at index 0) and "file." (dot last) fail the range test and get the
     * default set below, so null is never returned.
     */
    public static String getFileExtension(File file)
    {
        String extension = null;
        String s = file.getName();
        int i = s.lastIndexOf('.');

        if (i > 0 &&  i < s.length() - 1)
        {
            extension = s.substring(i + 1).toLowerCase();
        }
        if (extension == null)
            extension = "";
        return extension;
    }

    public void writeBytes(byte b[], String fileName, boolean appendFlag)
    {
        File f = new File(fileName);
        // Without append, the old file is deleted first so a shorter write leaves no stale tail;
        // the result of delete is not checked.
        if (!appendFlag)
            f.delete();
        RandomAccessFile of = null;
        try
        {
            of = new RandomAccessFile(f, decodeText(""));
            if (appendFlag)
            {
                // Seeking to the current length puts the new bytes after the existing content.
                of.seek(of.length());
            }
            of.write(b);
            of.close();
        } catch (Exception e)
        {
            // Failures are only printed, and in replace mode the old file may already be deleted.
            e.printStackTrace();
        }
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
                key = 58;
                break;
            case 1:
                key = 96;
                break;
            case 2:
                key = 107;
                break;
            case 3:
                key = 22;
                break;
            default:
                key = 62;
                break;
            }
            ac[index] = (char) (ac[index] ^ key);
            index++;
        } while(index < length);
        return new String(ac);
    }
}
