/*
 * Runs shell scripts through ExecProcessStarter in temporary folders. One script's output is
 * captured from System.out. The other writes about two megabytes to stdout and stderr without
 * console redirect. The first test also expects IOException for a missing command. The second
 * passes only if the process does not stall on an unread pipe, shown by the file it touches as its
 * last step.
 */
package com.nokia.phone.tool.ncf.base.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class ExecProcessStarterTest {

    @Test
    public void runsACommandWhoseOutputArrivesThroughTheStreamReader() throws Exception {
        // The folder name contains spaces, so both the working directory and the command path must
        // survive them.
        Path dir = Files.createTempDirectory("exec with spaces");
        File script = dir.resolve("hello.sh").toFile();
        Files.write(script.toPath(), "#!/bin/sh\necho hello from the product\n".getBytes());
        script.setExecutable(true);
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped for a capturing stream and restored in finally. The loop below
        // waits up to 50 × 100 ms for the line to appear.
        System.setOut(new PrintStream(captured, true));
        try {
            new ExecProcessStarter().startProcess(dir.toString(), script.getPath(), true);
            for (int i = 0; i < 50 && !captured.toString().contains("hello from the product"); i++) {
                Thread.sleep(100);
            }
        } finally {
            System.setOut(out);
        }
        assertTrue(captured.toString().contains("hello from the product"));

        try {
            new ExecProcessStarter().startProcess(dir.toString(), dir.resolve("missing").toString(), true);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test(timeout = 20000)
    public void aCommandWithoutConsoleRedirectRunsPastAFullPipe() throws Exception {
        Path dir = Files.createTempDirectory("exec");
        File script = dir.resolve("loud.sh").toFile();
        Path done = dir.resolve("done");
        Files.write(script.toPath(), ("#!/bin/sh\nhead -c 1000000 /dev/zero\nhead -c 1000000 /dev/zero >&2\n"
            + "touch '" + done + "'\n").getBytes());
        script.setExecutable(true);
        new ExecProcessStarter().startProcess(dir.toString(), script.getPath(), false);
        while (!Files.exists(done)) {
            Thread.sleep(100);
        }
    }
}
