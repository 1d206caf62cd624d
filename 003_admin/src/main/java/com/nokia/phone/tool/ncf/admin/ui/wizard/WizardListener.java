/*
 * Callback that receives wizard events, such as cancel or finish, from a wizard dialog.
 */
package com.nokia.phone.tool.ncf.admin.ui.wizard;

public interface WizardListener extends java.util.EventListener {

    public void onWizardEvent(WizardEvent evt);

}
