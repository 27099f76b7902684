package com.ez.graphs.tws.wizard;

import com.ez.graphs.internal.Messages;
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

	private List<String> inputsByName;

	private boolean useJobFilter;

	private boolean useAppFilter;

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

		if (inputsByName != null)
		{
			wizard.set("use inputs filter", true);
			// use the selected input(s) as job filter in TWS job page ?
			if (useJobFilter)
			{
				wizard.set("use job as input filter", inputsByName);
			}
			else if (useAppFilter)
			{
				wizard.set("use app as input filter", inputsByName);
			}
		}

		TWSGraphFirstPage firstPage = new TWSGraphFirstPage("analysis settings page", inputsByName != null);
		firstPage.setTitle(Messages.getString(TWSGraphSettingsFilter.class, "firsPage.title"));
		wizard.addPage(firstPage);

		// TWS applications page
		ApplicationsSelectionPage<TWSApplicationInput> applicationsPage = new ApplicationsSelectionPage<TWSApplicationInput>(
				"TWS applications page used to compute application's jobs");
		TWSApplicationsCollector applicationsCollector = new TWSApplicationsCollector();
		applicationsPage.setResourcesCollector(applicationsCollector);

		applicationsPage.setSelectedPropName("TWS applications to jobs selection");
		applicationsPage.setAvailablePropName("TWS applications to jobs avaliable");

		applicationsPage.setTitle(Messages.getString(TWSGraphSettingsFilter.class, "page.title"));
		applicationsPage.setDescription(Messages.getString(TWSGraphSettingsFilter.class,
				"applications.first.page.description"));

		applicationsPage.setLeftGroupLabel(Messages.getString(TWSGraphSettingsFilter.class, "av.app.resourceType.name"));
		applicationsPage.setRightGroupLabel(Messages.getString(TWSGraphSettingsFilter.class,
				"sel.app.resourceType.name"));
		applicationsPage.setErrMsgNoResource(Messages.getString(TWSGraphSettingsFilter.class, "err.message"));

		wizard.addPage(applicationsPage);

		// TWS jobs page
		JobsSelectionPage<TWSJob> selectJobsPage = new JobsSelectionPage<TWSJob>("TWS jobs page");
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
				"TWS applications page");
		wizard.addPage(appsPage);

		appsPage.setSelectedPropName("TWS applications selection");
		appsPage.setAvailablePropName("TWS applications avaliable");

		appsPage.setTitle(Messages.getString(TWSGraphSettingsFilter.class, "page.title"));
		appsPage.setDescription(Messages.getString(TWSGraphSettingsFilter.class,
				"applications.second.page.description"));

		appsPage.setLeftGroupLabel(Messages.getString(TWSGraphSettingsFilter.class, "av.app.resourceType.name"));
		appsPage.setRightGroupLabel(Messages.getString(TWSGraphSettingsFilter.class, "sel.app.resourceType.name"));
		appsPage.setErrMsgNoResource(Messages.getString(TWSGraphSettingsFilter.class, "err.message"));

		if (System.getProperty("test") != null)
		{
			SelectPathPage selectPathPage = new SelectPathPage("tests page");
			wizard.addPage(selectPathPage);
		}

		return wizard;
	}

	@Override
	protected ReportWizardDialog getWizardDialog(PrepareReportWizard wiz, Shell shell)
	{
		ReportWizardDialog dialog = new TWSWizardDialog(shell, wiz);
		return dialog;
	}

	@Override
	protected void processWizardData(PrepareReportWizard wizard, AbstractAnalysis analysis)
	{
		Collection<TWSJob> selected = wizard.getList("selected resources");
		analysis.addContextValue("input_list", selected);

		Collection<TWSApplicationInput> appsSelected = wizard.getList("TWS applications selection");
		if (appsSelected != null)
		{
			analysis.addContextValue("TWS applications selection", appsSelected);
		}

		if ((Boolean) wizard.getValue("use calendar"))
		{
			analysis.addContextValue("start date", wizard.getValue("start date"));
			analysis.addContextValue("end date", wizard.getValue("end date"));
		}

		if (TWSUtils.hasExportCsvOption())
		{
			analysis.addContextValue("InternalEXportCSVOption", wizard.getValue("InternalEXportCSVOption"));
			List<TWSJob> allJobIds = wizard.getList("available resources");
			analysis.addContextValue("available resources", allJobIds);
		}

		analysis.addContextValue("selected path", wizard.getSelectedPath());
	}

}
