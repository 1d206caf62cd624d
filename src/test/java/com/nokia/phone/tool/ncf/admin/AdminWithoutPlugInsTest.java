/*
 * Checks that the admin window, opened in full mode on a copied home folder whose plugins folder
 * has been deleted, can still start and stop the messaging environment. The status bar must show
 * each change.
 */
package com.nokia.phone.tool.ncf.admin;

import static com.nokia.phone.tool.ncf.TestHome.press;
import static org.junit.Assert.assertEquals;

import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.phone.tool.ncf.admin.util.gui.StatusBar;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.core.application.MainApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Test;

/** The program's start in full mode on a home folder without environment plug-ins. */
public class AdminWithoutPlugInsTest {

    @Test
    public void theMessagingEnvironmentStartsAndStops() throws Exception {
        Path home = TestHome.copyShipped();
        try (Stream<Path> files = Files.walk(home.resolve("plugins"))) {
            // Sorting in reverse path order puts every file before the folder that holds it,
            // because a parent path sorts ahead of its children. File.delete leaves a non-empty
            // folder in place, so this order is needed. The plugins folder itself is the last path
            // and is removed too.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        new MainApplication();
        press(CCResourceConstants.MENUITEM_START_ENVIRONMENT);
        assertEquals(StatusBar.STARTED, StatusBar.getInstance().getStatus());
        press(CCResourceConstants.MENUITEM_STOP_ENVIRONMENT);
        assertEquals(StatusBar.STOPPED, StatusBar.getInstance().getStatus());
    }
}
