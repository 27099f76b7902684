/*
 * Checks the TWS application and job collectors against the shared test project. Each test sets up
 * a fresh collector through its setters. The collect helper then runs that collector under a
 * shared lock on the project's connection and reduces the result to sorted listable names, which
 * the test compares with a fixed list.
 */
package com.ez.graphs.tws.wizard.collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ez.common.ui.listselection.Listable;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.LockType;
import com.ez.graphs.tws.TWSTestProjects;
import com.ez.graphs.tws.model.TWSApplicationInput;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.mainframe.projects.info.MFConnectionService;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TWSCollectorsTest {

	/**
	 * Created once by createProject before any test runs, so every test reads the same data;
	 * collect finds the project handler by its name.
	 */
	private static ProjectInfo project;

	@BeforeAll
	static void createProject() {
		project = TWSTestProjects.project();
	}

	// the collector's results as listable names, collected on the project's connection
	private static List<String> collect(BridgeResourcesCollectorAdapter<Listable> collector) {
		List<String> names = new ArrayList<>();
		IMFProjectHandler handler = (IMFProjectHandler) MFConnectionService.getInstance()
				.getProjectHandler(project.getName(), null);
		// Names are filled inside the callback, so the sort and return below rely on
		// executeWithLock having run the callback before it returns.
		handler.executeWithLock(handler, (EZSourceConnection conn, org.eclipse.core.runtime.IProgressMonitor m) -> {
			for (Listable l : collector.collect(false, null, conn)) {
				names.add(l.getListableName());
			}
		}, LockType.Shared, new NullProgressMonitor());
		// Natural string order makes the assertions independent of the order the collector returns
		// its results in; equal names, such as the two REPORTS entries, are both kept.
		names.sort(null);
		return names;
	}

	@Test
	void applicationsAreTheActiveOnes() {
		assertEquals(List.of("BILLING", "PAYROLL", "REPORTS", "REPORTS"), collect(new TWSApplicationsCollector()));
	}

	@Test
	void calendarKeepsTheApplicationsValidInTheWindow() {
		TWSApplicationsCollector collector = new TWSApplicationsCollector();
		collector.setCalendarParams(new String[] { "2024-02-01T00:00:00.000", "2024-07-01T00:00:00.000" });
		assertEquals(List.of("BILLING"), collect(collector));
	}

	@Test
	void nameFilterIgnoresCase() {
		TWSApplicationsCollector collector = new TWSApplicationsCollector();
		// The filter is lower case and the expected name is upper case, so the match must ignore
		// case.
		collector.setFilterParam(List.of("payroll"));
		assertEquals(List.of("PAYROLL"), collect(collector));
	}

	@Test
	void givenApplicationsAreKeptApartFromTheOthers() {
		TWSApplicationsCollector collector = new TWSApplicationsCollector();
		// Compared with the unfiltered result, PAYROLL is missing from the names, and the one
		// application input kept aside has resource ID 1.
		collector.setAppIDsParam(Set.of(1));
		assertEquals(List.of("BILLING", "REPORTS", "REPORTS"), collect(collector));
		List<TWSApplicationInput> inputs = collector.getAppsInputs();
		assertEquals(1, inputs.size());
		assertEquals(Integer.valueOf(1), inputs.get(0).getResourceID());
	}

	@Test
	void jobsOfTheGivenApplications() {
		TWSJobCollector collector = new TWSJobCollector();
		collector.setParameters(List.of(2));
		assertEquals(List.of("BILJOB1 : BILLING - 00010", "BILJOB2 : BILLING - 00020"), collect(collector));
	}

	@Test
	void jobsNamedByTheFilterInActiveApplications() {
		TWSJobCollector collector = new TWSJobCollector();
		// Of the two filter names, only payjob2 appears in the result; arcjob1 matches nothing.
		collector.setFilterParam(List.of("payjob2", "arcjob1"));
		assertEquals(List.of("PAYJOB2 : PAYROLL - 00020"), collect(collector));
	}
}
