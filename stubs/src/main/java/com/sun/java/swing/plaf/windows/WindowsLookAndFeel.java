package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the Windows look and feel of the Windows JDKs, which this
 * platform's JDK does not have: the admin window sets it at its creation. It is
 * the platform's own cross-platform look and feel under that name.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {
}
