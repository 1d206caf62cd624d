package com.nokia.phone.tool.ncf.base.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;

import java.nio.file.Files;

import org.junit.Test;

/** A home folder without a configuration file (each test class runs in its own JVM). */
public class MissingConfigurationTest {

    @Test
    public void theModelComesUpEmptyAndTheMonitorGoesOn() throws Exception {
        System.setProperty("ncf.home", Files.createTempDirectory("home").toString());
        assertNotNull(ConfigModel.getInstance());
        Monitor.getInstance().writeTraceLog("no configuration");
        assertEquals(0, LogModel.getLogCount());
    }
}
