/*
 * Exercises the admin window that full-mode start opens once for the whole class. It covers the
 * window's registration as the application frame, the actions bound to menus and tool bar, the
 * status bar and enabled state across start and stop, the exit action, and the questions shown
 * when closing or saving a modified environment. All tests share the one frame and the ActionModel
 * singleton, so each test that changes state puts it back (modified flag cleared, window shown
 * again) before returning. pressAndCancel answers dialogs from a second thread because the press
 * itself does not return while a modal dialog is open.
 */
package com.nokia.phone.tool.ncf.admin;

import static com.nokia.phone.tool.ncf.TestHome.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nokia.phone.tool.ncf.TestHome;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.actions.EnvironmentFileAction;
import com.nokia.phone.tool.ncf.admin.util.gui.StatusBar;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.application.NCFApplicationMode;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.Test;

/** The admin window as the program's start in full mode opens it, on a copy of the shipped home folder. */
public class ApplicationAdminFrameTest {

    /**
     * Shared by every test and set only once in start, so a test that hides the window must show
     * it again.
     */
    private static ApplicationAdminFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        frame = TestHome.startFullMode();
    }

    @Test
    public void fullModeOpensTheAdminWindow() {
        assertTrue(frame.isVisible());
        assertSame(frame, NCFCoreResources.getApplicationFrame());
        // its layout runs past the (blank) window icon to the hidden layout constraints
        assertNotNull(frame.getIconImage());
    }

    @Test
    public void menusAndToolBarHoldTheRegisteredActions() {
        JMenuBar menuBar = frame.getMenuBarControl().getMenuBar();
        JMenu fileMenu = menuBar.getMenu(0);
        // The File menu must begin with New and end with Exit. Index 0 and getItemCount() - 1 pin
        // both ends.
        assertSame(ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_NEW_ENVIRONMENT),
                fileMenu.getItem(0).getAction());
        assertSame(ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_EXIT),
                fileMenu.getItem(fileMenu.getItemCount() - 1).getAction());
        JMenu helpMenu = menuBar.getMenu(menuBar.getMenuCount() - 1);
        // The component is cast to JMenuItem, so position 1 of the last menu must be a menu item
        // bound to About.
        assertSame(ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_ABOUT),
                ((JMenuItem) helpMenu.getMenuComponent(1)).getAction());
        JToolBar toolBar = frame.getToolbarControl().getToolBar();
        // Tool bar component 4 must be a JButton bound to Start. Separators count as components
        // too, so any change in the tool bar's order moves this index.
        assertSame(ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_START_ENVIRONMENT),
                ((JButton) toolBar.getComponent(4)).getAction());
    }

    @Test
    public void statusBarFollowsTheEnvironmentsStartAndStop() {
        press(CCResourceConstants.MENUITEM_START_ENVIRONMENT);
        assertEquals(StatusBar.STARTED, StatusBar.getInstance().getStatus());
        // The enabled state is checked both while started and after stopping, so the test fails if
        // Stop does not enable Start again.
        assertFalse(ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_START_ENVIRONMENT).isEnabled());
        press(CCResourceConstants.MENUITEM_STOP_ENVIRONMENT);
        assertEquals(StatusBar.STOPPED, StatusBar.getInstance().getStatus());
        assertTrue(ActionModel.getInstance().getAction(CCResourceConstants.MENUITEM_START_ENVIRONMENT).isEnabled());
    }

    @Test
    public void exitHidesTheWindowAndTheProgramGoesOn() {
        press(CCResourceConstants.MENUITEM_EXIT);
        assertFalse(frame.isVisible());
        assertFalse(NCFApplicationMode.getInstance().isApplicationModeLite());
        // Exit only hides the window. Showing it again keeps the shared frame visible for the
        // other tests, whose order JUnit does not fix.
        frame.displayUserInterface(true);
    }

    @Test
    public void closingAModifiedEnvironmentStopsAtCancelAndAtAClosedQuestion() throws Exception {
        EnvironmentFileAction close = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);
        AtomicBoolean closed = new AtomicBoolean();
        ActionListener listener = e -> closed.set(true);
        // The listener sets closed if the close action notifies its listeners. With modified true,
        // the press first asks a question, which is answered below.
        close.addActionListener(listener);
        close.modified = true;
        // First the question is answered Cancel, then its window is closed. Neither answer may let
        // the close go through.
        pressAndCancel(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT, false);
        pressAndCancel(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT, true);
        close.removeActionListener(listener);
        // The listener and flag are reset because this action instance is shared with every other
        // test.
        close.modified = false;
        assertFalse(closed.get());
    }

    @Test
    public void aCanceledSaveAsLeavesTheEnvironmentModified() throws Exception {
        EnvironmentFileAction close = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);
        close.modified = true;
        pressAndCancel(CCResourceConstants.MENUITEM_SAVE_AS_ENVIRONMENT, false);
        // Cancelling the file chooser must leave the modified flag, kept on the close action,
        // still set.
        assertTrue(close.modified);
        close.modified = false;
    }

    /**
     * Presses the action, answering Cancel to each question and file chooser shown until the press returns,
     * or closing the questions' windows with closeQuestion.
     */
    private static void pressAndCancel(String id, boolean closeQuestion) {
        // Polls every 100 ms on its own thread because press blocks while a modal dialog is up.
        // For each showing JDialog, the first content component decides the answer. An option pane
        // is closed by a window-closing event or given Cancel, depending on closeQuestion. A file
        // chooser gets cancelSelection.
        Thread canceller = new Thread(() -> {
            try {
                while (true) {
                    for (Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()) {
                            Component shown = ((JDialog) window).getContentPane().getComponent(0);
                            if (shown instanceof JOptionPane && closeQuestion) {
                                // Changes to the dialogs are queued with invokeLater so they run
                                // on the event dispatch thread, as Swing requires.
                                SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
                            } else if (shown instanceof JOptionPane) {
                                SwingUtilities.invokeLater(() -> ((JOptionPane) shown).setValue(JOptionPane.CANCEL_OPTION));
                            } else if (shown instanceof JFileChooser) {
                                SwingUtilities.invokeLater(() -> ((JFileChooser) shown).cancelSelection());
                            }
                        }
                    }
                    // A dialog still showing on a later pass gets the same answer queued again.
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                // the press is over
            }
        });
        canceller.start();
        press(id);
        // The interrupt makes the sleep throw InterruptedException, which ends the loop. A pass
        // already under way finishes before that happens.
        canceller.interrupt();
    }
}
