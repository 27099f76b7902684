package com.ez.graphs.tws;

import static com.ez.graphs.tws.SWTDriver.add;
import static com.ez.graphs.tws.SWTDriver.click;
import static com.ez.graphs.tws.SWTDriver.finish;
import static com.ez.graphs.tws.SWTDriver.next;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.example.TWSGraphExample;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Checks the export choices of the graph analysis: the export option and the date range are
 * context values, the output folder comes from the twsLocation system property, and one text file
 * is written for each job. The last test takes the wizard through to its tests page under the
 * "test" property and checks the description file written per job. Both properties are cleared
 * after each test so that they do not carry over into the next one.
 */
class TWSExportTest {

	private static ProjectInfo project;

	@TempDir
	Path dir;

	@BeforeAll
	static void setUp() {
		// Creates the display on the test thread, which is then the UI thread that SWTDriver and
		// the views run on.
		Display.getDefault();
		TWSGraphExample.setUpClient();
		// One project database serves every test in the class.
		project = TWSTestProjects.project();
	}

	@AfterEach
	void clearProperties() {
		System.clearProperty("twsLocation");
		System.clearProperty("test");
	}

	/**
	 * PAYJOB1 forward with a level limit of 1, jobs not grouped and no applications restriction;
	 * the caller picks the option and dates.
	 */
	static TWSGraphAnalysis exporting(String option, Date start, Date end) {
		TWSGraphAnalysis analysis = TWSGraphAnalysisJobTest.analysis(project, TWSGraphAnalysisJobTest.PAYJOB1,
				Direction.FORWARD, 1, false, null);
		analysis.addContextValue("InternalEXportCSVOption", option);
		analysis.addContextValue("start date", start);
		analysis.addContextValue("end date", end);
		return analysis;
	}

	@Test
	void currentGraphIsWrittenPerChosenJob() throws Exception {
		System.setProperty("twsLocation", dir.toString());
		TWSGraphAnalysisJobTest.compute(exporting("export current graph", null, null));
		// Named job, "--", application, then the job number padded to five digits: "010" becomes
		// "00010".
		Path file = dir.resolve("PAYJOB1 -- PAYROLL - 00010.txt");
		// One line for each edge: predecessor, a tab, a comma and a tab, the successor, then its
		// dependency description; with a limit of 1 only the edge from PAYJOB1 to PAYJOB2 remains.
		assertEquals(List.of("PAYJOB1: PAYROLL - 00010(job app id = 1)\t,\tPAYJOB2: PAYROLL - 00020(job app id = 1)"
				+ "- dependency description: after load"), Files.readAllLines(file));

		// with a date range that leaves PAYROLL out, the graph is the job alone
		Files.delete(file);
		TWSGraphAnalysisJob job = TWSGraphAnalysisJobTest.compute(exporting("export current graph",
				new GregorianCalendar(2024, 1, 1).getTime(), new GregorianCalendar(2024, 11, 31).getTime()));
		// The file is written again, but empty, because the graph has no edge left.
		assertEquals(List.of(), Files.readAllLines(file));
		assertEquals(List.of("PAYJOB1: PAYROLL - 00010"), TWSGraphAnalysisJobTest.describe(job.getGraphModel().getGraph()));
	}

	@Test
	void allGraphsAreWrittenBothWaysWithoutLimit() throws Exception {
		System.setProperty("twsLocation", dir.toString());
		TWSGraphAnalysisJobTest.compute(exporting("export all graphs", null, null));
		// Nine files, the number of rows in TWS_Jobs, including LONEJOB and ARCJOB1, which have no
		// dependencies.
		assertEquals(9, Files.list(dir).count());
		List<String> lines = Files.readAllLines(dir.resolve("PAYJOB2 -- PAYROLL - 00020.txt"));
		// Both directions from PAYJOB2 give four edges: PAYJOB1 to PAYJOB2 behind it, then PAYJOB2
		// to PAYJOB3, PAYJOB3 to BILJOB1 and BILJOB1 to BILJOB2 ahead; the level limit of 1 set by
		// exporting does not cut this down.
		assertEquals(4, lines.size(), lines.toString());
		assertTrue(lines.contains("BILJOB1: BILLING - 00010(job app id = 2)\t,\tBILJOB2: BILLING - 00020(job app id = 2)"
				+ "- dependency description: send after bill"), lines.toString());
	}

	@Test
	void testsPageWritesAGraphDescriptionPerJob() throws Exception {
		// Makes the wizard offer its tests page after the applications page.
		System.setProperty("test", "yes");
		TWSGraphAnalysis analysis = TWSWizardTest.runWizard(project, TWSWizardTest.onProject(), dialog -> {
			// Grouping is on by default, so this click turns it off.
			click(TWSWizardTest.page(dialog), "Group jobs by application");
			next(dialog);
			add(dialog, "PAYROLL");
			next(dialog);
			add(dialog, "PAYJOB2 : PAYROLL - 00020", "PAYJOB3 : PAYROLL - 00030");
			next(dialog);
			next(dialog);
			assertEquals("tests page", dialog.getCurrentPage().getName());
			((Text) SWTDriver.widgets(TWSWizardTest.page(dialog), Text.class).get(0)).setText(dir.toString());
			finish(dialog);
		});
		TWSGraphAnalysisJobTest.compute(analysis);
		// Here the name is application, job and the unpadded job number, joined by underscores.
		List<String> lines = Files.readAllLines(dir.resolve("PAYROLL_PAYJOB2_020.txt"));
		assertEquals("Program name : PAYROLL_PAYJOB2_020", lines.get(0));
		assertTrue(lines.contains("PAYJOB3: PAYROLL - 00030"), lines.toString());
		assertTrue(lines.contains("Statement Type:  to PAYJOB2: PAYROLL - 00020 with color null"), lines.toString());
		assertTrue(Files.exists(dir.resolve("PAYROLL_PAYJOB3_030.txt")));
	}
}
