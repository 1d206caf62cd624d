/*
 * Runs on its own thread and blocks until wakeWaiter is called, then asks the main application to
 * resume its admin interface. NCFApplicationMode creates one waiter per lite-mode switch and wakes
 * it when leaving lite mode.
 */
package com.nokia.phone.tool.ncf.core.application;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;

class ModeSwitchWaiter implements Runnable {

    private Object lock;

    private MainApplication mainApplication;

    private final NCFApplicationMode mode;

    /**
     * Set under the lock before notify, so a wake that comes before run starts waiting is not
     * lost; the while loop also absorbs spurious wakeups.
     */
    private boolean woken;

    public ModeSwitchWaiter(NCFApplicationMode mode, MainApplication mainApp) {
        this.mode = mode;
        lock = new Object();
        mainApplication = mainApp;

    }

    public void wakeWaiter() {
        synchronized (lock) {
            woken = true;
            lock.notify();
        }
    }

    public void run() {

        try {
            synchronized (lock) {
                while (!woken) {
                    lock.wait();
                }
            }
        } catch (Exception ex) {
            // An interrupt is printed, and the method still goes on to resume the admin interface.
            ex.printStackTrace();
        }

        if (mainApplication != null) {
            Monitor.getInstance().writeTraceLog(decodeString(""));
            mainApplication.resumeAdminInterface();
            Monitor.getInstance().writeTraceLog(decodeString(""));
        }
    }

	private static java.lang.String decodeString(java.lang.String key) {
		char[] as = key.toCharArray();
		int i = 0, len = as.length;
		if (key.length() == 0) return key;
		do {
			int mask = 32;
			switch (i % 5) {
			case 0:
				mask = 6;
				break;
			case 1:
				mask = 75;
				break;
			case 2:
				mask = 22;
				break;
			case 3:
				mask = 42;
				break;
			case 4:
				mask = 90;
				break;
			}
			as[i] ^= mask;
		} while (++i < len);
		return new java.lang.String(as);
	}
}
