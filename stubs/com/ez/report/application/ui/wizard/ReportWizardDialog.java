// Stand-in for the host client's framework: a wizard dialog that hears its own page changes.
package com.ez.report.application.ui.wizard;

import org.eclipse.jface.dialogs.IPageChangingListener;
import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

public class ReportWizardDialog extends WizardDialog implements IPageChangingListener {

	public ReportWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
		addPageChangingListener(this);
		setMinimumPageSize(700, 520);
	}

	@Override
	public void handlePageChanging(PageChangingEvent event) {
		// the dialogs of the analyses fill their pages here
	}
}
