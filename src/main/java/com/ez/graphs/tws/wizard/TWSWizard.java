/*
 * Drives the TWS report wizard's page flow and prepares each selection page's collector before it
 * is shown. getNextPage reads shared wizard values set by the settings filter and the first page,
 * such as the input filters, the calendar flag and the dates, and passes them on as collector
 * parameters. Each page's selection is chained into the next page's query. canFinish and
 * performFinish limit finishing to the jobs page, the final applications page, or the path page in
 * test mode.
 */
package com.ez.graphs.tws.wizard;

import com.ez.graphs.tws.Constants;
import com.ez.graphs.tws.model.TWSApplicationInput;
import com.ez.graphs.tws.model.TWSJob;
import com.ez.graphs.tws.wizard.collectors.TWSApplicationsCollector;
import com.ez.graphs.tws.wizard.collectors.TWSJobCollector;
import com.ez.graphs.tws.wizard.pages.ApplicationsSelectionPage;
import com.ez.graphs.tws.wizard.pages.JobsSelectionPage;
import com.ez.report.application.ui.wizard.PrepareReportWizard;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.jface.wizard.IWizardPage;

public class TWSWizard extends PrepareReportWizard
{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	/**
	 * ISO-style timestamp pattern with milliseconds; it turns the stored start and end Date values
	 * into the strings handed to application collectors.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

	/**
	 * One formatter per wizard, shared by both calendar branches of getNextPage.
	 */
	DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

