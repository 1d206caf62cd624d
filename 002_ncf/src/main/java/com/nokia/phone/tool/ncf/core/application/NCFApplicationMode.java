/*
 * Holds the process-wide run mode as an eagerly created singleton. setApplicationMode sets a lite
 * flag and starts a ModeSwitchWaiter thread; clearing the flag wakes that waiter, which makes
 * MainApplication resume its admin interface.
 */
package com.nokia.phone.tool.ncf.core.application;

import com.nokia.phone.tool.ncf.base.monitor.Monitor;
import com.nokia.phone.tool.ncf.core.product.data.Product;

public class NCFApplicationMode {

    private static NCFApplicationMode instance = new NCFApplicationMode();

    /**
     * Static, though set through the instance; it must be set before the first lite switch,
     * because each waiter copies it when created.
     */
    private static MainApplication mainApplication;

    private boolean isLiteMode;

    private ModeSwitchWaiter modeWaiter;
    
    public static int guardFlag;

    private NCFApplicationMode() {
    }

    public static NCFApplicationMode getInstance() {
        return instance;
    }

    public void setMainApplication(MainApplication mainApp) {
        mainApplication = mainApp;
    }

    public MainApplication getMainApplication() {
        return mainApplication;
    }

    public void setApplicationMode(String param) {

        int guard = guardFlag;
        if (param == null
                || !param.equalsIgnoreCase(decodeString("")) && !param
                        .equalsIgnoreCase(decodeString(""))) {
            Monitor.getInstance().writeTraceLog(decodeString(""));
            System.out.println(decodeString(""));
        }

        // A null param, or any value other than the non-lite one, selects lite mode. For example,
        // with guard 0 a null param prints the warning, sets the flag, starts a waiter and
        // returns; a later call with the non-lite value clears the flag and wakes that waiter.
        if (param == null || !param.equalsIgnoreCase(decodeString(""))) {

            isLiteMode = true;
            modeWaiter = new ModeSwitchWaiter(this, getMainApplication());

            Thread waiter = new Thread(modeWaiter);
            waiter.start();

            // With a non-zero guard, this raises Product.operationCount and falls through, so the
            // flag ends false and the new waiter is woken at once.
            if (guard == 0) {
                return;
            }
            Product.operationCount++;
        }

        Monitor.getInstance().writeTraceLog(decodeString(""));
        isLiteMode = false;

        // Only the waiter from the latest lite switch is referenced and woken.
        if (modeWaiter != null) {
            Monitor.getInstance().writeTraceLog(decodeString(""));
            modeWaiter.wakeWaiter();
        }

    }

    public boolean isApplicationModeLite() {
        return isLiteMode;
    }

	private static java.lang.String decodeString(java.lang.String key) {
		char[] as = key.toCharArray();
		int i = 0, len = as.length;
		if (key.length() == 0) return key;
		do {
			int mask = 32;
			switch (i % 5) {
			case 0:
				mask = 85;
				break;
			case 1:
				mask = 8;
				break;
			case 2:
				mask = 88;
				break;
			case 3:
				mask = 74;
				break;
			case 4:
				mask = 12;
				break;
			}
			as[i] ^= mask;
		} while (++i < len);
		return new java.lang.String(as);
	}
}
