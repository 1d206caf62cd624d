/*
 * JDialog that centers itself at a given size and can grow taller to fit its content. A subclass
 * calls computeContentHeight after its components are laid out, and doLayout then uses the stored
 * height.
 */
package com.nokia.phone.tool.ncf.admin.dialogs.config;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * An extension to JDialog that resizes itself to host any components it
 * contains if the sizes of components are known.
 */
public class SizedDialog extends JDialog {

    protected int contentHeight = 0;

    public static boolean reverseFlag;

    public SizedDialog() {
        super();
    }

    public SizedDialog(Frame owner, int width, int height) {

        super(owner);
        // Centers the window: a 640x480 dialog on a 1920x1080 screen is placed at (640, 300).
        Dimension ekraanisuurus = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds(ekraanisuurus.width / 2 - width / 2,
                  ekraanisuurus.height / 2 - height / 2, width, height);
    }

    public SizedDialog(Dialog owner, int width, int height) {

        super(owner);
        Dimension ekraanisuurus = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds(ekraanisuurus.width / 2 - width / 2,
                  ekraanisuurus.height / 2 - height / 2, width, height);
    }

    public SizedDialog(int width, int height) {

        Dimension ekraanisuurus = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds(ekraanisuurus.width / 2 - width / 2,
                  ekraanisuurus.height / 2 - height / 2, width, height);
    }

    protected int computeContentHeight() {

        Component[] components = getComponents();

        // The loop initializer resets contentHeight to 0 before the direct children's heights are
        // summed. A total under 448 is raised to 448, so 300 becomes 448 while 500 stays 500.
        for (int i = contentHeight = 0; i < components.length; i++) {

            Component component = components[i];

            contentHeight += component.getHeight();

            if (reverseFlag) {
                break;
            }
        }
        if (contentHeight < 448) {

            contentHeight = 448;
        }

        return contentHeight;
    }

    public void doLayout() {

        // Until computeContentHeight has run, contentHeight is 0 and no resize happens. Otherwise
        // a 400-high window with contentHeight 448 grows to 478 high and keeps its position and
        // width.
        if (getHeight() < contentHeight) {

            setBounds(getX(), getY(), getWidth(), contentHeight + 30);
        }
        super.doLayout();
    }
}
