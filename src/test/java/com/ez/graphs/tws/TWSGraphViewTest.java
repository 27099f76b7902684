package com.ez.graphs.tws;

import static com.ez.graphs.tws.SWTDriver.available;
import static com.ez.graphs.tws.SWTDriver.button;
import static com.ez.graphs.tws.SWTDriver.next;
import static com.ez.graphs.tws.TWSGraphAnalysisJobTest.describe;
import static com.ez.graphs.tws.TWSGraphAnalysisJobTest.node;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.example.TWSGraphExample;
import com.ez.graphs.tws.model.TWSJob;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.workspace.analysis.graph.gui.LegendPanel;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Opens the view of a grouped forward graph and drives it through its canvas, which is an SWT list
 * of node texts, and through the canvas's context menu entries. The tests cover the view's title,
 * tooltip and legend, expanding and collapsing application nodes, the property fields filled when
 * a node is selected, and the wizard that a node's "TWS Graph" entry opens. Nodes are found and
 * graphs described with the helpers of TWSGraphAnalysisJobTest, and each test disposes the view at
 * the end.
 */
class TWSGraphViewTest {

	private static ProjectInfo project;

	@BeforeAll
	static void setUp() {
		Display.getDefault();
		TWSGraphExample.setUpClient();
		project = TWSTestProjects.project();
	}

	/** @return the job of a grouped forward graph from PAYJOB1, its view open */
	static TWSGraphAnalysisJob openView(List<TWSJob> inputs, Integer limit) {
		// analysis() takes a single job, so its input list is replaced next with all the inputs.
		TWSGraphAnalysis analysis = TWSGraphAnalysisJobTest.analysis(project, inputs.get(0), Direction.FORWARD, limit,
				true, null);
		analysis.addContextValue("input_list", new ArrayList<>(inputs));
		TWSGraphAnalysisJob job = TWSGraphAnalysisJobTest.compute(analysis);
		job.showView();
		return job;
	}

	static List<String> texts(Widget root, Class<? extends Widget> type) {
		List<String> texts = new ArrayList<>();
		for (Widget widget : SWTDriver.widgets((org.eclipse.swt.widgets.Control) root, type)) {
			// Only Text and Label widgets are read; any other type would fail the cast.
			texts.add(widget instanceof Text ? ((Text) widget).getText() : ((Label) widget).getText());
		}
		return texts;
	}

	/** @return the enabled menu entry of that text, run */
	static ActionContributionItem menu(TWSGraphAnalysisJob job, TSENode node, String text) {
		// Callers pass null as the node for entries that act on the whole graph.
		for (Object item : job.getCanvas().getMenuItems(node)) {
			// Other contribution items are skipped; the first action entry whose text matches is
			// returned.
			if (item instanceof ActionContributionItem && ((ActionContributionItem) item).getAction().getText().equals(text)) {
				return (ActionContributionItem) item;
			}
		}
		throw new AssertionError("no menu entry " + text);
	}

	static void run(ActionContributionItem item) {
		// A disabled entry fails the test here instead of being run.
		assertTrue(item.getAction().isEnabled(), item.getAction().getText() + " is enabled");
		item.getAction().run();
	}

	@Test
	void viewShowsTitleTooltipAndLegend() {
		TWSGraphAnalysisJob job = openView(List.of(TWSGraphAnalysisJobTest.PAYJOB1, TWSGraphAnalysisJobTest.BILJOB1,
				new TWSJob("PAYJOB2", 1, "020", "PAYROLL")), 2);
		// The title names the first two inputs, then "1 more" for the third, then the project name
		// in brackets.
		assertEquals("TWS Graph: PAYJOB1 : PAYROLL - 00010, BILJOB1 : BILLING - 00010, 1 more [" + project.getName() + "]",
				job.getView().getText());
		assertTrue(job.getView().getToolTipText().contains("Direction: forward\nLevels limit: 2"),
				job.getView().getToolTipText());
		List<String> legend = texts(SWTDriver.widgets(job.getView(), LegendPanel.class).get(0), Label.class);
		// Each legend entry is an empty label followed by the name of a node type.
		assertEquals(List.of("", "TWS Application", "", "TWS Job"), legend);
		// The grouped graph starts as the two application nodes, and they come first in the
		// canvas.
		assertEquals(List.of("BILLING", "PAYROLL"), List.of(job.getCanvas().getControl().getItems()).subList(0, 2));
		job.getView().dispose();
	}

