/*
 * Hooks page changes in the TWS report wizard to record the navigation direction and to load data
 * into selection pages as they are entered. Pages fill only on the four forward transitions
 * checked in handlePageChanging. In JFace the target page comes from getNextPage before this event
 * fires, so TWSWizard has already set each collector's parameters and the query uses the latest
 * selections and dates.
 */
package com.ez.graphs.tws.wizard;

import com.ez.graphs.tws.Constants;
import com.ez.graphs.tws.wizard.pages.ApplicationsSelectionPage;
import com.ez.graphs.tws.wizard.pages.JobsSelectionPage;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;

import org.eclipse.jface.dialogs.PageChangingEvent;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TWSWizardDialog extends ReportWizardDialog
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(TWSWizardDialog.class);

	public TWSWizardDialog(Shell parentShell, IWizard newWizard)
	{
		super(parentShell, newWizard);
	}

	@Override
	public void handlePageChanging(PageChangingEvent event)
	{
		L.debug("handlePageChanging()::" + event);

		IWizardPage currentPage = (IWizardPage) event.getCurrentPage();
		IWizardPage nextPage = (IWizardPage) event.getTargetPage();
		L.debug("nextPage: " + nextPage);

		// keep the direction of change : next or previous
		((PrepareReportWizard) getWizard()).setChangeDirection(currentPage, nextPage);

		// Backward moves match none of these pairs, so no page is refilled on them.
		if (currentPage.getName().equals(Constants.ANALYISIS_SETTINGS_PAGE)
				&& nextPage.getName().equals(Constants.TWS_APPLICATIONS_TO_JOBS_PAGE))
		{
			// for TWS applications used just to compute the jobs
			((ApplicationsSelectionPage<?>) nextPage).fillUIWithProgress();
		}

		// The jobs are loaded from the applications chosen on the previous page, whose IDs
		// TWSWizard passed to the job collector.
		if (currentPage.getName().equals(Constants.TWS_APPLICATIONS_TO_JOBS_PAGE)
				&& nextPage.getName().equals(Constants.TWS_JOBS_PAGE))
		{
			// for jobs page
			((JobsSelectionPage<?>) nextPage).fillUIWithProgress();
		}

		if (currentPage.getName().equals(Constants.TWS_JOBS_PAGE) && nextPage.getName().equals(Constants.TWS_APPLICATIONS_PAGE))
		{
			((ApplicationsSelectionPage<?>) nextPage).fillUIWithProgress();
		}

		// This is the shortcut taken when a job name filter is set: the jobs page is filled
		// directly from the settings page.
		if (currentPage.getName().equals(Constants.ANALYISIS_SETTINGS_PAGE) && nextPage.getName().equals(Constants.TWS_JOBS_PAGE))
		{
			((JobsSelectionPage<?>) nextPage).fillUIWithProgress();
		}

	}
}
