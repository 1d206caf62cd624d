/*
 * A single Swing main window for the admin tool is built when the class loads and is reached
 * through the two static getters. The constructor registers the frame as the application frame and
 * sets the look and feel. `init` must run before the other methods: it creates the menu, toolbar
 * and environment controls, sizes and centres the frame, lays it out, then packs and shows it.
 * Opening, saving and shutdown are handed to the environment UI control. Closing the window goes
 * through `closeUI`, which asks the main application to hide the interface. The static `flowFlag`
 * is read here and in the panel classes to choose between branches.
 */
package com.nokia.phone.tool.ncf.admin;

import com.nokia.phone.tool.ncf.admin.util.FileIo;
import com.nokia.phone.tool.ncf.admin.util.gui.EditorToolBar;
import com.nokia.phone.tool.ncf.admin.util.gui.MenuBarControl;
import com.nokia.phone.tool.ncf.admin.util.gui.StatusBar;
import com.nokia.phone.tool.ncf.admin.util.gui.ToolbarControl;
import com.nokia.phone.tool.ncf.admin.util.actions.MenuActions;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResourceConstants;
import com.nokia.phone.tool.ncf.admin.util.resources.CCResources;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.core.application.IFullApplicationAdmin;
import com.nokia.phone.tool.ncf.core.application.NCFApplicationMode;
import com.nokia.phone.tool.ncf.core.environment.EnvManagement;
import com.nokia.phone.tool.ncf.core.product.instance.IProductManagement;
import com.nokia.phone.tool.ncf.core.product.integration.IProductIntegrationManagement;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ApplicationAdminFrame extends JFrame implements IFullApplicationAdmin {
    /**
     * Created eagerly at class load, so the constructor and its side effects run once, the first
     * time the class is touched.
     */
    private static ApplicationAdminFrame instance = new ApplicationAdminFrame();

    private JPanel contentPanel = new JPanel();
    private JPanel sidePanel = new JPanel();
    private EnvironmentUIControl environmentControl;
    private EditorToolBar editorToolBar;
    private ToolbarControl toolbarControl;
    private MenuBarControl menuBarControl;
    private MenuActions menuActions;

    // Global flag consulted by the control flow of several classes.
    public static int flowFlag;

    private ApplicationAdminFrame() {
        super();
        // Registered first, so `NCFCoreResources.getApplicationFrame()` returns this frame, which
        // the dialogs here and in `EnvironmentPanel` use as their parent.
        NCFCoreResources.setApplicationFrame(this);

        try {
            // Always force Windows look and feel.
            UIManager.setLookAndFeel(new WindowsLookAndFeel());
        } catch (Exception ex) {
             // A failure is only printed; the frame keeps whatever look and feel was active
             // before.
             ex.printStackTrace();
        }
    }

    /**
     *
     * @return IFullApplicationAdmin type variable that
     * holds the reference to this class.
     */
    static public IFullApplicationAdmin getIFullApplicationAdminInstance() {
        return instance;
    }

    /**
     *
     * @return ApplicationAdminFrame type variable of instance.
     */
    static public ApplicationAdminFrame getInstance() {
        return instance;

    }

    /**
     * The controls and `environmentControl` are assigned only here, so `open`, `save` and
     * `ncfShuttingDown` dereference null if they are called before `init`.
     */
    public void init(
            IProductManagement productManagement,
            IProductIntegrationManagement productIntegrationManagement,
            EnvManagement environmentManagement) {
        try {
            menuActions = new MenuActions();
            menuBarControl = new MenuBarControl();
            toolbarControl = new ToolbarControl();

            Toolkit tkit = Toolkit.getDefaultToolkit();
            Dimension screenSize = tkit.getScreenSize();
            // Each side is 70% of the screen. For a 1920x1080 screen the frame is 1344x756, placed
            // at x = 960 - 672 = 288 and y = 540 - 378 = 162.
            int frameWidth = (int) (0.7f * (float) screenSize.width);
            int frameHeight = (int) (0.7f * (float) screenSize.height);

            this.setBounds(screenSize.width / 2 - frameWidth / 2,
                    screenSize.height / 2 - frameHeight / 2, frameWidth,
                    frameHeight);

            environmentControl = new EnvironmentUIControl(productManagement,
                    productIntegrationManagement, environmentManagement);
            // The environment view's preferred size is set to the computed frame size, and `pack`
            // below sizes the frame from preferred sizes.
            environmentControl.setEnvironmentViewPreferredSize(new Dimension(
                    frameWidth, frameHeight));

            layoutFrame();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // `pack` resizes the window to its components' preferred sizes while keeping the centred
        // location from `setBounds`.
        pack();
        setVisible(true);
    }

    /**
     * This gets called during initialization. It builds the layout of the GUI
     * @throws Exception
     */
    private void layoutFrame() throws Exception {
        // Any exception from the resource lookups or the cast below propagates to the catch in
        // `init`.
        this.setIconImage(CCResources.
            getIconResource(CCResourceConstants.ICON_NCF).getImage());
        this.setTitle(CCResources.
            getStringResource(CCResourceConstants.MAIN_TITLE));

        // This assumes `ToolbarControl.getToolBar` returns an `EditorToolBar`; any other type
        // throws `ClassCastException`.
        this.editorToolBar = (EditorToolBar) this.toolbarControl.getToolBar();
        this.editorToolBar.setFloatable(false);
        this.contentPanel.setLayout(new BorderLayout());
        this.sidePanel.setLayout(new BorderLayout());

        // The sidebar image path comes from a string resource. Its width sets the side panel's
        // preferred width, and the height is fixed at 480.
        ImageIcon tempImg = new ImageIcon(CCResources
            .getStringResource(CCResourceConstants.MAIN_WINDOW_SIDEBAR));
        JLabel tempLbl = new JLabel(tempImg);
        tempLbl.setText(""); //$NON-NLS-1$
        // Both panels use `BorderLayout`, so each constraint string from `decode` selects the
        // region a component goes into.
        this.sidePanel.add(tempLbl, decode(""));

        this.sidePanel.setPreferredSize(
                new Dimension(tempImg.getIconWidth(), 480));
        this.getContentPane().add(this.menuBarControl.getMenuBar(), decode(""));
        this.getContentPane().add(this.contentPanel, decode(""));

        this.contentPanel.add(this.editorToolBar, decode(""));
        this.contentPanel.add(this.sidePanel, decode(""));
        this.contentPanel.add((JComponent) this.environmentControl.getDisplayable(), decode(""));
        this.contentPanel.add(StatusBar.getInstance(), decode(""));
        // Closing the window is routed to `closeUI` rather than the frame's default close
        // operation.
        addWindowListener(new WindowCloseListener(this));
    }

    /**
     *
     * @param file type File
     */
    public void open(File file) {
        new FileIo();
        // Only a matching extension is passed to the environment control. Any other extension, and
        // also a match when `flowFlag` is non-zero, ends in the error dialog.
        String extension = FileIo.getFileExtension(file);
        if(extension.equals(decode(""))) {
            environmentControl.open(file);
            if (flowFlag == 0) {
                return;
            }
        }
        JOptionPane.showMessageDialog(NCFCoreResources.getApplicationFrame(),
                decode(""),
                CCResourceConstants.MAIN_TITLE, JOptionPane.ERROR_MESSAGE);
    }

    /**
     *
     * @param file type File
     */
    public void save(File file) {
        // Saving is delegated to the environment control; no extension check is made here.
        environmentControl.save(file);
    }

    public void ncfShuttingDown() {
        // Passes the shutdown notice on to the environment control.
        environmentControl.ncfShuttingDown();
    }

    public void closeUI() {
        // The interface is hidden through the main application instead of disposing the frame;
        // failures are only printed.
        try {
            NCFApplicationMode.
                getInstance().getMainApplication().hideUserInterface();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *
     * @param setVisible boolean
     */
    public void displayUserInterface(boolean setVisible) {
        // A plain visibility switch; unlike `closeUI`, it does not go through the main
        // application.
        this.setVisible(setVisible);
    }

    /**
     *
     * @return ToolbarControl type toolbarControl
     */
    public ToolbarControl getToolbarControl() {
        return this.toolbarControl;
    }

    /**
     *
     * @return MenuBarControl type menuBarControl
     */
    public MenuBarControl getMenuBarControl() {
        return this.menuBarControl;
    }

    // Decodes an encoded string constant.
    private static String decode(String s) {
        // XORs each character with one of five keys, chosen by the index modulo 5, so applying it
        // twice returns the input. Empty input is returned before the `do`-`while`, which would
        // otherwise read `chars[0]`.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        if (s.length() == 0) return s;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }

}