	@Test
	void nodeMenusExpandAndCollapseApplications() {
		TWSGraphAnalysisJob job = openView(List.of(TWSGraphAnalysisJobTest.PAYJOB1), null);
		TSEGraph graph = job.getGraphModel().getGraph();
		// Nothing is expanded yet, so collapsing all applications is disabled.
		assertFalse(menu(job, null, "Collapse all applications").getAction().isEnabled());

		// Expanding replaces PAYROLL with its jobs; the edge to BILLING now starts at PAYJOB3 and
		// still has an empty tooltip.
		run(menu(job, node(graph, "PAYROLL"), "Expand PAYROLL"));
		assertEquals(List.of("BILLING", "PAYJOB1: PAYROLL - 00010",
				"PAYJOB1: PAYROLL - 00010 -> PAYJOB2: PAYROLL - 00020 (after load)", "PAYJOB2: PAYROLL - 00020",
				"PAYJOB2: PAYROLL - 00020 -> PAYJOB3: PAYROLL - 00030 (after compute)", "PAYJOB3: PAYROLL - 00030",
				"PAYJOB3: PAYROLL - 00030 -> BILLING ()"), describe(graph));
		assertTrue(List.of(job.getCanvas().getControl().getItems()).contains("PAYJOB2: PAYROLL - 00020"));

		// A job node's menu collapses the job's application.
		run(menu(job, node(graph, "PAYJOB2: PAYROLL - 00020"), "Collapse PAYROLL"));
		assertEquals(List.of("BILLING", "PAYROLL", "PAYROLL -> BILLING ()"), describe(graph));

		run(menu(job, null, "Expand all applications"));
		// All expanded: five job nodes (PAYJOB1 to PAYJOB3, BILJOB1, BILJOB2) and four edges make
		// nine lines.
		assertEquals(9, describe(graph).size());
		assertTrue(describe(graph).contains("PAYJOB3: PAYROLL - 00030 -> BILJOB1: BILLING - 00010 (bill after pay)"));
		// Once every application is expanded, this entry is disabled.
		assertFalse(menu(job, null, "Expand all applications").getAction().isEnabled());

		run(menu(job, null, "Collapse all applications"));
		assertEquals(List.of("BILLING", "PAYROLL", "PAYROLL -> BILLING ()"), describe(graph));
		job.getView().dispose();
	}

	@Test
	void selectedNodeShowsItsProperties() {
		TWSGraphAnalysisJob job = openView(List.of(TWSGraphAnalysisJobTest.PAYJOB1), null);
		org.eclipse.swt.widgets.List canvas = job.getCanvas().getControl();
		// A programmatic select sends no event, so Selection is fired by hand to make the view
		// show the properties.
		canvas.select(canvas.indexOf("PAYROLL"));
		canvas.notifyListeners(SWT.Selection, null);
		// The values of the PAYROLL row in order, dates without the time part.
		assertEquals(List.of("PAYROLL", "Monthly pay", "USR1", "CAL1", "2024-01-01", "2024-12-31"),
				texts(job.getView(), Text.class));

		run(menu(job, node(job.getGraphModel().getGraph(), "PAYROLL"), "Expand PAYROLL"));
		canvas.select(canvas.indexOf("PAYJOB1: PAYROLL - 00010"));
		canvas.notifyListeners(SWT.Selection, null);
		// The job's listable name, then values from the PAYJOB1 row.
		assertEquals(List.of("PAYJOB1 : PAYROLL - 00010", "Load payroll", "CPU1"), texts(job.getView(), Text.class));
		job.getView().dispose();
	}

	/** @return what the wizard of the further graph lists after its first page */
	static List<String> furtherGraph(TWSGraphAnalysisJob job, String nodeText) {
		ActionContributionItem entry = menu(job, node(job.getGraphModel().getGraph(), nodeText), "TWS Graph");
		List<String> listed = new ArrayList<>();
		// The entry opens a modal wizard, so the steps are queued by whenOpen before the entry
		// runs.
		SWTDriver.whenOpen(WizardDialog.class, window -> {
			WizardDialog dialog = (WizardDialog) window;
			// Started from a node, the first page offers no name filter.
			assertNull(button(dialog.getCurrentPage().getControl(), "Filter the inputs by name"));
			next(dialog);
			listed.addAll(available(dialog));
			// Cancelling closes the wizard without starting an analysis; only the list that was
			// read is kept.
			SWTDriver.cancel(dialog);
		}, () -> {
			entry.getAction().run();
			return null;
		});
		return listed;
	}

	@Test
	void nodesStartFurtherGraphs() {
		TWSGraphAnalysisJob job = openView(List.of(TWSGraphAnalysisJobTest.PAYJOB1), null);
		// An application node starts the further graph on that application alone.
		assertEquals(List.of("PAYROLL"), furtherGraph(job, "PAYROLL"));
		run(menu(job, node(job.getGraphModel().getGraph(), "PAYROLL"), "Expand PAYROLL"));
		// A job node starts it on that job alone.
		assertEquals(List.of("PAYJOB2 : PAYROLL - 00020"), furtherGraph(job, "PAYJOB2: PAYROLL - 00020"));
		// PAYJOB1 has a JCL job: the further graph starts on its member
		assertEquals(List.of("PAYJOB1 : PAYROLL - 00010"), furtherGraph(job, "PAYJOB1: PAYROLL - 00010"));
		job.getView().dispose();
	}
}
