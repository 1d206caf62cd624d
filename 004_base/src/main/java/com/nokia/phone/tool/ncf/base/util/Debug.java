/*
 * Builds a log line from the simple class name of the given object and a message, and prints it to
 * standard output. writeLog is static and synchronized, so concurrent callers print one whole line
 * at a time.
 */
package com.nokia.phone.tool.ncf.base.util;

public class Debug {
    private Debug()
    {
    }

    public static synchronized void writeLog(Object source, String content)
    {
        String className = source.getClass().getName();
        // lastIndexOf returns -1 for a class in the default package, so the +1 gives 0 and the
        // whole name is kept; for example, a.b.Foo gives Foo.
        String classNameWithoutPackageName = className.substring(className.lastIndexOf(".") + 1);
        
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(classNameWithoutPackageName);
        sb.append(decode(""));
        sb.append(content);
        String txt = sb.toString();
        System.out.println(txt);
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        // The do-while body runs at least once, so empty input must return here before chars[0] is
        // touched.
        if (s.length() == 0) return s;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 5;
                    break;
            }
            // Each character is XORed with one of five keys, picked by position modulo five.
            // Because XOR undoes itself, decoding the output again returns the input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars);
    }

}
