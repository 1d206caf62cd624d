package com.nokia.phone.tool.ncf.base.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;

import org.junit.Test;

/** Reads the configuration shipped in the home folder (the default home: ./home). */
public class ConfigModelTest {

    @Test
    public void loadsTheShippedConfiguration() {
        ConfigModel model = ConfigModel.getInstance();
        assertFalse(ConfigModel.getAutoConfiguration().getDetection().isEnabled());
        assertTrue(ConfigModel.getAutoConfiguration().getConfiguration().isIgnoreDialogInStart());
        assertEquals(3000, model.getMonitorConfiguration().getMaxRowCount());
        assertTrue(model.getBCSPConfiguration().isCRCPresent());
        assertEquals(4, model.getBCSPConfiguration().getWinSize());
        // absent from the file: made with the home folder as the last icon folder
        assertEquals(NCFCoreResources.getNCFHomeDirName(),
            ConfigModel.getIntegrationWizardConfiguration().getLastIconDirLocation().getLocation());
    }
}
