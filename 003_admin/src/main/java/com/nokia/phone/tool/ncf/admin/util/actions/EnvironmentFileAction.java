/*
 * Handles the environment menu items: new, open, save, save as, close, exit and log properties.
 * One instance exists per menu item in ActionModel, and they share state by looking each other up
 * there: the close instance's modified flag marks unsaved changes, the save instance's
 * environmentFile is the save target, and the open instance's currentDirectory is where dialogs
 * start. Open, new, close and exit call confirmDiscardChanges when modified, which may save
 * through saveEnvironment and saveEnvironmentAs; a cancelled save-as dialog sets canceled, which
 * stops the pending step. newEnvironmentCreated is the listener callback that sets the modified
 * flag.
 */
package com.nokia.phone.tool.ncf.admin.util.actions;

import com.nokia.phone.tool.ncf.admin.ApplicationAdminFrame;
import com.nokia.phone.tool.ncf.admin.monitor.MonitorSettingsDialog;
import com.nokia.phone.tool.ncf.admin.util.ExtensionFileFilter;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.environment.EnvironmentAdminCreationListener;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * This class is responsible for handling environment file actions such as new, open, save etc
 * <p>
 * For example, if an action AbstractAction is defined for the class,
 * then the following is executed at relevant event.
 * actionPerformed(AbstractAction)
 */
