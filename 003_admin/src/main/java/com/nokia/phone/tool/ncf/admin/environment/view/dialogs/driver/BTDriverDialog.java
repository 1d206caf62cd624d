package com.nokia.phone.tool.ncf.admin.environment.view.dialogs.driver;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog shown when a product's Bluetooth USB driver or device is not
 * ready: the user chooses to install the driver (0), not to start the
 * product (1), or to check again (2).
 */
public class BTDriverDialog extends JDialog implements ActionListener {

    /** 0: no driver; 1: no device. */
    private int driverState;

    private int selectedOption = 2;

    private JButton[] optionButtons = new JButton[]{new JButton(), new JButton(), new JButton()};

    /**
     * @param owner the admin window
     */
    public BTDriverDialog(Frame owner) {
        super(owner, true);
        JPanel buttonPanel = new JPanel();
        for (int i = 0; i < optionButtons.length; i++) {
            optionButtons[i].addActionListener(this);
            buttonPanel.add(optionButtons[i]);
        }
        getContentPane().add(buttonPanel);
        pack();
    }

    /**
     * @param driverState 0 if the driver is missing, 1 if the device is
     */
    public void setDriverState(int driverState) {
        this.driverState = driverState;
        optionButtons[0].setEnabled(driverState == 0);
    }

    /**
     * @return the option chosen: 0 install, 1 do not start, 2 check again
     */
    public int getSelectedOption() {
        return selectedOption;
    }

    public void actionPerformed(ActionEvent e) {
        for (int i = 0; i < optionButtons.length; i++) {
            if (e.getSource() == optionButtons[i]) {
                selectedOption = i;
            }
        }
        setVisible(false);
    }
}
