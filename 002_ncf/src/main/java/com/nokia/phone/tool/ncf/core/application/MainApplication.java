/*
 * Boots the application. The constructor, holding one lock, starts logging and sets the run mode
 * through the NCFApplicationMode singleton. It then waits while the process list shows another
 * instance, builds the environment and, outside lite mode, shows the splash screen and loads the
 * admin interface. After start-up the object serves as a callback target: a desktop indicator
 * click either shuts down and exits or switches the mode, and newly started processes whose name
 * and command match the class-name markers are stopped. Copies of the static guardFlag, read at
 * the start of several methods, steer their branches.
 */
package com.nokia.phone.tool.ncf.core.application;

import com.nokia.phone.tool.ncf.admin.ApplicationAdminFrame;
import com.nokia.phone.tool.ncf.base.monitor.LogModel;
import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.connectivity.p2p.P2PEnvironment;
import com.nokia.phone.tool.ncf.core.desktop.DesktopIndicatorListener;
import com.nokia.phone.tool.ncf.core.desktop.DesktopManager;
import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.product.data.Product;
import com.nokia.phone.tool.ncf.core.product.instance.detection.process.ProcessDetector;
import com.nokia.phone.tool.ncf.core.product.instance.detection.process.ProductProcessListener;
import com.nokia.phone.tool.ncf.core.product.instance.detection.process.utils.NativeProcessStopper;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JOptionPane;

