/*
 * Runs an external program on a background thread and records when it exits. The constructor
 * derives a working directory and an executable path from system properties. Callers then choose a
 * plain command through setCommand, or a command with an arguments file, extra text and its own
 * directory through setCommandWithArgs, before starting the thread. run launches the process with
 * Runtime.exec, blocks on waitFor and then sets finished, which isFinished reports, while destroy
 * kills whatever process is currently held.
 */
package com.nokia.phone.tool.ncf.admin.util;

import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.admin.util.error.ToolException;

import java.io.File;

public class CommandThread extends Thread
{
    /**
     * Working directory used only for launches set up through setCommandWithArgs.
     */
    private String dir;

    private String arguments;
    private String command;
    private String extraArgs;

    /**
     * Last launched child process; null until run has started one, which is why destroy checks it.
     */
    private Process process;
    /**
     * Reset by setCommand but left as it is by setCommandWithArgs, so its value can come from an
     * earlier run of this instance.
     */
    private boolean finished;
    /**
     * Decides in run whether executeWithArgs is used.
     */
    private boolean hasArgs;

    private File workDir;  // working directory of the launched process
    private File executable; // program launched by this thread

    public CommandThread()
    {
        int flag = DebugFlags.ON;
        finished = false;
        hasArgs = false;
        String appDir = System.getProperty(decodeText(""));
        // The parent of the property's directory, with a suffix appended, becomes the working
        // directory; getParentFile returns null for a path with no parent, which makes the
        // following toString call throw NullPointerException.
        workDir = new File(appDir);
        workDir = workDir.getParentFile();
        String strWorkDir = workDir.toString();
        strWorkDir += decodeText("");
        workDir = new File(strWorkDir);
        executable = new File(System.getProperty(decodeText("")) + decodeText(""));
        // Flips the shared BaseAction.toggleState each time an instance is built;
        // ExtensionFileFilter reads that flag to decide whether to change DebugFlags.ON.
        if (flag != 0)
            BaseAction.toggleState = !BaseAction.toggleState;
    }

    public void setCommand(String com)
    {
        command = com;
        finished = false;
        hasArgs = false;
    }

    public void setCommandWithArgs(String dir, String argsFile,String com, String extra)
    {
        this.dir = dir;
        arguments = argsFile;
        command = com;
        hasArgs = true;
        extraArgs = extra;
    }

    public boolean isFinished()
    {
        return finished;
    }

    /**
     * Overrides Thread.destroy to kill the child process rather than the thread; it does nothing
     * before run has launched one.
     */
    public void destroy()
    {
        try
        {
            if (process!=null) process.destroy();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public String getWorkDir()
    {
        return workDir.toString();
    }
    public void run()
    {
        // With arguments set, the process runs through executeWithArgs; if DebugFlags.ON is
        // nonzero, execute is then called as well and launches a second process.
        if (hasArgs)
        {
            executeWithArgs(command);
            if (DebugFlags.ON == 0)
                return;
        }
        execute(command);
    }

    private void execute(String s)
    {
        try
        {
            // The command line is passed as one string, which Runtime.exec splits on whitespace,
            // so a path containing spaces becomes several arguments; the null environment makes
            // the child inherit this process's environment.
            process = Runtime.getRuntime().exec(executable.toString() + decodeText("") + s + "", null, workDir);
            System.out.println(decodeText("")+executable.toString() +decodeText("")+ s + "");
            // Blocks this thread until the child exits, so finished becomes true only after a
            // launch and wait that threw nothing.
            process.waitFor();
            finished = true;
            s+="";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Failures are printed and also shown to the user through ToolException, and finished
            // stays unchanged.
            ToolException.showMessage(decodeText("")+e.getMessage()+"");
        }
    }



    private void executeWithArgs(String s)
    {
        try
        {
            System.out.println(decodeText("")+executable.toString() +decodeText("")+ s + ""+arguments+decodeText("")+extraArgs);
            System.out.println(decodeText("")+dir);
            // Runs in dir rather than workDir; a null dir makes the File constructor throw
            // NullPointerException, which the catch below reports.
            process = Runtime.getRuntime().exec(executable.toString() +decodeText("")+ s + ""+arguments+decodeText("")+extraArgs, null, new File(dir));
            process.waitFor();
            finished = true;
            s+="";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToolException.showMessage(decodeText("")+e.getMessage()+"");
        }
    }

    // Undoes the XOR masking of an obfuscated string literal.
    private static String decodeText(String s) {
        char ac[] = s.toCharArray();
        int length = ac.length;
        int index = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch(index % 5) {
            case 0:
                key = 42;
                break;
            case 1:
                key = 89;
                break;
            case 2:
                key = 111;
                break;
            case 3:
                key = 29;
                break;
            default:
                key = 17;
                break;
            }
            ac[index] = (char) (ac[index] ^ key);
            index++;
        } while(index < length);
        return new String(ac);
    }
}