	@Override
	public IWizardPage getNextPage(IWizardPage page)
	{
		// The default successor follows page order; the checks below either redirect it or
		// configure the page it names.
		IWizardPage next = super.getNextPage(page);
		// With a job name filter the applications-to-jobs step is skipped. Returning early also
		// keeps the later jobs-page block from casting the settings page to
		// ApplicationsSelectionPage.
		if (page.getName().equals(Constants.ANALYISIS_SETTINGS_PAGE) && ((Boolean) getValue(Constants.USE_INPUTS_FILTER))
				&& (getValue(Constants.JOB_INPUT_FILTER) != null))
		{
			next = getPage(Constants.TWS_JOBS_PAGE);
			TWSJobCollector collector = (TWSJobCollector) ((JobsSelectionPage<?>) next).getResourcesCollector();
			collector.setFilterParam((List<String>) getValue(Constants.JOB_INPUT_FILTER));
			return next;
		}
		else if (next != null && next.getName().equals(Constants.TWS_APPLICATIONS_TO_JOBS_PAGE))
		{
			TWSApplicationsCollector collector = (TWSApplicationsCollector) ((ApplicationsSelectionPage<?>) next)
					.getResourcesCollector();
			String[] params;
			if ((Boolean) getValue(Constants.USE_CALENDAR))
			{
				// Each bound is formatted only when present, so a missing start or end is passed
				// as null inside the two-element array.
				String startDate = getValue(Constants.START_DATE) != null ? df.format((Date) getValue(Constants.START_DATE)) : null;
				String endDate = getValue(Constants.END_DATE) != null ? df.format((Date) getValue(Constants.END_DATE)) : null;
				params = new String[] { startDate, endDate };
				collector.setCalendarParams(params);
			}
			else
			{
				// Null clears calendar parameters that an earlier visit may have left on this
				// reused collector.
				collector.setCalendarParams(null);
			}
			// The same reasoning applies to the name filter: it is passed when present and reset
			// to null otherwise.
			if ((Boolean) getValue(Constants.USE_INPUTS_FILTER) && (getValue(Constants.APP_INPUT_FILTER) != null))
			{
				List<String> param = (List<String>) getValue(Constants.APP_INPUT_FILTER);
				collector.setFilterParam(param);
			}
			else
				collector.setFilterParam(null);
		}

		if (next != null && next.getName().equals(Constants.TWS_JOBS_PAGE))
		{
			TWSJobCollector collector = (TWSJobCollector) ((JobsSelectionPage<?>) next).getResourcesCollector();
			// get apps selected in the previous page
			ApplicationsSelectionPage<TWSApplicationInput> prevAppsPage = (ApplicationsSelectionPage<TWSApplicationInput>) page;
			String selectedsourcesProperty = prevAppsPage.getSelectedPropName();
			List<TWSApplicationInput> appsList = (List<TWSApplicationInput>) getValue(selectedsourcesProperty);

			// Jobs are queried by the resource IDs of those applications; for example, selecting
			// applications with IDs 4 and 9 gives parameters [4, 9].
			List<Integer> params = new ArrayList<Integer>();
			for (TWSApplicationInput app : appsList)
			{
				params.add(app.getResourceID());
			}
			collector.setParameters(params);

		}

		if (next != null && next.getName().equals(Constants.TWS_APPLICATIONS_PAGE))
		{
			List<TWSJob> selectedJobs = getList("selected resources");

			// A set is used because several selected jobs can belong to one application; jobs with
			// app IDs 2, 2 and 5 give {2, 5}.
			Set<Integer> appIDs = new HashSet<Integer>();
			for (TWSJob job : selectedJobs)
			{
				appIDs.add(job.getJobAppID());
			}
			// '...use the selected input(s) as filter in TWS application page ?
			if ((Boolean) getValue(Constants.USE_INPUTS_FILTER))
			{
				// A fresh collector is created on each visit, so parameters from an earlier pass
				// do not carry over; it receives the selected jobs' application IDs.
				TWSApplicationsCollector collector = new TWSApplicationsCollector();
				ApplicationsSelectionPage<TWSApplicationInput> appsPage = (ApplicationsSelectionPage<TWSApplicationInput>) next;
				appsPage.setResourcesCollector(collector);

				String[] params;
				if ((Boolean) getValue(Constants.USE_CALENDAR))
				{
					String startDate = getValue(Constants.START_DATE) != null ? df.format((Date) getValue(Constants.START_DATE)) : null;
					String endDate = getValue(Constants.END_DATE) != null ? df.format((Date) getValue(Constants.END_DATE)) : null;
					params = new String[] { startDate, endDate };
					collector.setCalendarParams(params);
				}
				else
				{
					collector.setCalendarParams(null);
				}
				collector.setAppIDsParam(appIDs);
			}
			// or use all of available ?
			else
			{
				// drop from the available ones those involved in the selected jobs
				List<TWSApplicationInput> appsList = new ArrayList<TWSApplicationInput>(
						getList(Constants.AVAILABLE_TWS_APP_TO_JOBS_RESOURCES));
				// Iterating a set copy while removing from the list leaves the collection being
				// iterated unchanged; with available IDs 1, 2, 3 and appIDs {2}, the stored list
				// is 1, 3.
				Set<TWSApplicationInput> appSet = new HashSet<TWSApplicationInput>(appsList);
				for (TWSApplicationInput app : appSet)
				{
					if (appIDs.contains(app.getResourceID()))
						appsList.remove(app);
				}
				set(Constants.AVAILABLE_TWS_APP_RESOURCES, appsList);
			}
		}

		// after the applications page go to the tests page, if any
		if (page.getName().equals(Constants.TWS_APPLICATIONS_PAGE))
		{
			next = getPage(Constants.TESTS_PAGE_NAME);
		}

		return next;
	}

	@Override
	public boolean canFinish()
	{
		// Finishing is allowed only on a complete jobs page or a complete final applications page,
		// or on the path page in test mode; every other page returns false.
		boolean ret = false;

		// if we are on "TWS jobs page" or on "TWS applications page"
		if (Constants.TWS_JOBS_PAGE.equals(getContainer().getCurrentPage().getName())
				|| Constants.TWS_APPLICATIONS_PAGE.equals(getContainer().getCurrentPage().getName()))
		{
			ret = getContainer().getCurrentPage().isPageComplete();
		}
		// in tests mode we add a page that should allow finish operation, as well
		if (System.getProperty("test") != null
				&& getContainer().getCurrentPage().getName().equalsIgnoreCase(Constants.TESTS_PAGE_NAME))
			ret = true;

		return ret;
	}

	@Override
	public boolean performFinish()
	{
		boolean ret = super.performFinish();

		// Finishing from the jobs page skips the final applications page. Its selection is
		// therefore cleared, and processWizardData, which adds it only when non-null, leaves it
		// out.
		if (Constants.TWS_JOBS_PAGE.equals(getContainer().getCurrentPage().getName()))
			set(Constants.SELECTED_TWS_APP_RESOURCES, null);

		return ret;
	}

}