public class EnvironmentFileAction extends BaseAction implements
        EnvironmentAdminCreationListener {

    /** Modifiable (non-constant) fields */
    private JFileChooser fileChooser;
    private String pendingText;
    private EnvironmentFileAction selectedAction;
    private File currentDirectory;
    /**
     * Path that openEnvironment tries first; when no such file exists it falls back to a chooser,
     * and in both cases it is reset afterwards.
     */
    private String environmentPath;
    /**
     * Only the save instance's copy is set by openEnvironment and saveEnvironmentAs;
     * saveEnvironment reads the copy of whichever instance it runs on.
     */
    private File environmentFile;
    /**
     * Set by saveEnvironmentAs when its dialog is cancelled, so a confirm-then-save sequence can
     * abort the open, new, close or exit that prompted it.
     */
    private boolean canceled;
    /**
     * Public so other instances can set and clear it; only the close instance's flag is read by
     * actionPerformed.
     */
    public boolean modified = false;

    /** The constructor method of the class EnvironmentFileAction.
     *
     * @param actionName The name of the action.
     */
    public EnvironmentFileAction(String actionName) {
        super(actionName);
        environmentPath = decode("");
        canceled = false;
        currentDirectory = new File(NCFCoreResources.getNCFHomeDirName());
        // Dialogs start in the parent of the NCF home directory; getParentFile returns null when
        // that path has no parent.
        currentDirectory = currentDirectory.getParentFile();
    }

    /**
     * Method actionPerformed.
     *
     * Handles environment file actions.
     *
     * @param arg0 The ActionEvent-object parameter.
     */
    public void actionPerformed(ActionEvent arg0) {
        boolean environmentHasBeenModified = false;
        int booleanMask = ActionModel.booleanMask;
        // The chooser comes from FileChooserHolder rather than being built here, so its settings
        // are shared with whatever else uses that holder.
        fileChooser = FileChooserHolder.getFileChooser();
        fileChooser.setAcceptAllFileFilterUsed(true);

        fileChooser.addChoosableFileFilter(new ExtensionFileFilter(
                new String[]{decode("")}, decode("")));

        // Taken from the firing button, so the branch tests below follow the clicked menu item
        // rather than this instance.
        selectedAction = (EnvironmentFileAction) ((AbstractButton) arg0.getSource()).getAction();
        // Cleared before dispatch so a cancel from an earlier invocation does not block this one.
        canceled = false;

        // Every break handling jumps past the remaining tests to the suppressed check at the end.
        handling: {
            if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT)) {
                saveEnvironment();
                if (booleanMask == 0) {break handling;}
            }

            if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_SAVE_AS_ENVIRONMENT)) {
                saveEnvironmentAs();
                if (booleanMask == 0) {break handling;}
            }

            if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT)) {
                // From here on selectedAction is the close instance, so later tests compare its
                // value; with a nonzero mask the close branch then also matches.
                selectedAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                        CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);

                // Unmodified: opens at once, and the false flag then breaks out. Modified: answer
                // No returns true and opens below; Cancel returns false and breaks; Yes saves, and
                // a cancelled save-as sets canceled so nothing opens.
                if (selectedAction.modified && !canceled) {
                    environmentHasBeenModified = confirmDiscardChanges();
                    if (booleanMask != 0) {
                        openEnvironment();
                    }
                } else {
                    openEnvironment();
                }

                if (!environmentHasBeenModified || canceled) {break handling;}
                openEnvironment();
                if (booleanMask == 0) {break handling;}
            }

            if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_NEW_ENVIRONMENT)) {
                selectedAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                        CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);

                if (selectedAction.modified) {
                    environmentHasBeenModified = confirmDiscardChanges();
                    if (booleanMask != 0) {
                        // Clearing the save target makes the next save of the new environment go
                        // through the save-as dialog.
                        resetSaveTarget();
                        super.actionPerformed(arg0);
                    }
                } else {
                    resetSaveTarget();
                    super.actionPerformed(arg0);
                }

                if (!environmentHasBeenModified || canceled) {break handling;}
                resetSaveTarget();
                super.actionPerformed(arg0);
                if (booleanMask == 0) {break handling;}
            }

            if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_EXIT)) {
                selectedAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                        CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);

                if (selectedAction.modified) {
                    environmentHasBeenModified = confirmDiscardChanges();
                    if (booleanMask != 0) {
                        // The early close goes through getIFullApplicationAdminInstance, while the
                        // close after confirmation goes through getInstance.
                        ApplicationAdminFrame.getIFullApplicationAdminInstance().closeUI();
                    }
                } else {
                    ApplicationAdminFrame.getIFullApplicationAdminInstance().closeUI();
                }

                if (!environmentHasBeenModified || canceled) {break handling;}
                ApplicationAdminFrame.getInstance().closeUI();
                if (booleanMask == 0) {break handling;}
            }

            if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT)) {
                // A false answer from the confirmation ends handling, and so does a save-as
                // cancelled inside it, caught by the canceled test.
                if (selectedAction.modified) {
                    environmentHasBeenModified = confirmDiscardChanges();
                    if (!environmentHasBeenModified) {break handling;}
                }
                if (canceled) {break handling;}
                resetSaveTarget();
                super.actionPerformed(arg0);
                if (booleanMask == 0) {break handling;}
            }

            // The else pairs only with this test, so an action matching none of the seven items
            // reaches BaseAction through it.
            if (selectedAction.getValue(decode("")).equals(CCResourceConstants.MENUITEM_LOG_PROPERTIES)) {
                MonitorSettingsDialog.getInstance().show();
                if (booleanMask != 0) {
                    super.actionPerformed(arg0);
                }
            }

            else {
                super.actionPerformed(arg0);
            }
        }

        // When suppressed, the mask is incremented and written back to ActionModel.booleanMask,
        // changing how later actions branch.
        if (BaseAction.suppressed) {
            booleanMask++;
            ActionModel.booleanMask = booleanMask;
        }
    }

    /**
     * Confirms that changes made to Environment are stored
     * at exit, close or opening of new Environment.
     *
     * @return False if to be canceled, otherwise true.
     */
    public boolean confirmDiscardChanges() {
        String selectedText = "";
        // The prompt names the environmentPath stored on the save instance, not the one on this
        // instance.
        selectedText = ((EnvironmentFileAction) ActionModel.getInstance().getAction(
                CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT)).environmentPath;
        int selectedButton = JOptionPane
                .showConfirmDialog(
                        NCFCoreResources.getApplicationFrame(),
                        decode("") + selectedText
                                + decode(""), decode(""),
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

        int booleanMask = ActionModel.booleanMask;
        selectedAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);

        // Yes saves first; with a zero mask true is returned even if the save-as dialog was then
        // cancelled, and callers detect that through canceled.
        if (selectedButton == JOptionPane.YES_OPTION) {
            saveEnvironment();

            if (booleanMask == 0) {return true;}
        }

        // Cancel or closing the dialog means keep the environment; any other answer, such as No,
        // lets the caller go on.
        if (selectedButton == JOptionPane.CANCEL_OPTION || selectedButton == JOptionPane.CLOSED_OPTION) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Method resetSaveTarget.
     * Resets the target where environment is saved when new environment is created.
     *
     */
    public void resetSaveTarget() {
        ((EnvironmentFileAction) ActionModel.getInstance().getAction(
                CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT)).setSaveFile(null);
    }

    /**
     * Method openEnvironment.
     *
     * Opens the pending environment file, or lets the user choose one
     * when it does not exist.
     *
     */
    public void openEnvironment() {
        File openFile = null;
        // An existing environmentPath is opened without any dialog.
        if (new File(environmentPath).exists()) {
            openFile = new File(environmentPath);
        } else {
            fileChooser.setCurrentDirectory(((EnvironmentFileAction) ActionModel.getInstance()
                .getAction(
                CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT)).currentDirectory);

            // On approval the open instance remembers the directory, so the next open or save-as
            // dialog starts there.
            if (fileChooser.showOpenDialog(NCFCoreResources.getApplicationFrame()) == JFileChooser.APPROVE_OPTION) {
                ((EnvironmentFileAction) ActionModel.getInstance().getAction(
                    CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT)).currentDirectory =
                        fileChooser.getCurrentDirectory();
                File file = fileChooser.getSelectedFile();
                openFile = file;
            }
        }

        // A cancelled dialog or a missing file leaves the current environment, save target and
        // modified flag unchanged.
        if (null != openFile && openFile.exists()) {
            ApplicationAdminFrame.getInstance().open(openFile);
            EnvironmentFileAction saveAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT);
            saveAction.setEnabled(true);

            // Opening makes this file the save target, enables save and clears the unsaved-changes
            // flag.
            saveAction.environmentFile = openFile;
            ((EnvironmentFileAction) ActionModel.getInstance().getAction(
                    CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT)).modified = false;
        }

        // Reset to the constructor's value so the next open asks again unless setEnvironmentPath
        // is called first.
        environmentPath = decode("");
    }

    /**
     * Save the environment that is currently opened.
     *
     */
    public void saveEnvironment() {
        int booleanMask = ActionModel.booleanMask;

        // Existing file: saved in place and the modified flag cleared. Null or deleted file: falls
        // through to the save-as dialog. With a zero mask only one of these paths runs.
        if (environmentFile != null) {
            if (environmentFile.exists()) {
                ApplicationAdminFrame.getInstance().save(environmentFile);
                selectedAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                        CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);
                selectedAction.modified = false;
                if (booleanMask == 0) {return;}
            }
            saveEnvironmentAs();
            if (booleanMask == 0) {return;}
        }
        saveEnvironmentAs();
    }

    /**
     * Save the environment that is currently opened with save file dialog.
     *
     */
    public void saveEnvironmentAs() {
        // Set when the user declines overwriting an existing file, which skips the save and leads
        // to the dialog being shown again.
        boolean cancel = false;
        int booleanMask = ActionModel.booleanMask;

        fileChooser.setCurrentDirectory(((EnvironmentFileAction) ActionModel.getInstance()
                .getAction(
                CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT)).currentDirectory);
        int returnVal = fileChooser.showSaveDialog(NCFCoreResources.getApplicationFrame());

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ((EnvironmentFileAction) ActionModel.getInstance().getAction(
                    CCResourceConstants.MENUITEM_OPEN_ENVIRONMENT)).currentDirectory =
                        fileChooser.getCurrentDirectory();
            File file = fileChooser.getSelectedFile();
            // The check lowercases the path, so the extension is appended only when absent in any
            // letter case.
            if (!file.getAbsolutePath().toLowerCase().endsWith(decode(""))) {
                file = new File(file.getAbsolutePath() + decode(""));
            }
            if (file.exists() && !cancel) {
                int saveButton = JOptionPane.showConfirmDialog(
                    NCFCoreResources.getApplicationFrame(), file.toString()
                        + decode(""),
                        decode(""), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                // Any answer but Yes, including closing the confirm dialog, counts as declining
                // the overwrite.
                if (saveButton != JOptionPane.YES_OPTION) {
                    cancel = true;
                }
            }

            // Save it
            if (!cancel) {
                // The target and flags are updated before saving, so later saves go straight to
                // this file.
                selectedAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                        CCResourceConstants.MENUITEM_SAVE_EMVIRONMENT);
                selectedAction.setEnabled(true);
                selectedAction.environmentFile = file;
                selectedAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                        CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);
                selectedAction.modified = false;
                ApplicationAdminFrame.getInstance().save(file);
                if (booleanMask == 0) {return;}
            }
            // Reached with a zero mask only after a declined overwrite, so the dialog repeats
            // until the user picks a file they accept or cancels.
            saveEnvironmentAs();   // Recurse
            if (booleanMask == 0) {return;}
        } else if (returnVal == JFileChooser.CANCEL_OPTION) {
            canceled = true;
            selectedAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                    CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);
        }
    }

    /**
     * Method called when new environment is created.
     *
     * @param newEnvNode New environment admin created.
     */
    public void newEnvironmentCreated(Object newEnvNode) {
        selectedAction = (EnvironmentFileAction) ActionModel.getInstance().getAction(
                CCResourceConstants.MENUITEM_CLOSE_ENVIRONMENT);
        // Any newly created environment counts as unsaved, so open, new, close and exit ask for
        // confirmation first.
        selectedAction.modified = true;
    }

    public void setEnvironmentPath(String environmentPath) {
        // Lets a caller name the file for the next openEnvironment, which then opens without a
        // chooser.
        this.environmentPath = environmentPath;
    }

    /**
     * Sets the file where the environment is saved and remembers its directory.
     *
     * @param path Path where environment to be saved.
     */
    public void setSaveFile(String path) {
        // A null path clears the save target; with a zero mask it returns before the File and
        // directory steps below.
        if (path == null) {
            environmentFile = null;
            if (ActionModel.booleanMask == 0) {return;}
        }
        environmentFile = new File(path);
        // Backslashes become slashes so that the directory trimming below handles both separator
        // styles the same way.
        String directoryPath = path.replace('\\', '/');
        if (directoryPath.indexOf("") != -1) {
            directoryPath = directoryPath.substring(0, directoryPath
                    .lastIndexOf(""));
        }
        File directory = new File(directoryPath);
        // The remembered directory changes only when the derived directory exists, keeping the old
        // one otherwise.
        if (directory.exists()) {
            this.currentDirectory = directory;
        }
    }

    /**
     * Decodes an XOR-obfuscated string constant.
     */
    private static String decode(String encoded) {
        // XORs each character with one of five fixed keys picked by index modulo 5; because XOR is
        // its own inverse, applying it to its own output gives the input back.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars);
    }
}
