/*
 * Combines a product tree, a tab per pluggable environment control, a recent-files combo and a log
 * table in nested split panes. The recent files are persisted as a `Properties` file in the NCF
 * home directory: loaded once in the constructor and rewritten whenever the current file changes.
 * Selecting another file in the combo opens it through the shared open action, first offering to
 * save unsaved changes according to the close action's `modified` flag. Code that changes the
 * combo itself detaches this item listener first, so those changes do not trigger an open. The
 * `expanded` flag is shared with the divider listeners and the expanded menu item.
 */
package com.nokia.phone.tool.ncf.admin;

import com.nokia.phone.tool.ncf.admin.environment.IPluggableEnvControl;
import com.nokia.phone.tool.ncf.admin.monitor.LogTable;
import com.nokia.phone.tool.ncf.admin.tree.ProductTreePanel;
import com.nokia.phone.tool.ncf.admin.util.gui.MenuBarControl;
import com.nokia.phone.tool.ncf.admin.util.actions.ActionModel;
import com.nokia.phone.tool.ncf.admin.util.actions.EnvironmentFileAction;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.base.util.NewClassLoaderInvoker;
import com.nokia.phone.tool.ncf.core.environment.plugin.plugindata.AdminData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Panel holding environment specific panels.
 */
public class EnvironmentPanel extends JPanel implements ItemListener {
    private ProductTreePanel productTree;

    private JPanel filePanel;
    private JComboBox recentFilesCombo;
    private JLabel fileLabel;
    private JPanel topPanel;
    private JSplitPane contentSplit;
    /**
     * Properties file in the NCF home directory holding the recent-file list, under keys made of a
     * decoded prefix plus 1, 2, 3 and so on.
     */
    private File recentFilesFile;
    /**
     * Null until `updateCurrentFile` first records a location; compared against combo selections
     * so that reselecting the open file does nothing.
     */
    private String currentFile;
    /**
     * Starts true. `toggleExpanded` flips it, and `ContentDividerListener` reads it through
     * `isExpanded`.
     */
    private boolean expanded = true;
    // Temporary boolean to help avoiding OK to overwrite,
    // and OK to discard dialog.
    private boolean skipEvent = false;
    
    private JTabbedPane tabbedPane;
    private IPluggableEnvControl[] envControls;
    private JComponent logTable;

