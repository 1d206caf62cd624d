package com.nokia.phone.tool.ncf.base.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The console trace ran into its string decoder on every call. */
public class DebugTest {

    @Test
    public void writesTheTraceLineWithTheCallersName() {
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(captured, true));
        try {
            Debug.writeLog(this, "pipeline started");
        } finally {
            System.setOut(out);
        }
        // the separator after the name is a hidden string, empty
        assertEquals("[DebugTestpipeline started", captured.toString().trim());
    }
}
