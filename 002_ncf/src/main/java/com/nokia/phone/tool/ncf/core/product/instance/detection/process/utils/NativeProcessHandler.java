/*
 * Gives access to four static native methods through one instance created when the class
 * initializes. The native methods list processes and read a process's parameters and directory.
 * The static initializer tries to load the native library first, and if that fails it only prints
 * the error and still creates the instance, so getInstance returns it either way. Every public
 * method is synchronized on that single instance, so native calls made through it run one at a
 * time.
 */
package com.nokia.phone.tool.ncf.core.product.instance.detection.process.utils;

import java.util.HashMap;

public class NativeProcessHandler {

    private static NativeProcessHandler instance = null;
    public static int status;

    static {
        try {
            // The library path joins a directory read from a system property, a decoded middle
            // part and the platform file name from System.mapLibraryName. A failed load only
            // prints the error, so the class still initializes and later native calls throw
            // UnsatisfiedLinkError.
            String property = System.getProperty(decodeString(""));
            System.load(property + decodeString("") + System.mapLibraryName(decodeString("")));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = new NativeProcessHandler();
    }

    public static NativeProcessHandler getInstance() {
        return instance;
    }

    private NativeProcessHandler() {
    }

    public synchronized HashMap getProcesses() {
        try {
            // Only UnsatisfiedLinkError is caught here, so other runtime exceptions from the
            // native call reach the caller.
            return nativeGetProcesses();
        } catch (UnsatisfiedLinkError e) {
            // without the library no process is seen
            return new HashMap();
        }
    }

    public synchronized String getProcessParams(long process) {
        try {
            return nativeGetProcessParams(process);
        } catch (UnsatisfiedLinkError e) {
            return "";
        }
    }

    /**
     * This method and getProcessDirectoryAsBytes catch nothing, so a missing library reaches the
     * caller as UnsatisfiedLinkError.
     */
    public synchronized String getProcessDirectory(long process) {
        return nativeGetProcessDirectory(process);
    }

    public synchronized byte[] getProcessDirectoryAsBytes(long process) {
        return nativeGetProcessDirectoryAsBytes(process);
    }

    private static native HashMap nativeGetProcesses();

    private static native String nativeGetProcessParams(long process);

    private static native String nativeGetProcessDirectory(long process);

    private static native byte[] nativeGetProcessDirectoryAsBytes(long process);

    /**
     * Returns a copy of str in which the character at each index i is XORed with one of five fixed
     * keys picked by i % 5, so the keys repeat every five characters. For example, index 7 uses
     * the third key because 7 % 5 = 2. The cond flag alternates so that each index is handled
     * exactly once, and an empty string comes back unchanged.
     */
    private static String decodeString(String str) {
        char[] arr = str.toCharArray();
        int loop = arr.length;
        int i = 0;
        boolean cond;
        if (loop <= 1) {
            cond = false;
        } else {
            cond = true;
        }

        if (str.length() == 0) return str;
        while (true) {
            if (cond) {
                if (i >= loop) {
                    return new String(arr);
                }
                cond = false;
                continue;
            }

            char[] target = arr;
            int i2 = i;
            while (true) {
                char curKey = target[i2];
                char cmpKey;

                switch (i % 0x05) {
                case 0: {
                    cmpKey = 0x0004;
                    break;
                }
                case 1: {
                    cmpKey = 0x0014;
                    break;
                }
                case 2: {
                    cmpKey = 0x0012;
                    break;
                }
                case 3: {
                    cmpKey = 0x0042;
                    break;
                }
                default:
                    cmpKey = 0x0033;
                }

                target[i2] = (char) (curKey ^ cmpKey);
                i++;
                if (loop != 0) {
                    cond = true;
                    break;
                }
                target = arr;
                i2 = loop;
            }
        }
    }

}
