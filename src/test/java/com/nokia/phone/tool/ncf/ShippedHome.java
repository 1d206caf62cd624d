package com.nokia.phone.tool.ncf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** A copy of the shipped home folder in a temporary folder, made the program's home folder. */
public class ShippedHome {

    public static Path copy() throws IOException {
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
}
