package com.nokia.phone.tool.ncf;

import com.nokia.phone.tool.ncf.admin.ApplicationAdminFrame;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.core.application.MainApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.swing.JButton;

/**
 * Home folders in a temporary folder, made the program's home folder; the program's start in
 * full mode on a copy of the shipped one, and its admin window's actions pressed.
 */
public class TestHome {

    /** A copy of the shipped home folder. */
    public static Path copyShipped() throws IOException {
        Path shipped = new File("home").toPath();
        Path home = Files.createTempDirectory("home");
        try (Stream<Path> files = Files.walk(shipped)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = home.resolve(shipped.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        System.setProperty("ncf.home", home.toString());
        return home;
    }

    /** Starts the program in full mode on a copy of the shipped home folder; returns its admin window. */
    public static ApplicationAdminFrame startFullMode() throws Exception {
        copyShipped();
        new MainApplication();
        return ApplicationAdminFrame.getInstance();
    }

    /** Presses the button of the registered action, as a menu item or tool bar button does. */
    public static void press(String id) {
        JButton button = new JButton();
        ActionModel.getInstance().applyActions(button, new String[]{id});
        button.doClick();
    }

    /** A home folder holding only a configuration whose monitor logs every row to its logs folder. */
    public static Path withConfiguration() throws IOException {
        Path home = Files.createTempDirectory("home");
        write(home, "configuration.xml", "<NCFConfigData><AutoConfiguration><Detection><Enabled>false</Enabled></Detection>"
            + "<Configuration><Enabled>false</Enabled><AutoResolve>false</AutoResolve>"
            + "<IgnoreDialogInStart>true</IgnoreDialogInStart>"
            + "<AutoInstallNCFBTUSBDriver>false</AutoInstallNCFBTUSBDriver></Configuration></AutoConfiguration>"
            + "<MonitorConfiguration><ShowLog>true</ShowLog><MaxRowCount>500</MaxRowCount>"
            + "<MaxFileSize>100000</MaxFileSize><LogFilePath>" + home.resolve("logs") + "</LogFilePath>"
            + "<ContentMonitorList><ContentMonitorData><ContentType></ContentType><Enabled>true</Enabled>"
            + "</ContentMonitorData></ContentMonitorList></MonitorConfiguration></NCFConfigData>");
        System.setProperty("ncf.home", home.toString());
        return home;
    }

    /** Writes a file of the home folder, laid out as the code computes the names. */
    public static void write(Path home, String path, String content) throws IOException {
        Path file = home.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, content.getBytes("UTF-8"));
    }
}