public class MainApplication implements DesktopIndicatorListener,
	ProductProcessListener {

    private NCFApplicationMode applicationMode;

    private IFullApplicationAdmin admin;

    /**
     * Shared by the constructor, initEnvironment and processStarted. Java monitors are reentrant,
     * so initEnvironment can take the lock again while the constructor holds it, and a process
     * callback on another thread blocks until start-up leaves the block.
     */
    private Object lock = new Object();

    private EnvManagement envManagement;

    private SplashScreen splash;

    private ProcessDetector processDetector;

    private NativeProcessStopper processStopper;

    /** Lower-case command marker of processes that are stopped and that end the lite mode. */
    private static final String processMatchLower =
	(MainApplication.loadedClass == null ? (MainApplication.loadedClass = MainApplication.class) : MainApplication.loadedClass)
		.getName().toLowerCase()
		+ decodeString("");

    /** Lower-case class name; started processes whose command contains it are stopped. */
    private static final String processNameLower =
	(MainApplication.loadedClass == null ? (MainApplication.loadedClass = MainApplication.class) : MainApplication.loadedClass)
		.getName().toLowerCase();

    /** Command parameter marker used to count running instances. */
    private static final String processCommandKey =
	(MainApplication.loadedClass == null ? (MainApplication.loadedClass = MainApplication.class) : MainApplication.loadedClass)
		.getName()
		+ decodeString("");

    /** Command parameter marker used to count running instances. */
    private static final String processCommandArg =
	(MainApplication.loadedClass == null ? (MainApplication.loadedClass = MainApplication.class) : MainApplication.loadedClass)
		.getName()
		+ decodeString("");

    // cached class whose name builds the process markers above
    static Class loadedClass;

    public static boolean startupDone;
    
    public MainApplication() {
        this(decodeString(""));
    }

    public MainApplication(String applicationModeParam) {

        synchronized (lock) {

            try {
                // A logger failure is printed and start-up continues without the logger.
                LogModel.initLogger();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                applicationMode = NCFApplicationMode.getInstance();
                // This call must come before setApplicationMode: a lite-mode switch creates a
                // ModeSwitchWaiter from getMainApplication(), and a waiter with no main
                // application skips resuming the admin interface.
                applicationMode.setMainApplication(this);
                applicationMode.setApplicationMode(applicationModeParam);

                logMessage(decodeString(""));

                Monitor.getInstance().writeTraceLog(decodeString(""));

                admin = null;

                splash = new SplashScreen();

                // get instances of process stopper and detector
                processStopper = NativeProcessStopper.getInstance();
                processDetector = ProcessDetector.getInstance();

                // The wait needs processDetector, which is fetched just above, and it runs before
                // initEnvironment, so no environment is built while another instance is counted.
                waitForOtherInstances();
                initEnvironment();

                if (applicationMode.isApplicationModeLite()) {
                    splash.setVisible(false);
                }

                // The listener is registered last and still inside the lock, so an early process
                // callback waits until the constructor finishes.
                processDetector.addProductProcessListener(this);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The splash is hidden here in every case, including after an exception in the block
            // above.
            splash.setVisible(false);
        }
    }

    private void initEnvironment() {

        synchronized (lock) {
            if (!NCFApplicationMode.getInstance().isApplicationModeLite()) {

                Monitor.getInstance().writeTraceLog(decodeString(""));
                // The splash thread only builds, positions and sizes the window, then sleeps;
                // visibility is set here and cleared by the constructor.
                Thread t = new Thread(splash);
                splash.setVisible(true);
                t.start();
                Monitor.getInstance().writeTraceLog(decodeString(""));
            }

            try {

                // The DesktopManager routes tray clicks to onNCFSystemTrayClicked.
                // EnvManagement.init must run before loadAdminInterface, which reads the product
                // managers from envManagement.
                DesktopManager dm = new DesktopManager();
                dm.addDesktopIndicatorListener(this);

                envManagement = EnvManagement.getInstance();
                envManagement.init(dm);

                if (!NCFApplicationMode.getInstance().isApplicationModeLite()) {
                    Monitor.getInstance().writeTraceLog(decodeString(""));

                    loadAdminInterface();
                }

            } catch (NoClassDefFoundError ex) {
                // NoClassDefFoundError is caught before Error, which it extends. Each failure is
                // printed and shown in an error dialog, and start-up then goes on with whatever
                // was already set up.
                ex.printStackTrace();
                JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                        decodeString("") + ex.toString(),
                        decodeString(""), JOptionPane.ERROR_MESSAGE);

            } catch (java.lang.ClassNotFoundException ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                        decodeString("") + ex.toString(),
                        decodeString(""), JOptionPane.ERROR_MESSAGE);

            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                        decodeString("") + ex.toString(),
                        decodeString(""), JOptionPane.ERROR_MESSAGE);

            } catch (Error e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                        decodeString("") + e.toString(),
                        decodeString(""), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void waitForOtherInstances() {

        // guard is a copy of guardFlag taken on entry, so this method never sees later changes to
        // the static flag.
        int guard = NCFApplicationMode.guardFlag;
        HashMap processes = processDetector.getProcesses();

        // Check if there is another NCFapp already active
        int appCount = 0;

        try {

            // Keys are process ids held as strings, and values are process paths; only entries
            // whose base name matches are examined.
            for (String key : (Set<String>) processes.keySet()) {

                if (!baseName((String) processes.get(key)).equalsIgnoreCase(decodeString(""))) {
                    continue;
                }
                // A non-numeric key (NumberFormatException) or null parameters
                // (NullPointerException) end in the catch below, which drops both the count and
                // the wait.
                String params = processDetector.getProcessParameters(new Long(key));
                // Both markers are built by the same expression, so a process whose parameters
                // contain one contains both and adds 2 to appCount. A single such process
                // therefore already gives appCount 2 and starts the wait.
                if (params.indexOf(processCommandArg) != -1) {
                    appCount++;
                }
                if (params.indexOf(processCommandKey) == -1) {
                    continue;
                }
                appCount++;
                // With a non-zero guard, the scan stops at the first process that carries the key.
                if (guard != 0) {
                    break;
                }
            }

            // Each pass sleeps one second and tests the copy of guard taken on entry: with 0 it
            // keeps sleeping, and with any other value it sleeps once and returns.
            if (appCount > 1) {
                // another instance is active: keep waiting
                do {
                    Thread.sleep(1000);
                } while (guard == 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdminInterface() {

        // Outside lite mode only; a call made in lite mode does nothing.
        if (!applicationMode.isApplicationModeLite()) {
            Monitor.getInstance().writeTraceLog(decodeString(""));

            // the admin still does not exist --> load it
            if (admin == null) {
                try {
                    // load admin interface class
                    admin = ApplicationAdminFrame.getIFullApplicationAdminInstance();
                    if (admin != null) {
                        Monitor.getInstance().writeTraceLog(decodeString(""));
                        // envManagement.init must already have run, because its product
                        // management, product integration management and envManagement itself are
                        // passed in here.
                        admin.init(envManagement.getProductManagement(), envManagement
                                .getProductIntegrationManagement(), envManagement);
                        Monitor.getInstance().writeTraceLog(decodeString(""));
                    }

                } catch (NoClassDefFoundError ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                            decodeString("") + ex.toString(),
                            decodeString(""), JOptionPane.ERROR_MESSAGE);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                            decodeString("") + ex.toString(),
                            decodeString(""), JOptionPane.ERROR_MESSAGE);
                }

            } else {
                // admin already exists --> display user interface
                Monitor.getInstance().writeTraceLog(decodeString(""));
                // A repeat call, such as one from resumeAdminInterface, only shows the existing
                // interface again.
                admin.displayUserInterface(true);
            }
        }
    }

    /**
     * Desktop indicator callback; 0 shuts the application down and exits.
     */
    public void onNCFSystemTrayClicked(int param) {

        // shutdown runs first, then the peer-to-peer process held by P2PEnvironment is destroyed
        // and its reference cleared, and only then does the JVM exit.
        if (param == 0) {
            shutdown();

            P2PEnvironment p2p = P2PEnvironment.getInstance();
            if (p2p.process != null) {
                p2p.process.destroy();
                p2p.process = null;
            }
            System.exit(0);
        }

        // The value 1 switches the mode, which may start or wake a ModeSwitchWaiter; any value
        // other than 0 or 1 is ignored.
        if (param == 1) {
            applicationMode.setApplicationMode(decodeString(""));
            logMessage(decodeString(""));
        }
    }

    /**
     * Removes path, returns base name
     * 
     * @param path
     *            Path that contains name
     */
    protected String baseName(String path) {
        // With no separator, lastIndexOf returns -1 and the whole path comes back. With separator
        // '/', for example, a/b/tool gives tool.
        return path.substring(path.lastIndexOf(File.separator) + 1, path.length());
    }

    /**
     * ProductProcessListener implementation: called when a new process is detected.
     */
    public void processStarted(long pid, String processName, String commandName) {

        // guard is copied before the lock is taken; at the end it is written back to guardFlag
        // plus one.
        int guard = NCFApplicationMode.guardFlag;
        synchronized (lock) {
            check: {
                if (baseName(processName).toLowerCase().startsWith(decodeString(""))) {

                    long key = new Long(pid);

                    // processMatchLower is processNameLower with a suffix added, so any command
                    // that matches here also matches the second test below.
                    if (commandName.toLowerCase().indexOf(processMatchLower) >= 0) {

                        // The mode switch happens before the kill, and it can wake the waiter,
                        // which then resumes the admin interface on its own thread.
                        if (applicationMode.isApplicationModeLite()) {
                            // switch back from lite mode
                            applicationMode.setApplicationMode(decodeString(""));
                        }
                        // stop the started process
                        processStopper.killProcess(key);
                        // With guard 0, the block is left after one kill. Otherwise the second
                        // test also matches, and killProcess is called a second time for the same
                        // pid.
                        if (guard == 0) {
                            break check;
                        }
                    }
                    // This test also catches commands that carry only the class name, without the
                    // suffix; those processes are stopped with no mode change.
                    if (commandName.toLowerCase().indexOf(processNameLower) >= 0) {
                        processStopper.killProcess(key);
                    }
                }
            }
        }

        // guardFlag only grows once Product.operationCount is non-zero, which setApplicationMode
        // raises on its non-zero-guard path.
        if (Product.operationCount != 0) {
            guard++;
            NCFApplicationMode.guardFlag = guard;
        }
    }

    /**
     * ProductProcessListener implemenation: called when process is stopped.
     */
    public void processStopped(long pid) {
    }

    public void shutdown() {

        // If admin was never loaded, the NullPointerException from ncfShuttingDown is caught and
        // printed, and envManagement.shutdown still runs.
        try {
            try {
                admin.ncfShuttingDown();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error err) {
                err.printStackTrace();
            }

            envManagement.shutdown();

        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called by ModeSwitchWaiter on its own thread after it is woken; if the mode is lite again by
     * then, nothing happens.
     */
    protected void resumeAdminInterface() {

        if (!applicationMode.isApplicationModeLite()) {

            Monitor.getInstance().writeTraceLog(decodeString(""));

            loadAdminInterface();

            Monitor.getInstance().writeTraceLog(decodeString(""));
        }
    }

    /**
     * Requires a loaded admin, since a null admin throws NullPointerException at the first line.
     * The mode change afterwards may start a ModeSwitchWaiter.
     */
    public void hideUserInterface() {
        // Hide NCF admin interface
        admin.displayUserInterface(false);

        applicationMode.setApplicationMode(decodeString(""));
    }

    private static void logMessage(String logMsg) {
        System.out.println(decodeString("") + logMsg);
    }

    /**
     * Only the first argument is used as the mode, and any further arguments are ignored.
     */
    public static void main(String[] args) {

        String mode = decodeString("");
        if (args.length != 0) {
            mode = args[0];
        }
        new MainApplication(mode);
    }

	/**
	 * Resolves a class by name and rethrows ClassNotFoundException as an unchecked
	 * NoClassDefFoundError, with the original exception as its cause.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			NoClassDefFoundError e2 = new java.lang.NoClassDefFoundError();
			e2.initCause(e);
			throw e2;
		}
	}

	/**
	 * Each char is XORed with one of five masks chosen by index modulo 5, so index 5 reuses the
	 * mask for index 0. The initial 32 is always overwritten because i is never negative. An empty
	 * key is returned unchanged, and applying the method twice gives back the input.
	 */
	private static String decodeString(java.lang.String key) {
		char[] as = key.toCharArray();
		int i = 0, len = as.length;
		if (key.length() == 0) return key;
		do {
			int mask = 32;
			switch (i % 5) {
			case 0:
				mask = 33;
				break;
			case 1:
				mask = 14;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 45;
				break;
			case 4:
				mask = 39;
				break;
			}
			as[i] ^= mask;
		} while (++i < len);
		return new java.lang.String(as);
	}
}
