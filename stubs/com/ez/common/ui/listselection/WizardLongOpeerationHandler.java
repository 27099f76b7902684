// Stand-in for the host client's framework: runs a selection list's long operations in a wizard.
package com.ez.common.ui.listselection;

import org.eclipse.jface.wizard.IWizard;

public class WizardLongOpeerationHandler {

	public WizardLongOpeerationHandler(boolean fork, boolean cancelable, IWizard wizard) {
		// the stand-in's lists run their operations at once
	}
}
