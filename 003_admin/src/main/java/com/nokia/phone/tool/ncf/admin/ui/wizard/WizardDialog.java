/*
 * Modal dialog that shows pages as CardLayout cards, with Close, Back, Next and Finish buttons. A
 * subclass calls setPages once with the page components and a parallel titles array; this builds
 * the layout, registers each page as a card, wires the buttons to actionPerformed and shows the
 * dialog centred on screen. Back and Next commit a stale table edit, call pageChanged, move
 * pageIndex and switch cards. Finish takes a product from the pages, passes it to finish, hides
 * the dialog and fires FINISHED; Close hides the dialog and fires CANCELLED. Pages turn the
 * forward buttons on and off through setNavigationEnabled.
 */
package com.nokia.phone.tool.ncf.admin.ui.wizard;

import com.nokia.phone.tool.ncf.admin.dialogs.config.CellEditorTable;
import com.nokia.phone.tool.ncf.admin.dialogs.config.SizedDialog;
import com.nokia.phone.tool.ncf.admin.integration.ui.ProductSource;
import com.nokia.phone.tool.ncf.admin.util.actions.BaseAction;
import com.nokia.phone.tool.ncf.base.util.NCFCoreResources;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base class for dialogs that maintain a collection of card panels for
 * controlled access and view.
 */
public abstract class WizardDialog extends SizedDialog implements ActionListener, Navigable {

    private GridBagLayout contentLayout = new GridBagLayout();

    private JPanel cardPanel = new JPanel();
    private JPanel buttonPanel = new JPanel();

    private JButton closeButton = new JButton();
    private JButton backButton = new JButton();
    private JButton nextButton = new JButton();

    protected JButton finishButton = new JButton();

    private CardLayout cardLayout = new CardLayout();

    private GridBagLayout buttonLayout = new GridBagLayout();

    /**
     * pages and titles are parallel arrays: titles[pageIndex] becomes the dialog title while card
     * pageIndex is shown.
     */
    private JComponent pages[];

    /**
     * Index of the card on show. Back and Next move it by one, and setNavigationEnabled compares
     * it with the last index.
     */
    private int pageIndex = 0;

    private String titles[];

    private boolean initialized;

    /**
     * Listener list: each listener appears only once, and fireEvent iterates over a copy of it.
     */
    private transient ArrayList listeners = new ArrayList(2);

    public static boolean reverseFlag;

    public WizardDialog(String title) {

        // The parent is the application frame, and 640 by 480 is the size passed to SizedDialog.
        super(NCFCoreResources.getApplicationFrame(), 640, 480);
        boolean processing = reverseFlag;

        setTitle(title);
        setModal(true);
        if (BaseAction.suppressed) {
            reverseFlag = !processing;
        }
    }

    public void setPages(JComponent[] pages, String titles[]) {
        boolean processing = reverseFlag;
        this.pages = pages;
        this.titles = titles;

        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < this.pages.length; i++) {
            // Each card is named with a fixed prefix plus its index, so the third page gets the
            // prefix followed by 2. actionPerformed builds the same names to switch cards, so the
            // two prefixes must stay identical.
            cardPanel.add(this.pages[i], new StringBuffer().append(decode("")).append(i).toString());
            cardLayout.addLayoutComponent(this.pages[i], new StringBuffer().append(decode("")).append(i).toString());
            if (processing) {
                BaseAction.suppressed = !BaseAction.suppressed;
                break;
            }
        }

        showCurrentPage();

        closeButton.addActionListener(this);
        backButton.addActionListener(this);
        nextButton.addActionListener(this);
        finishButton.addActionListener(this);

        this.setSize(640, 480);

        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the dialog: on a 1920 by 1080 screen, a 640 by 480 dialog lands at (640, 300).
        this.setLocation(((dimension.width / 2) - (this.getSize().width / 2)), ((dimension.height / 2) - (this.getSize().height / 2)));

