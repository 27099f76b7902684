// Stand-in for the host client's framework: a wizard page that takes a folder, the wizard's "selected path".
package com.ez.report.application.ui.wizard;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SelectPathPage extends AbstractWizardPage {

	public SelectPathPage(String pageName) {
		super(pageName);
		setTitle("Folder"); //$NON-NLS-1$
	}

	@Override
	protected void createContent(Composite composite) {
		new Label(composite, SWT.NONE).setText("Folder:"); //$NON-NLS-1$
		Text path = new Text(composite, SWT.BORDER);
		path.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		path.addModifyListener(e -> wizard.set("selected path", path.getText())); //$NON-NLS-1$
	}
}
