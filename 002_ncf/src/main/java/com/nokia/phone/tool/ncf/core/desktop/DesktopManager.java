/*
 * Loads a native library once, when the class is initialized, and then each instance loads a tray
 * image and enables the indicator with a tooltip and two menu texts. It also keeps a table of
 * per-product entries guarded by mbrInstLock, and mirrors every add or remove in that table with a
 * native call. Listeners added through addDesktopIndicatorListener receive command ids from
 * fireClicked. Native failures are caught and printed, so the Java side keeps running without the
 * library.
 */
package com.nokia.phone.tool.ncf.core.desktop;

import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.product.data.Product;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Controls the desktop system tray indicator through native code.
 */
public class DesktopManager {

    public static final int SHUTDOWN_COMMAND_ID = 0;
    public static final int OPEN_COMMAND_ID = 1;
    public static final int DESKTOP_ACTIVE = 2;
    public static final int COMMAND_DISPLAY_UI = 3;
    
	private int mbrImage;
	private String mbrTooltipTxt;
	private String mbrShutdownTxt;
	private String mbrOpenTxt;
	private Vector mbrListenerVector;
	private Object mbrInstLock;
	/**
	 * Maps each product name to its DesktopProductInfo; every read and write of it is done while
	 * holding mbrInstLock.
	 */
	private Hashtable mbrInstHashtable;
	private int handler;

