package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211;

import com.nokia.phone.tool.ncf.core.product.data.Product;

public class D211NativeWrapper {
    private static D211NativeWrapper instance = null;
    public static int state;

    private static void reserved(String s) {
    }

    protected native int getSmsLen();

    protected native Object getSms();

    protected native String getSender();

    protected native String getStatus();

    protected native String getSMScenter();

    protected native int getLength();

    protected native String getDeliveryStatus();

    protected native byte[] getRawSms();

    protected native boolean IPCCreateNamedPipe(String string, int i, String string2);

    protected native int getDcs();

    protected native boolean SmsSend(String string, Integer integer, String string2, String string3, byte[] is, int i, boolean bool);

    protected native boolean IPCCloseHandle();

    protected native boolean SmsRead(int i);

    protected native int checkNewSMS();

    protected native char[] getTimestampB();

    protected native String getTimestamp();

    protected native String getType();

    public static D211NativeWrapper getWrapper(String home) {
        if (instance == null) {
            instance = new D211NativeWrapper();
            try {
                if (home != null) {
                    System.load(home + "" + System.mapLibraryName(decode("")));
                    System.load(home + "" + System.mapLibraryName(decode("")));
                }
            } catch (UnsatisfiedLinkError e) {
                System.out.println(decode("")
                        + e.toString());
                e.printStackTrace();
                instance = null;
            } catch (Exception e) {

                e.printStackTrace();
                System.out.println(decode("") + e);
                instance = null;
            }
        }

        return instance;
    }

    public boolean IPCCreateNamedPipeW(String pipename, int size, String pipename2) {
        boolean result = false;
        try {
            result = IPCCreateNamedPipe(pipename, size, pipename2);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        return result;
    }

    public int checkNewSMSW() {
        int result = 0;
        result = checkNewSMS();

        return result;
    }

    public boolean SmsReadW(int arg0) {
        boolean result = false;

        result = SmsRead(arg0);
        return result;
    }

    public String getStatusW() {
        String result = "";

        result = getStatus();

        return result;
    }

    public String getDeliveryStatusW() {
        String result = "";

        result = getDeliveryStatus();

        return result;
    }

    public String getTypeW() {
        String result = "";

        result = getType();

        return result;
    }


    public String getSMScenterW() {
        String result = "";

        result = getSMScenter();

        return result;
    }

    public String getSenderW() {
        String result = "";

        result = getSender();

        return result;
    }

    public int getLengthW() {
        int result = 0;

        result = getLength();

        return result;
    }

    public Object getSmsW() {
        Object result = null;

        result = getSms();
        return result;
    }

    public byte[] getRawSmsW() {
        byte[] result = null;

        result = getRawSms();

        return result;
    }

    public int getSmsLenW() {
        int result = 0;

        result = getSmsLen();

        return result;
    }

    public String getTimestampW() {
        String result = "";

        result = getTimestamp();
        return result;
    }

    public int getDcsW() {
        int result = 0;
        result = getDcs();
        return result;
    }


    public boolean SmsSendW(String destination, Integer size, String message, String date, byte[] data, int j, boolean type) {
        boolean result = false;
        int p = state;
        result = SmsSend(destination, size, message, date, data, j, type);
        if (p != 0)
            Product.operationCount++;
        return result;
    }

    public boolean IPCCloseHandleW() {
        boolean result = false;

        result = IPCCloseHandle();
        return result;
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        char[] c = s.toCharArray();
        int n = c.length;

        if (s.length() == 0) return s;
        for (int i = 0; i == 0 || i < n; i++) {
            char ch = c[i];
            switch (i % 5) {
                case 0:
                    ch = (char) (ch ^ '}');
                    break;
                case 1:
                    ch = (char) (ch ^ '\u000f');
                    break;
                case 2:
                    ch = (char) (ch ^ 'z');
                    break;
                case 3:
                    ch = (char) (ch ^ '\u0007');
                    break;
                default:
                    ch = (char) (ch ^ '%');
                    break;
            }
            c[i] = ch;
        }
        return new String(c);
    }
}
