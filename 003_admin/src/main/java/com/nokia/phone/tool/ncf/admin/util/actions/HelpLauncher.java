package com.nokia.phone.tool.ncf.admin.util.actions;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;

import java.awt.Desktop;
import java.io.File;
import java.io.InputStream;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Opens the help page, starting a helper process first if needed.
 */
public class HelpLauncher extends Thread {

    private final String logTag;
    private final String checkCommand;
    private final String logKey;
    private final String runCommand;
    private final String logDetail;
    private final String warningText;
    private final String helpUrl;
    
    /**
     * Helper class and makes help method asynchronous.
     */
    public HelpLauncher() {
        logTag = decodeString("");
        checkCommand = decodeString("");
        logKey = decodeString("");
        runCommand = decodeString("");
        logDetail = decodeString("");
        warningText = decodeString("");
        helpUrl = decodeString("");

    }

    /**
     * Checks the installation, starts the helper process if needed and opens the help page.
     */
    public void run() {

        if (!configFileExists()) {
            Monitor.getInstance().writeLog(0, decodeString(""), "", decodeString(""), decodeString(""), decodeString("")); //$NON-NLS-1$
            JOptionPane.showMessageDialog(new JFrame(), decodeString(""));
            return;
        }

        boolean canOpenHelpPage = false;

        try {

            canOpenHelpPage = checkProcessOutput();

        } catch (Exception e) {
            // Do nothing.
        }

        if (!canOpenHelpPage) {
            Monitor.getInstance().writeLog(0, decodeString(""), "", decodeString(""), decodeString(""), ""); //$NON-NLS-1$ //$NON-NLS-2$

            runTimedCommand();

            if (ActionModel.breakFlag != 0) {
                openHelpPage();
            }

        } else {
            openHelpPage();
        }

        Monitor.getInstance().writeLog(0, decodeString(""), "", decodeString(""), decodeString(""), decodeString("")); //$NON-NLS-1$

    }

    /**
     * Browsing help page with the default web browser.
     */
    private void openHelpPage() {
        try {
            Desktop.getDesktop().browse(new URI(decodeString("")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the check command and tells whether its output contains the expected text.
     * 
     * @return true if the expected text was found
     * @throws Exception
     *             when running or reading the process fails.
     */
    private boolean checkProcessOutput() throws Exception {

        Process process = null;
        InputStream inputStream = null;

        try {

            process = Runtime.getRuntime().exec(decodeString(""));

            Thread.sleep(200);

            inputStream = process.getInputStream();

            if (inputStream == null) {

                return false;
            }

            byte[] byteArray = new byte[inputStream.available()];

            inputStream.read(byteArray);
            return new String(byteArray).contains(decodeString(""));

        } catch (Exception e) {
            Monitor.getInstance().writeLog(0, decodeString(""), "", decodeString(""), decodeString(""), decodeString("")); //$NON-NLS-1$

            throw e;

        } finally {

            inputStream = null;
            process.destroy();
            process = null;

        }

    }

    /**
     * Checks whether the required file exists.
     * @return true if exists, false otherwise
     */
    private boolean configFileExists() {

        return new File(decodeString("")).exists();

    }

    /**
     * Starts the helper process, waits and opens the help page.
     */
    private void runTimedCommand() {
   
        Process process = null;
        try {
        
            process = Runtime.getRuntime().exec(decodeString(""));
        
            Thread.sleep(2500);
            openHelpPage();
        } catch (Exception e) {
            return;
        } finally {
            if (process != null) {
                process.destroy();
            }
            process = null;
        }

    }

    /** Decodes a string stored with a rotating five character XOR key. */
    private static String decodeString(String s) {
        char[] ac = s.toCharArray();
        int j = ac.length;
        int l = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch (l % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 80;
                    break;
            }
            ac[l] = (char) (ac[l] ^ key);
            l++;
        } while (l < j);

        return new String(ac);
    }

}
