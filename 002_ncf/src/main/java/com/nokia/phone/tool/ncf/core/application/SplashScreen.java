/*
 * A borderless window, owned by a new hidden JFrame. When run on a thread, it loads an image into
 * a label, centres itself on the screen and then sleeps two seconds; showing and hiding the window
 * are left to the caller.
 */
package com.nokia.phone.tool.ncf.core.application;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen extends JWindow implements Runnable {

    JLabel l;
    BorderLayout bl = new BorderLayout();
    public static boolean displayed;
    
    public SplashScreen() {
        super(new JFrame());
    }

    public void run () {
    	try {
        	showSplashImage();
        	Thread.sleep(2000);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    private void showSplashImage()
        throws Exception
    {
        ImageIcon icon = new ImageIcon(decodeString(""));

        JLabel l = new JLabel(icon);
        getContentPane().add(l, decodeString(""));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension labelSize = l.getPreferredSize();
        // Centres the window from the screen and label sizes: a 1280x1024 screen and a 400x300
        // label give the location 440, 362.
        setLocation(screenSize.width / 2 - (labelSize.width / 2), screenSize.height / 2 - (labelSize.height / 2));
        pack();

    }

	/**
	 * Each char is XORed with one of five masks chosen by index modulo 5; an empty key is returned
	 * unchanged.
	 */
	private static java.lang.String decodeString(java.lang.String key) {
		char[] as = key.toCharArray();
		int i = 0, len = as.length;
		if (key.length() == 0) return key;
		do {
			int mask = 32;
			switch (i % 5) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 29;
				break;
			case 2:
				mask = 48;
				break;
			case 3:
				mask = 63;
				break;
			case 4:
				mask = 111;
				break;
			}
			as[i] ^= mask;
		} while (++i < len);
		return new java.lang.String(as);
	}
}
