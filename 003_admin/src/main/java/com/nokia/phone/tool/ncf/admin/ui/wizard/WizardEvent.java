package com.nokia.phone.tool.ncf.admin.ui.wizard;

public class WizardEvent extends java.util.EventObject {

    /**
     * User cancels the wizard
     */
    public static final int CANCELLED = 100;

    /**
     * Wizard task was finished.
     */
    public static final int FINISHED = 101;

    /**
     * The code of this event.
     */
    private int code;

    /**
     * @param source object that is the source of the event.
     * @param code integer code of the event.
     */
    public WizardEvent(Object source, int code) {
        super(source);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
