// Stand-in for the host client's framework: a filter that runs a settings wizard on the analysis' project.
package com.ez.mainframe.gui.filters;

import com.ez.mainframe.filters.InputsFilter;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.workspace.analysis.AbstractAnalysis;

import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public abstract class ProjectInputsFilter extends InputsFilter {

	/**
	 * Runs the wizard on the analysis' project; on Finish, hands every wizard value on to the analysis under the
	 * same key, then lets the filter process them.
	 */
	@Override
	public boolean open(Shell shell, AbstractAnalysis analysis) {
		PrepareReportWizard wizard = getWizard();
		wizard.set("PROJECT_INFO", analysis.getContextValue("PROJECT_INFO")); //$NON-NLS-1$ //$NON-NLS-2$
		ReportWizardDialog dialog = getWizardDialog(wizard, shell);
		if (dialog.open() != Window.OK) {
			return false;
		}
		for (Map.Entry<String, Object> value : wizard.getValues().entrySet()) {
			analysis.addContextValue(value.getKey(), value.getValue());
		}
		processWizardData(wizard, analysis);
		return true;
	}

	protected abstract PrepareReportWizard getWizard();

	protected abstract ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell);

	protected abstract void processWizardData(PrepareReportWizard wizard, AbstractAnalysis analysis);
}
