/*
 * Sets up the TWS graph report wizard and turns its answers into analysis context values.
 * getWizard builds a TWSWizard, seeds it with the optional input-name filter, and adds pages in
 * navigation order: settings, applications used to find jobs, jobs, applications to graph, and a
 * path page only when the test system property is set. getWizardDialog pairs the wizard with
 * TWSWizardDialog, which fills pages as they are entered. processWizardData later copies the
 * selections, dates, CSV option and chosen path into the analysis.
 */
package com.ez.graphs.tws.wizard;

import com.ez.graphs.internal.Messages;
import com.ez.graphs.tws.Constants;
import com.ez.graphs.tws.TWSUtils;
import com.ez.graphs.tws.model.TWSApplicationInput;
import com.ez.graphs.tws.model.TWSJob;
import com.ez.graphs.tws.wizard.collectors.TWSApplicationsCollector;
import com.ez.graphs.tws.wizard.collectors.TWSJobCollector;
import com.ez.graphs.tws.wizard.pages.ApplicationsSelectionPage;
import com.ez.graphs.tws.wizard.pages.JobsSelectionPage;
import com.ez.graphs.tws.wizard.pages.TWSGraphFirstPage;
import com.ez.mainframe.gui.filters.ProjectInputsFilter;
import com.ez.report.application.ui.wizard.PrepareReportWizard;
import com.ez.report.application.ui.wizard.ReportWizardDialog;
import com.ez.report.application.ui.wizard.SelectPathPage;
import com.ez.workspace.analysis.AbstractAnalysis;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class TWSGraphSettingsFilter extends ProjectInputsFilter
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	/**
	 * Resource names chosen before the wizard opens; null means no preselection, which leaves
	 * USE_INPUTS_FILTER unset and builds the first page with its filter flag false.
	 */
	private List<String> inputsByName;

	/**
	 * Decides whether inputsByName filters the jobs page; it is checked before useAppFilter, so it
	 * wins when both are true.
	 */
	private boolean useJobFilter;

	private boolean useAppFilter;

	/**
	 * Leaves inputsByName null, so the wizard runs without preselected inputs.
	 */
	public TWSGraphSettingsFilter()
	{
	}

	public TWSGraphSettingsFilter(List<String> inputsByName, boolean useJobFilter, boolean useAppFilter)
	{
		this.inputsByName = inputsByName;
		this.useJobFilter = useJobFilter;
		this.useAppFilter = useAppFilter;
	}

	@Override
	protected PrepareReportWizard getWizard()
	{
		PrepareReportWizard wizard = new TWSWizard();
		String wizardName = Messages.getString(TWSGraphSettingsFilter.class, "wizzard.title");
		wizard.setWindowTitle(wizardName);

		// With both flags false only USE_INPUTS_FILTER is set, and no filter list is stored;
		// TWSWizard still takes its filtered branch for the last applications page, because that
		// branch checks the flag alone.
		if (inputsByName != null)
		{
			wizard.set(Constants.USE_INPUTS_FILTER, true);
			// use the selected input(s) as job filter in TWS job page ?
			if (useJobFilter)
			{
				// A job filter makes TWSWizard jump from the first page straight to the jobs page,
				// skipping the applications-to-jobs page.
				wizard.set(Constants.JOB_INPUT_FILTER, inputsByName);
			}
			else if (useAppFilter)
			{
				wizard.set(Constants.APP_INPUT_FILTER, inputsByName);
			}
		}

		// The second argument tells the first page whether preselected inputs exist.
		TWSGraphFirstPage firstPage = new TWSGraphFirstPage(Constants.ANALYISIS_SETTINGS_PAGE, inputsByName != null);
		firstPage.setTitle(Messages.getString(TWSGraphSettingsFilter.class, "firsPage.title"));
		wizard.addPage(firstPage);

		// TWS applications page
		ApplicationsSelectionPage<TWSApplicationInput> applicationsPage = new ApplicationsSelectionPage<TWSApplicationInput>(
				Constants.TWS_APPLICATIONS_TO_JOBS_PAGE);
		// TWSWizard.getNextPage sets this collector's calendar and name-filter parameters just
		// before the page is shown.
		TWSApplicationsCollector applicationsCollector = new TWSApplicationsCollector();
		applicationsPage.setResourcesCollector(applicationsCollector);

		// Separate property names keep this page's selections apart from the final applications
		// page, which uses SELECTED_TWS_APP_RESOURCES and AVAILABLE_TWS_APP_RESOURCES.
		applicationsPage.setSelectedPropName(Constants.SELECTED_TWS_APP_TO_JOBS_RESOURCES);
		applicationsPage.setAvailablePropName(Constants.AVAILABLE_TWS_APP_TO_JOBS_RESOURCES);

		applicationsPage.setTitle(Messages.getString(TWSGraphSettingsFilter.class, "page.title"));
		applicationsPage.setDescription(Messages.getString(TWSGraphSettingsFilter.class,
				"applications.first.page.description"));

		applicationsPage.setLeftGroupLabel(Messages.getString(TWSGraphSettingsFilter.class, "av.app.resourceType.name"));
		applicationsPage.setRightGroupLabel(Messages.getString(TWSGraphSettingsFilter.class,
				"sel.app.resourceType.name"));
		applicationsPage.setErrMsgNoResource(Messages.getString(TWSGraphSettingsFilter.class, "err.message"));

		wizard.addPage(applicationsPage);

		// TWS jobs page
		JobsSelectionPage<TWSJob> selectJobsPage = new JobsSelectionPage<TWSJob>(Constants.TWS_JOBS_PAGE);
		// TWSWizard sets its parameters to either the job name filter or the IDs of the
		// applications selected on the previous page.
		TWSJobCollector jobCollector = new TWSJobCollector();
		selectJobsPage.setResourcesCollector(jobCollector);

		selectJobsPage.setTitle(Messages.getString(TWSGraphSettingsFilter.class, "page.title"));
		selectJobsPage.setDescription(Messages.getString(TWSGraphSettingsFilter.class, "page.description"));

		selectJobsPage.setLeftGroupLabel(Messages.getString(TWSGraphSettingsFilter.class, "av.job.resourceType.name"));
		selectJobsPage.setRightGroupLabel(Messages.getString(TWSGraphSettingsFilter.class, "sel.job.resourceType.name"));
		selectJobsPage.setErrMsgNoResource(Messages.getString(TWSGraphSettingsFilter.class, "err.message"));
		wizard.addPage(selectJobsPage);

		// TWS applications page
		ApplicationsSelectionPage<TWSApplicationInput> appsPage = new ApplicationsSelectionPage<TWSApplicationInput>(
				Constants.TWS_APPLICATIONS_PAGE);
		// No collector is set here; TWSWizard installs one only when the input filter is on, and
		// otherwise stores a precomputed available list under AVAILABLE_TWS_APP_RESOURCES.
		wizard.addPage(appsPage);

		appsPage.setSelectedPropName(Constants.SELECTED_TWS_APP_RESOURCES);
		appsPage.setAvailablePropName(Constants.AVAILABLE_TWS_APP_RESOURCES);

		appsPage.setTitle(Messages.getString(TWSGraphSettingsFilter.class, "page.title"));
		appsPage.setDescription(Messages.getString(TWSGraphSettingsFilter.class,
				"applications.second.page.description"));

		appsPage.setLeftGroupLabel(Messages.getString(TWSGraphSettingsFilter.class, "av.app.resourceType.name"));
		appsPage.setRightGroupLabel(Messages.getString(TWSGraphSettingsFilter.class, "sel.app.resourceType.name"));
		appsPage.setErrMsgNoResource(Messages.getString(TWSGraphSettingsFilter.class, "err.message"));

		// TWSWizard routes to this path page after the applications page and allows finishing on
		// it in test mode.
		if (System.getProperty("test") != null)
		{
			SelectPathPage selectPathPage = new SelectPathPage(Constants.TESTS_PAGE_NAME);
			wizard.addPage(selectPathPage);
		}

		return wizard;
	}

	@Override
	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell)
	{
		return new TWSWizardDialog(shell, wiz);
	}

	@Override
	protected void processWizardData(PrepareReportWizard wizard, AbstractAnalysis analysis)
	{
		// The jobs page stores its selection under the plain key "selected resources", which
		// TWSWizard also reads to find the applications of the selected jobs.
		Collection<TWSJob> selected = wizard.getList("selected resources");
		analysis.addContextValue("input_list", selected);

		Collection<TWSApplicationInput> appsSelected = wizard.getList(Constants.SELECTED_TWS_APP_RESOURCES);
		// Finishing from the jobs page clears this value in TWSWizard.performFinish, so null here
		// means the final applications page was not used.
		if (appsSelected != null)
		{
			analysis.addContextValue(Constants.SELECTED_TWS_APP_RESOURCES, appsSelected);
		}

		// The dates are passed only when the calendar option was chosen, and they are added as the
		// stored values without formatting.
		if ((Boolean) wizard.getValue(Constants.USE_CALENDAR))
		{
			analysis.addContextValue(Constants.START_DATE, wizard.getValue(Constants.START_DATE));
			analysis.addContextValue(Constants.END_DATE, wizard.getValue(Constants.END_DATE));
		}

		// CSV export also receives the full list of jobs offered, not only the chosen ones.
		if (TWSUtils.hasExportCsvOption())
		{
			analysis.addContextValue(Constants.EXPORT_CSV_OPTION_KEY, wizard.getValue(Constants.EXPORT_CSV_OPTION_KEY));
			List<TWSJob> allJobIds = wizard.getList("available resources");
			analysis.addContextValue("available resources", allJobIds);
		}

		analysis.addContextValue("selected path", wizard.getSelectedPath());
	}

}
