package com.nokia.phone.tool.ncf.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Copies the output of a started process to a print stream until its end.
 */
public class StreamReader implements Runnable {
    private InputStream in;
    private PrintStream out;

    public StreamReader(InputStream pIn, PrintStream pOut) {
        in = pIn;
        out = pOut;
    }

    public void run() {
        byte[] buffer = new byte[1024];
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