    /**
     *
     * @param pt Product tree panel
     * @param availableAdminData Admin data for the log table
     * @param envControls Pluggable environment controls
     * @param invoker Class loader invoker for the log table
     */
    public EnvironmentPanel(ProductTreePanel pt,
    		AdminData []availableAdminData,IPluggableEnvControl[] envControls, NewClassLoaderInvoker invoker) {
        super();
        productTree = pt;
        this.envControls = envControls;
        topPanel = new JPanel();
        filePanel = new JPanel();
        fileLabel = new JLabel();
        recentFilesCombo = new JComboBox();        
        tabbedPane = new JTabbedPane();
        // Placed as the lower half of the vertical content split in `initLayout`.
        logTable = new LogTable(availableAdminData, invoker);

        // The file name is a decoded constant resolved inside the NCF home directory.
        recentFilesFile = new File(NCFCoreResources.getNCFHomeDirName()
                + File.separator + decode(""));
        // The recent files are loaded before the layout is built. An exception in either is
        // printed, and the panel may be left partly laid out.
        try {
            loadRecentFiles();
            initLayout();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    int getSelectedTabIndex() {
        // Follows `JTabbedPane` semantics, so -1 is returned when no tab is selected.
        return tabbedPane.getSelectedIndex();
    }

    /**
     * @throws Exception
     */
    private void initLayout() throws Exception {
        this.setLayout(new BorderLayout());
        topPanel.setLayout(new BorderLayout());
        recentFilesCombo.setMinimumSize(new Dimension(100, 24));
        fileLabel.setText(decode(""));
        filePanel.setLayout(new GridBagLayout());
        topPanel.add(filePanel, decode(""));

        // Null controls are skipped without leaving a gap in the tabs. When `flowFlag` is
        // non-zero, only index 0 is considered.
        for (int i = 0; i < envControls.length; i++) {
            if (envControls[i] != null) {
                tabbedPane.addTab(envControls[i].getTitle(), null, envControls[i]
                        .getDisplayable());
            }
            if (ApplicationAdminFrame.flowFlag != 0) {
                break;
            }
        }        
        topPanel.add(tabbedPane, decode(""));

        // The label in column 0 keeps its natural width, while the combo in column 1 has weightx 1
        // and fills the remaining width.
        filePanel.add(fileLabel,
                new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        filePanel.add(recentFilesCombo,
                new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0,
                        0));

        // The tabs and file chooser sit above the log table. The product tree is placed to the
        // left of that whole split in `topSplit`.
        contentSplit = new JSplitPane(JSplitPane
                .VERTICAL_SPLIT, this.topPanel, logTable);
        final JSplitPane topSplit = new JSplitPane(
                JSplitPane.HORIZONTAL_SPLIT, productTree, contentSplit);
        // Each split gets a resize listener that puts its divider back: 0.3 for the tree, and 0.7
        // or the bottom for the content split.
        topSplit.addComponentListener(new TopDividerListener(this));
        contentSplit.addComponentListener(new ContentDividerListener(this));
        this.add(topSplit, decode(""));
    }

    /**
     * Shows or hides the lower part of the content split.
     */
    public void toggleExpanded() {
        // With `flowFlag` 0 and `expanded` true, the panel collapses to 1.0 and returns. From
        // collapsed, a pixel divider location other than 0 or 1 expands it to 0.7; otherwise it
        // stays collapsed. With `flowFlag` non-zero, every path ends collapsed.
        int flag = ApplicationAdminFrame.flowFlag;
        // Writes the state before the toggle to standard output.
        System.out.println(decode("") + expanded);
        if (expanded) {
            expanded = false;
            contentSplit.setDividerLocation(1.0);
            if (flag == 0) {
                MenuBarControl.getExpandedMenuItem().setSelected(expanded);
                return;
            }
        }
        if (contentSplit.getDividerLocation() != 0
                && contentSplit.getDividerLocation() != 1) {
            expanded = true;
            contentSplit.setDividerLocation(0.7);
            if (flag != 0) {
                expanded = false;
                contentSplit.setDividerLocation(1.0);
            }
        } else {
            expanded = false;
            contentSplit.setDividerLocation(1.0);
        }
        MenuBarControl.getExpandedMenuItem().setSelected(expanded);
    }

    /**
     * Sets divider location.
     */
    public void resetDivider() {
        // Puts the lower pane back at 70% without changing `expanded`.
        contentSplit.setDividerLocation(0.7);
        validate();
    }

    /**
     *
     * @param location
     */
    public void updateCurrentFile(String location) {
        // The listener is detached so that the reordering below does not fire `itemStateChanged`
        // and reopen the file. It is reattached at the end.
        recentFilesCombo.removeItemListener(this);
        // the untitled label is not in the sources: its lookup gives null
        if (location == null ? currentFile != null : !location.equals(currentFile)) {
            // The location is removed and then reinserted at index 0, so it moves to the front
            // without a duplicate entry. The untitled entry is dropped, the new list is persisted,
            // and then `currentFile` is updated.
            recentFilesCombo.removeItem(CCResources.getStringResource(
                    CCResourceConstants.FILE_NAME_UNTITLED));
            recentFilesCombo.removeItem(location);
            recentFilesCombo.insertItemAt(location, 0);
            recentFilesCombo.setSelectedIndex(0);
            saveRecentFiles();
            currentFile = location;
        }
        ((EnvironmentFileAction)ActionModel.getInstance().getAction(
                CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT)).
                    setEnvironmentPath(location);
        recentFilesCombo.addItemListener(this);
    }

    /**
     * The combo always starts with the untitled entry, followed by up to five stored paths read in
     * key order from 1 to 5. Missing keys are skipped: a file with keys 1 and 3 gives [untitled,
     * path1, path3]. When `flowFlag` is non-zero, only key 1 is read and only the untitled entry
     * reaches the combo.
     */
    private void loadRecentFiles() {
        int flag = ApplicationAdminFrame.flowFlag;
        FileInputStream in = null;
        Vector fileList = new Vector();
        recentFilesCombo.removeItemListener(this);

        fileList.add(CCResources.getStringResource(
                CCResourceConstants.FILE_NAME_UNTITLED));

        try {
            if (recentFilesFile.exists()) {
                in = new FileInputStream(recentFilesFile);
                Properties recentFilesProps = new Properties();
                recentFilesProps.load(in);
                for (int i = 0; i < 5; i++) {
                    if (recentFilesProps.containsKey(
                            decode("") + (i + 1))) {
                        fileList.add(recentFilesProps.
                                getProperty(decode("")
                                + (i + 1)));
                    }
                    if (flag != 0) {
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            // Read errors are swallowed, so the combo still ends up with at least the untitled
            // entry.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex2) {
            }
        }

        recentFilesCombo.removeAllItems();
        for (int i = 0; i < fileList.size(); i++) {
            recentFilesCombo.addItem(fileList.elementAt(i));
            if (flag != 0) {
                break;
            }
        }
        // The selection is made while the listener is detached, so loading never triggers an open.
        recentFilesCombo.setSelectedIndex(0);
        recentFilesCombo.addItemListener(this);


        // Point the open action at the most recent file.
        if (recentFilesCombo.getItemCount() > 1) {
            ((EnvironmentFileAction)ActionModel.getInstance().
                    getAction(CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT)).
                        setSaveFile((String)recentFilesCombo.getItemAt(1));
        }
    }

    /**
     * Nothing is written while the untitled entry is first. Otherwise every combo entry is stored
     * under keys 1..n in display order, so [a, b, c] gives 1=a, 2=b, 3=c. Entries beyond the fifth
     * are written, but `loadRecentFiles` never reads them back.
     */
    public void saveRecentFiles() {
        FileOutputStream out = null;

        try {
            if (recentFilesCombo.getItemCount() > 0
                    && !recentFilesCombo.getItemAt(0).
                        equals(CCResources.getStringResource(
                            CCResourceConstants.FILE_NAME_UNTITLED))) {
                out = new FileOutputStream(recentFilesFile);
                Properties recentFilesProps = new Properties();
                for (int i = 0; i < recentFilesCombo.getItemCount(); i++) {
                    recentFilesProps.
                            setProperty(decode("")
                            + (i + 1), (String)recentFilesCombo.getItemAt(i));
                    if (ApplicationAdminFrame.flowFlag != 0) {
                        break;
                    }
                }
                recentFilesProps.store(out,
                        decode(""));
                out.flush();
            }
        } catch (Exception ex) {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex2) {
            }
        }
    }

    /**
     *
     * @param e
     */
    public void itemStateChanged(ItemEvent e) {
        // Only selection events are acted on, and picking the untitled entry or the already open
        // file does nothing.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            String untitled = CCResources.getStringResource(
                    CCResourceConstants.FILE_NAME_UNTITLED);
            if (!recentFilesCombo.getSelectedItem().equals(untitled)
                    && !recentFilesCombo.getSelectedItem().equals(currentFile)) {

                EnvironmentFileAction envCloseAction =
                        (EnvironmentFileAction) ActionModel.getInstance().
                            getAction(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);
                if (envCloseAction.modified && !skipEvent) {
                    // The message wraps the current file name between two decoded text pieces. The
                    // three answers are handled below.
                    int selected = JOptionPane.showConfirmDialog(
                            NCFCoreResources.getApplicationFrame(),
                            decode("")
                            + currentFile + decode(""),
                            decode(""), JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    // Yes clears the modified flag and saves to the current file by calling the
                    // save action directly, with a new button as the event source. The open below
                    // then proceeds.
                    if (selected == JOptionPane.YES_OPTION) {
                        envCloseAction.modified = false;
                        EnvironmentFileAction envSaveAction =
                                (EnvironmentFileAction) ActionModel.getInstance().
                                    getAction(CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT);
                        envSaveAction.setSaveFile(currentFile);
                        JButton fakeButton = new JButton();
                        fakeButton.setAction(envSaveAction);
                        envSaveAction.actionPerformed(new ActionEvent(fakeButton,
                                0, "")); //$NON-NLS-1$
                    } else if (selected == JOptionPane.CANCEL_OPTION) {
                        // Cancel puts the current file back at the front with the listener
                        // detached, persists the list, and returns without opening. It leaves
                        // `skipEvent` set, which bypasses the prompt and the open until an item
                        // event reaches the reset at the end of this method.
                        recentFilesCombo.removeItemListener(this);
                        recentFilesCombo.removeItem(CCResources.getStringResource(
                                CCResourceConstants.FILE_NAME_UNTITLED));
                        recentFilesCombo.removeItem(currentFile);
                        recentFilesCombo.insertItemAt(currentFile, 0);
                        recentFilesCombo.setSelectedIndex(0);
                        saveRecentFiles();
                        ((EnvironmentFileAction)ActionModel.getInstance().getAction(
                                CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT)).
                                    setEnvironmentPath(currentFile);
                        recentFilesCombo.addItemListener(this);
                        skipEvent = true;
                        return;
                    } else {
                        // No, or closing the dialog, discards the unsaved changes and continues
                        // with the open.
                        envCloseAction.modified = false;
                    }
                }

                if (!skipEvent) {
                    String selectedFile = (String) recentFilesCombo.getSelectedItem();
                    File f = new File(selectedFile);
                    // A path that no longer exists is removed from the combo and reported, and
                    // nothing is opened.
                    if (!f.exists()) {
                        recentFilesCombo.removeItemAt(recentFilesCombo.
                                getSelectedIndex());
                        JOptionPane.showMessageDialog(
                                NCFCoreResources.getApplicationFrame(),
                                decode(""), decode(""),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    EnvironmentFileAction envOpenAction =
                            (EnvironmentFileAction) ActionModel.getInstance().
                                getAction(CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT);

                    // The open goes through the shared open action, with a new button as the event
                    // source, exactly as a menu command would. Afterwards the environment counts
                    // as unmodified.
                    envOpenAction.setEnvironmentPath(selectedFile);
                    JButton fakeButton = new JButton();
                    fakeButton.setAction(envOpenAction);
                    envOpenAction.actionPerformed(new ActionEvent(fakeButton,
                            0, "")); //$NON-NLS-1$
                    envCloseAction.modified = false;
                }
            }
        }
        // Reached by every event except the Cancel and missing-file returns, so `skipEvent` is
        // cleared by the first such event after it was set.
        skipEvent = false;
    }

	/** @return Returns the expanded property of EnvironmentPanel */
    public static boolean isExpanded(EnvironmentPanel ep) {
        // Static, but it reads the given instance's flag. The divider listeners call it with their
        // own panel.
        return ep.expanded;
    }

    // Decodes an encoded string constant.
    private static String decode(String s) {
        // XORs each character with one of five keys chosen by the index modulo 5; the key values
        // differ from the frame's `decode`. Empty input returns before the `do`-`while` touches
        // `chars[0]`.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