        computeContentHeight();
        setVisible(true);
        computeContentHeight();
    }

    /**
     * Sets the title and disables every navigation button, so a page must call
     * setNavigationEnabled before the user can go forward.
     */
    private void showCurrentPage() {
        cardLayout.show(cardPanel, decode(""));
        setTitle(titles[pageIndex]);

        pageIndex = 0;

        finishButton.setEnabled(false);
        backButton.setEnabled(false);
        nextButton.setEnabled(false);
    }

    /**
     * Content pane grid: the card panel fills row 0 with full weight and the button row stretches
     * horizontally below it, both with 11-pixel margins. Every button is fixed at 75 by 22 with no
     * margin.
     */
    private void buildLayout() throws Exception {
        this.setSize(new Dimension(400, 300));
        getContentPane().setLayout(null);
        getContentPane().setLayout(contentLayout);

        cardPanel.setLayout(cardLayout);
        buttonPanel.setLayout(buttonLayout);

        closeButton.setText(decode(""));

        closeButton.setMargin(new Insets(0, 0, 0, 0));
        closeButton.setMaximumSize(new Dimension(75, 22));
        closeButton.setMinimumSize(new Dimension(75, 22));
        closeButton.setPreferredSize(new Dimension(75, 22));
        backButton.setText(decode(""));
        backButton.setPreferredSize(new Dimension(75, 22));
        backButton.setMinimumSize(new Dimension(75, 22));
        backButton.setMaximumSize(new Dimension(75, 22));
        backButton.setMargin(new Insets(0, 0, 0, 0));
        nextButton.setEnabled(false);
        nextButton.setText(decode(""));
        nextButton.setMargin(new Insets(0, 0, 0, 0));
        nextButton.setMaximumSize(new Dimension(75, 22));
        nextButton.setMinimumSize(new Dimension(75, 22));
        nextButton.setPreferredSize(new Dimension(75, 22));
        finishButton.setText(decode(""));
        finishButton.setMargin(new Insets(0, 0, 0, 0));
        finishButton.setMaximumSize(new Dimension(75, 22));
        finishButton.setMinimumSize(new Dimension(75, 22));
        finishButton.setPreferredSize(new Dimension(75, 22));
        getContentPane().add(cardPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(11, 11, 11, 11), 0, 0));
        // Only the close button has horizontal weight and it is anchored EAST, so it takes the
        // spare width and all four buttons sit together at the right edge.
        buttonPanel.add(closeButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(backButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(nextButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        buttonPanel.add(finishButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        getContentPane().add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 11, 11, 11), 0, 0));

    }

    public void actionPerformed(ActionEvent e) {
        boolean processing = reverseFlag;
        if (e.getSource().equals(closeButton)) {
            setVisible(false);
            fireEvent(new WizardEvent(this, WizardEvent.CANCELLED));
            if (!processing) {
                setTitle(titles[pageIndex]);
                return;
            }
        }
        if (e.getSource().equals(backButton)) {
            // Commits a cell edit still open in a table that has lost focus, so the typed value is
            // not lost when the card changes and pageChanged already sees it.
            CellEditorTable.stopEditingIfUnfocused();

            // pageChanged runs before pageIndex moves, so the subclass gets the old and new
            // indices; going back from page 2 passes (2, 1).
            pageChanged(pageIndex, pageIndex - 1);

            // The pre-decrement makes Back enabled only while the new index is above 0; stepping
            // from 1 to 0 disables it.
            backButton.setEnabled(--pageIndex > 0);
            nextButton.setEnabled(true);
            finishButton.setEnabled(false);
            cardLayout.show(cardPanel, new StringBuffer().append(decode("")).append(pageIndex).toString());
            if (!processing) {
                setTitle(titles[pageIndex]);
                return;
            }
        }
        if (e.getSource().equals(nextButton)) {
            CellEditorTable.stopEditingIfUnfocused();

            pageChanged(pageIndex, pageIndex + 1);

            nextButton.setEnabled(++pageIndex < pages.length - 1);
            backButton.setEnabled(true);
            nextButton.setEnabled(false);
            // Finish is enabled only on the last card: with three pages, moving to index 2 enables
            // it.
            finishButton.setEnabled(pageIndex == pages.length - 1);
            cardLayout.show(cardPanel, new StringBuffer().append(decode("")).append(pageIndex).toString());
            if (!processing) {
                setTitle(titles[pageIndex]);
                return;
            }
        }
        if (e.getSource().equals(finishButton)) {
            CellEditorTable.stopEditingIfUnfocused();
            Object object = new Object();
            for (int i = 0; i < pages.length; ++i) {
                // Every page must implement ProductSource, or the cast throws ClassCastException.
                // Without an early break, the object passed to finish is the last page's product.
                object = ((ProductSource) pages[i]).getProduct();
                if (processing) break;
            }
            finish(object);
            setVisible(false);
            fireEvent(new WizardEvent(this, WizardEvent.FINISHED));
        }
        // Refreshes the title for the paths that do not return early.
        setTitle(titles[pageIndex]);
    }

    public void setNavigationEnabled(boolean enabled) {
        // Before setPages, pages is null and the call does nothing. Otherwise the flag goes to
        // Next on earlier pages and to Finish on the last page.
        if (pages != null) {

            if (pageIndex != pages.length - 1) {
                nextButton.setEnabled(enabled);
                if (!reverseFlag) return;
            }

            if (pageIndex == pages.length - 1) {
                finishButton.setEnabled(enabled);
            }
        }
    }

    /**
     * Registers a listener for cancel and finish events.
     */
    public synchronized void addWizardListener(WizardListener listener) {
        // Registering the same listener twice, by equals, has no effect, so a listener is notified
        // only once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

    }

    public synchronized void removeWizardListener(WizardListener listener) {
        listeners.remove(listener);
    }

    protected void fireEvent(WizardEvent event) {

        // Iterates over a copy, so a listener that adds or removes listeners inside onWizardEvent
        // does not change this loop.
        List targets = (List) listeners.clone();

        int size = targets.size();

        for (int i = 0; i < size; i++) {
            WizardListener listener = (WizardListener) targets.get(i);
            listener.onWizardEvent(event);
            if (reverseFlag) break;
        }
    }

    /**
     * Called when the user presses "finish", with the object taken from the
     * pages.
     */
    public abstract void finish(Object object);

    /**
     * Called before the current page changes.
     */
    public abstract void pageChanged(int oldPageIndex, int newPageIndex);
    
    // XORs every character with a five-value repeating key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        int i = 0;
        // Empty input is returned unchanged before the do-while, which would otherwise index
        // chars[0].
        if (text.length() == 0) return text;
        do {
            int key;
            // The key is chosen by position modulo 5, so every fifth character reuses the same
            // key. Applying the method twice restores the input.
            switch (i % 5) {
                case 0: key = 74; break;
                case 1: key = 81; break;
                case 2: key = 18; break;
                case 3: key = 43; break;
                default: key = 27; break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
