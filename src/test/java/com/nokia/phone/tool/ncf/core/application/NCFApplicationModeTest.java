package com.nokia.phone.tool.ncf.core.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The mode names are hidden strings: the empty default gives full mode, any other argument lite mode. */
public class NCFApplicationModeTest {

    @Test
    public void switchesBetweenLiteAndFullMode() {
        NCFApplicationMode mode = NCFApplicationMode.getInstance();
        mode.setApplicationMode("lite");
        assertTrue(mode.isApplicationModeLite());
        mode.setApplicationMode("");
        assertFalse(mode.isApplicationModeLite());
    }
}
