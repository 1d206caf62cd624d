/*
 * Stops or kills a process by id through native methods, behind one instance created after the
 * static initializer tries to load the native library. Both operations catch Exception and
 * UnsatisfiedLinkError and print a decoded message with the pid to standard output instead of
 * throwing. Callers therefore get no signal that a call failed.
 */
package com.nokia.phone.tool.ncf.core.product.instance.detection.process.utils;

public class NativeProcessStopper {

    private static NativeProcessStopper instance = null;
    public static int status;

    static {
        try {
            // A failed load is only printed and the instance is still created. The native calls
            // then fail with UnsatisfiedLinkError, which stopProcess and killProcess catch.
            String property = System.getProperty(decodeString(""));
            System.load(property + decodeString("") + 
                    System.mapLibraryName(decodeString("")));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = new NativeProcessStopper();
    }

    public static NativeProcessStopper getInstance() {
        return instance;
    }

    private NativeProcessStopper() {
    }

    /**
     * These methods are not synchronized, so calls from several threads can reach the native code
     * at the same time.
     */
    public void stopProcess(long pid) {
        try {
            nativeStopProcess(pid);
        } catch (Exception | UnsatisfiedLinkError e) {
            logError(
                    decodeString("") + 
                    pid);
        }
    }

    public void killProcess(long pid) {
        try {
            nativeKillProcess(pid);
        } catch (Exception | UnsatisfiedLinkError e) {
            logError(
                    decodeString("") + 
                    pid);
        }
    }

    /**
     * Adds a decoded prefix and prints to standard output rather than to a logger.
     */
    private static void logError(String error) {
        System.out.println(
                decodeString("") + error);
    }

    private static native void nativeStopProcess(long pid);

    private static native void nativeKillProcess(long pid);

    //解码
    private static String decodeString(String str) {
        // Uses the same cycling XOR as the process handler but with its own five keys. The
        // character at index i is XORed with the key picked by i % 5, so index 5 uses the first
        // key again.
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
                        cmpKey = 0x0067;
                        break;
                    }
                    case 1: {
                        cmpKey = 0x0001;
                        break;
                    }
                    case 2: {
                        cmpKey = 0x003b;
                        break;
                    }
                    case 3: {
                        cmpKey = 0x0015;
                        break;
                    }
                    default:
                        cmpKey = 0x007e;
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
