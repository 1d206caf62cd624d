package com.nokia.phone.tool.ncf.core.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The mode names are hidden strings: the empty default gives full mode, any other argument lite mode. */
public class NCFApplicationModeTest {

    @Test
    public void switchesBetweenLiteAndFullMode() throws Exception {
        NCFApplicationMode mode = NCFApplicationMode.getInstance();
        mode.setApplicationMode("lite");
        assertTrue(mode.isApplicationModeLite());
        mode.setApplicationMode("");
        assertFalse(mode.isApplicationModeLite());
        // the waiter of lite mode ends, though full mode came before it began to wait
        long start = System.currentTimeMillis();
        while (waiterRuns()) {
            assertTrue(System.currentTimeMillis() - start < 5000);
            Thread.sleep(50);
        }
    }

    private static boolean waiterRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(ModeSwitchWaiter.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
