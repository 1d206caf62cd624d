/*
 * Starts one external executable as a child process and keeps its handle so that shutdownProcess
 * can destroy it later. Both methods synchronize on the instance, so a start and a shutdown never
 * run at the same time. startProcess first checks that the file exists. It then launches the file
 * in the given working directory and either discards the child's output or copies stdout and
 * stderr to the console on daemon threads.
 */
package com.nokia.phone.tool.ncf.base.util;

import java.io.File;
import java.io.IOException;

public class ExecProcessStarter {
    /**
     * Holds the process from the latest successful start, and is null after shutdownProcess.
     */
    private Process process = null;

    public ExecProcessStarter() {
    }

    public synchronized void shutdownProcess() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    public synchronized void startProcess(String workingDirectory,
                                          String filename,
                                          boolean isConsoleRedirect) throws IOException {
        // Cleared first, so a launch that fails gives shutdownProcess nothing to destroy.
        process = null;

        File execFile = new File(filename);
        
        String m = decode("") + filename + decode("") + workingDirectory;
        logLine(m);
        // exists() resolves a relative filename against this JVM's current directory, not against
        // workingDirectory.
        if (execFile.exists()) {
            try {
                // The filename is the whole command, with no arguments.
                ProcessBuilder builder = new ProcessBuilder(filename).directory(new File(workingDirectory));
                if (isConsoleRedirect == false) {
                    // When output is not wanted, both streams are discarded, so the child cannot
                    // block on a full pipe that nobody reads.
                    builder.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD);
                }
                process = builder.start();

                if (isConsoleRedirect == true) {
                    Thread.sleep(200);
                    StreamReader stdOut =
                        new StreamReader(process.getInputStream(), System.out);
                    StreamReader stdErr =
                        new StreamReader(process.getErrorStream(), System.err);

                    Thread stdOutThread = new Thread(stdOut);
                    Thread stdErrThread = new Thread(stdErr);

                    // Daemon readers let the JVM exit while the child is still writing.
                    stdOutThread.setDaemon(true);
                    stdErrThread.setDaemon(true);

                    stdOutThread.start();
                    stdErrThread.start();
                }
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, is logged and rethrown as an
                // IOException that carries the text of the original exception.
                String errMsg =
                    decode("") + filename + decode("")
                    + e.toString();
                logLine(errMsg);
                throw new IOException(errMsg);
            }
        } else {
            // A missing executable is logged and reported as an IOException, without any attempt
            // to launch it.
            String errMsg = decode("") + filename + decode("");
            logLine(errMsg);
            throw new IOException(errMsg);
        }
    }

    private static void logLine(String str) {
        System.out.println(decode("") + str);
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int i = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            // Uses the same five-key, position-modulo-five XOR scheme as Debug, with its own keys.
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
