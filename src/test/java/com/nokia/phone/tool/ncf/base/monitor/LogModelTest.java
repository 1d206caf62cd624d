/*
 * Writes its own configuration.xml into a temporary home folder, points ncf.home at it and starts
 * the logger. It then checks Monitor rows against that configuration: which content types pass,
 * the row limit of the in-memory LogModel, rotation of the log files, and a fallback log location.
 * The steps in the one test run in order, since each later check reads the log state that earlier
 * writes left.
 */
package com.nokia.phone.tool.ncf.base.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.base.configuration.ConfigModel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

/** Monitor rows through the LogModel, configured by a home folder of the test's own. */
public class LogModelTest {
    private static Path home;

    private static Path logDir;

    @BeforeClass
    public static void configure() throws Exception {
        home = Files.createTempDirectory("home");
        logDir = Files.createDirectory(home.resolve("logs"));
        // Only the empty content type and SMS are enabled, and MMS is off. MaxRowCount 50 and
        // MaxFileSize 2000 are small enough for the loop below to reach both limits.
        String config = "<NCFConfigData><AutoConfiguration><Detection><Enabled>false</Enabled></Detection>"
            + "<Configuration><Enabled>false</Enabled><AutoResolve>false</AutoResolve>"
            + "<IgnoreDialogInStart>true</IgnoreDialogInStart>"
            + "<AutoInstallNCFBTUSBDriver>false</AutoInstallNCFBTUSBDriver></Configuration></AutoConfiguration>"
            + "<MonitorConfiguration><ShowLog>true</ShowLog><MaxRowCount>50</MaxRowCount>"
            + "<MaxFileSize>2000</MaxFileSize><LogFilePath>" + logDir + "</LogFilePath><ContentMonitorList>"
            + "<ContentMonitorData><ContentType></ContentType><Enabled>true</Enabled></ContentMonitorData>"
            + "<ContentMonitorData><ContentType>SMS</ContentType><Enabled>true</Enabled></ContentMonitorData>"
            + "<ContentMonitorData><ContentType>MMS</ContentType><Enabled>false</Enabled></ContentMonitorData>"
            + "</ContentMonitorList></MonitorConfiguration></NCFConfigData>";
        Files.write(home.resolve("configuration.xml"), config.getBytes("UTF-8"));
        // The property is set before initLogger so the logger is configured from this folder.
        System.setProperty("ncf.home", home.toString());
        LogModel.initLogger();
    }

    @Test
    public void rowsOfTheEnabledTypesReachTheListenersAndTheFile() throws Exception {
        final AtomicInteger changes = new AtomicInteger();
        LogModel.addLogModelListener(() -> changes.incrementAndGet());
        Monitor.getInstance().writeTraceLog("started");
        Monitor.getInstance().writeLog(Monitor.CONST_LOG_LEVEL_INFO, "phone", "sms sent", "SMS", "a", "b");
        Monitor.getInstance().writeLog(Monitor.CONST_LOG_LEVEL_INFO, "phone", "mms sent", "MMS", "a", "b");

        // The trace row and the SMS row make two, and the MMS row is dropped. The SMS row at index
        // 0 shows that the newest row comes first.
        assertEquals(2, changes.get());
        assertEquals(2, LogModel.getLogCount());
        assertEquals("SMS", ((LogObject) LogModel.getLogs().get(0)).getType());
        // The log files are named by the configured path plus a numeric suffix, and .0 holds the
        // rows written so far.
        String file = new String(Files.readAllBytes(new File(logDir + ".0").toPath()), "UTF-8");
        assertTrue(file.contains("sms sent"));
        assertTrue(file.contains("started"));
        assertTrue(!file.contains("mms sent"));

        // the row limit halves the rows; the file size limit rotates the log files
        for (int i = 0; i < 100; i++) {
            Monitor.getInstance().writeLog(Monitor.CONST_LOG_LEVEL_INFO, "phone", "row " + i, "SMS", "a", "b");
        }
        // After 100 more rows the count stays at or below 50. The .0 file stays within 2000 bytes,
        // and older rows have moved to .1.
        assertTrue(LogModel.getLogCount() <= 50);
        assertTrue(new File(logDir + ".1").exists());
        assertTrue(new File(logDir + ".0").length() <= 2000);

        // a log folder that cannot be made: the log files are written beside the home folder
        ConfigModel.getInstance().getMonitorConfiguration().setLogFilePath("/proc/logs");
        LogModel.initLogger();
        Monitor.getInstance().writeLog(Monitor.CONST_LOG_LEVEL_INFO, "phone", "after the fallback", "SMS", "a", "b");
        assertEquals("after the fallback", ((LogObject) LogModel.getLogs().get(0)).getDescription());
        assertTrue(new String(Files.readAllBytes(new File(home + ".0").toPath()), "UTF-8").contains("after the fallback"));
    }
}