	static {
		// A load failure is only printed, so the class still initializes; later native calls then
		// throw UnsatisfiedLinkError, which the wrapper methods catch.
		try {
			System.load(NCFCoreResources.getNCFBinDirName()
					+ NCFCoreResources.getDirSeparator()
					+ System.mapLibraryName(decode("")));
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	public DesktopManager() throws  java.lang.Exception, Error {
		// flag is read once on entry; if it was nonzero then, Product.counter is incremented after
		// the indicator is shown.
		int flagValue = flag;
		handler = 0;
		mbrInstLock = new Object();

		mbrListenerVector = new Vector();
		mbrInstHashtable = new Hashtable();
        String imagePath = NCFCoreResources.getNCFBinDirName()
		+ NCFCoreResources.getDirSeparator()
		+ decode("");
		mbrTooltipTxt = decode("");
		mbrOpenTxt = decode("");
		mbrShutdownTxt = decode("");

		// loadImage yields -1 when the native load fails, and show() still passes that value on to
		// nativeEnable.
		int image = loadImage(imagePath);
		mbrImage = image;
		// Must run after the image and texts are assigned, because show() passes those fields
		// straight to nativeEnable.
		show();
		if (flagValue != 0) {
			Product.counter++;
		}
	}

	public void addDesktopIndicatorListener(DesktopIndicatorListener listener) {
		mbrListenerVector.addElement(listener);
	}

	public void removeDesktopIndicatorListener(DesktopIndicatorListener listener) {
		mbrListenerVector.removeElement(listener);
	}

	public void disable() {
		try {
			nativeDisable();
		} catch (Exception | UnsatisfiedLinkError e) {
		    e.printStackTrace();
		}
	}

	public void fireClicked(int commandId) {
		// Listeners are called in registration order on the caller's thread; when flag is nonzero,
		// only the first listener is called.
		Enumeration enumeration = mbrListenerVector.elements();
		if (enumeration != null)
			while (enumeration.hasMoreElements()) {
				((DesktopIndicatorListener) enumeration.nextElement())
						.onNCFSystemTrayClicked(commandId);
				if (flag != 0)
					break;
			}
	}

	public void setProductInfo(String productName, String productAlias,
			String productTooltip) {
		if (productName == null || productAlias == null
				|| productTooltip == null) {
			return;
		}
		// Holding the lock across lookup, native removal, put and native set makes replacing one
		// product's entry a single step for other threads.
		synchronized (mbrInstLock) {
			try {
				DesktopProductInfo sti = getExistingSysTrayInfo(productName);
				if (sti != null) {
					// An existing entry with the same name is removed natively first, so calling
					// twice with one name leaves a single entry.
					nativeRemoveProductInfo(sti.getSessionName(), sti.getProductAlias());
				}
				sti = new DesktopProductInfo(this, productName, productAlias, productTooltip);

				mbrInstHashtable.put(productName, sti);
				// The table already holds the new entry, so if this native call throws, the table
				// and the native side disagree.
				nativeSetProductInfo(productAlias, productTooltip);
			} catch (Exception | UnsatisfiedLinkError e) {
			    e.printStackTrace();
			}
		}
	}

	public void removeProductInfo(String productName) {
		if (productName == null) {
			return;
		}
		synchronized (mbrInstLock) {
			try {
				DesktopProductInfo sti = getExistingSysTrayInfo(productName);
				if (sti != null) {
					nativeRemoveProductInfo(sti.getSessionName(), sti.getProductAlias());
					// The entry leaves the table only after the native removal returns; if that
					// call throws, the entry stays.
					mbrInstHashtable.remove(productName);
				}
			} catch (Exception | UnsatisfiedLinkError e) {
			    e.printStackTrace();
			}
		}
	}

	public String getProductAliasInfo(String productName) {
		// The empty string is returned for a null name, an unknown name or a failed lookup.
		String productAlias = "";

		if (productName == null) {
			return productAlias;
		}
		synchronized (mbrInstLock) {
			try {
				DesktopProductInfo sti = getExistingSysTrayInfo(productName);
				if (sti != null) {
					productAlias = sti.getProductAlias();
				}
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}

		return productAlias;
	}

	private DesktopProductInfo getExistingSysTrayInfo(String productName) {
		Object sti = null;
		DesktopProductInfo cachedSti = null;
		// Java monitors are reentrant, so the callers above may call this while they already hold
		// mbrInstLock.
		synchronized (mbrInstLock) {
			sti = mbrInstHashtable.get(productName);
			if (sti != null) {
				cachedSti = (DesktopProductInfo) sti;
			}
		}

		return cachedSti;
	}

	private static void freeImage(int image) {
		try {
			nativeFreeImage(image);
		} catch (UnsatisfiedLinkError ule) {
		    ule.printStackTrace();
		}
	}

	private void hide() {
		try {
			nativeHide();
		} catch (UnsatisfiedLinkError ule) {
		    ule.printStackTrace();
		}
	}

	private static int loadImage(String imageName) {
		// If the native load throws, -1 stays the result.
		int image = -1;

		try {
			image = nativeLoadImage(imageName);
		} catch (Exception | UnsatisfiedLinkError uae) {
		    // Ignored.
		}

		return image;
	}

	private void show() {
		try {
			nativeEnable(mbrImage, mbrTooltipTxt, mbrShutdownTxt, mbrOpenTxt);
		} catch (UnsatisfiedLinkError ule) {
		    ule.printStackTrace();
		}
	}

	private synchronized native void nativeDisable() throws java.lang.UnsatisfiedLinkError;

    private synchronized native void nativeEnable(int image,
                                                 String tooltipTxt,
                                                 String shutdownTxt,
                                                 String openTxt) throws java.lang.UnsatisfiedLinkError;

	private static synchronized native void nativeFreeImage(int image) throws java.lang.UnsatisfiedLinkError;

	private static synchronized native int nativeLoadImage(String imageName) throws java.lang.UnsatisfiedLinkError;

	private static synchronized native int nativeLoadImageFromResource(int id) throws java.lang.UnsatisfiedLinkError;

	private synchronized native void nativeHide() throws java.lang.UnsatisfiedLinkError;

    private synchronized native void nativeSetProductInfo(String productAlias,
                                                         String productTooltip) throws java.lang.UnsatisfiedLinkError;

    private synchronized native void nativeRemoveProductInfo(String sessionName,
                                                            String productAlias) throws java.lang.UnsatisfiedLinkError;

	private static void writeLog(String logText) {
		System.out.println(decode("") + logText);
	}

	/**
	 * XORs each char with one of five constants chosen by its position modulo 5; for example index
	 * 7 gives 7 % 5 = 2, so it uses 86. Applying the method twice restores the input, and an empty
	 * input returns an empty string.
	 */
	private static String decode(String firstString) {
		char[] chars = firstString.toCharArray();
		final int MAX_LENGTH = chars.length;

		final int EOR = 83;
		final int EER = 91;
		final int ERR = 86;
		final int RTE = 21;
		final int OOR = 11;

		for (int i = 0; i < MAX_LENGTH; ++i) {
			switch (i % 5) {
			case 0:
				chars[i] ^= EOR;
				break;

			case 1:
				chars[i] ^= EER;
				break;

			case 2:
				chars[i] ^= ERR;
				break;

			case 3:
				chars[i] ^= RTE;
				break;

			case 4:
				chars[i] ^= OOR;
				break;
			}
		}

		return new String(chars);
	}
    /**
     * Shared static read by the constructor and by fireClicked.
     */
    public static int flag = 0;
}
