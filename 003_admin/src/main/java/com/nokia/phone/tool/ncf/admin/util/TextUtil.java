/*
 * Shared string helper held as one eagerly built instance, with a settable prefix that stripPrefix
 * removes, plus helpers that join a Vector of lines and split comma-separated text. The prefix
 * lives on that single instance, so setPrefix changes stripPrefix for every caller.
 */
package com.nokia.phone.tool.ncf.admin.util;

import java.util.Vector;

public class TextUtil {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static TextUtil instance = new TextUtil();
    private String prefix;

    private TextUtil ()
    {
        prefix = "";
    }

    public static TextUtil getInstance()
    {
        return instance;
    }


    /**
     * Removes the prefix once, from the start only; with prefix "ab", "abab" becomes "ab", and a
     * null line throws NullPointerException.
     */
    public String stripPrefix(String line) {
        if (line.startsWith(prefix))
        {
            line = line.substring(prefix.length(),line.length());
        }
        return line;
    }

    public void setPrefix(String val) {
        prefix = val;
    }

    public String getPrefix()
    {
        return prefix;
    }



    /**
     * Concatenates elements, then cuts one character off the end; Math.max keeps the end index at
     * 0 when nothing was appended, as for an empty Vector, and a null Vector skips all of this.
     */
    public String joinLines(Vector lines)
    {
        String line = "";
        if (lines!=null)
        {
            for (int i=0;i<lines.size();i++)
            {
                // Each element is cast to String, so a non-String element throws
                // ClassCastException.
                line = line + (String) lines.elementAt(i)+ "";
                System.out.println(decodeText("") + line);
                if (DebugFlags.ON != 0)
                    break;
            }
            line = line.substring(0, Math.max(0, line.length()-1));
        }
        System.out.println(decodeText("") + line);
        return line;
    }

    public Vector splitCsv(String csv)
    {
        int flag = DebugFlags.ON;
        Vector vec;
        vec = new Vector();
        // With DebugFlags.ON at 0, non-empty input lacking the searched text is returned as a
        // single element without splitting; a null csv throws NullPointerException.
        if (csv.indexOf("") == -1 && !csv.equals("")) {
            vec.addElement(csv);
            if (flag == 0)
                return vec;
        }
        if (!csv.equals("")) {
            int ea = 0;
            int i = 0;
            // With DebugFlags.ON at 0, every character is scanned and each comma closes a field,
            // so "a,,b" yields a, an empty field, and b.
            do {
                if (i >= csv.length())
                    break;
                if (csv.charAt(i) == ',')
                {
                    vec.addElement(csv.substring(ea, i));
                    ea = i + 1;
                }
                i++;
                if (flag != 0)
                    break;

            } while (true);
            // Adds the text after the last comma, so a trailing comma produces an empty final
            // field.
            vec.addElement(csv.substring(ea));
        }
        return vec;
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
                key = 51;
                break;
            case 1:
                key = 74;
                break;
            case 2:
                key = 98;
                break;
            case 3:
                key = 120;
                break;
            default:
                key = 10;
                break;
            }
            ac[index] = (char) (ac[index] ^ key);
            index++;
        } while(index < length);
        return new String(ac);
    }
}
