package com.nokia.phone.tool.ncf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Home folders in a temporary folder, made the program's home folder. */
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
