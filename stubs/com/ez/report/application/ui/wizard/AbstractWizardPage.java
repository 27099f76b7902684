// Stand-in for the host client's framework: a wizard page that builds its content on a composite.
package com.ez.report.application.ui.wizard;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractWizardPage extends WizardPage {

	protected PrepareReportWizard wizard;

	protected AbstractWizardPage(String pageName) {
		super(pageName);
	}

	@Override
	public void setWizard(IWizard newWizard) {
		super.setWizard(newWizard);
		wizard = (PrepareReportWizard) newWizard;
	}

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		createContent(composite);
		setControl(composite);
	}

	protected abstract void createContent(Composite composite);
}
