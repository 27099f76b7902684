package com.ez.graphs.tws;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ez.graphs.tws.model.TWSApplicationInput;
import com.ez.graphs.tws.model.TWSJob;
import com.ez.graphs.tws.nodes.TWSApplicationNode;
import com.ez.mainframe.model.Direction;
import com.ez.mainframe.model.ProjectInfo;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds analyses in the same way the wizard fills their context, computes them without a UI and
 * turns the resulting graph into a sorted list of node and edge texts, so that tests can compare
 * graphs as plain lists. It covers level limits, node colours, the three directions, an
 * applications restriction, grouping into application nodes, a job with no dependencies, and a
 * project loaded from a data script. The helpers are static because the export and view tests use
 * them as well.
 */
class TWSGraphAnalysisJobTest {

	/**
	 * The values match the PAYJOB1 and BILJOB1 rows of TWSTestProjects: application id, job
	 * number, application name.
	 */
	static final TWSJob PAYJOB1 = new TWSJob("PAYJOB1", 1, "010", "PAYROLL");
	static final TWSJob BILJOB1 = new TWSJob("BILJOB1", 2, "010", "BILLING");

	/** @return an analysis whose context holds what the wizard hands on */
	static TWSGraphAnalysis analysis(ProjectInfo project, TWSJob input, Direction direction, Integer limit,
			boolean grouped, List<TWSApplicationInput> apps) {
		TWSGraphAnalysis analysis = new TWSGraphAnalysis();
		analysis.addContextValue("PROJECT_INFO", project);
		analysis.addContextValue("input_list", new ArrayList<>(List.of(input)));
		analysis.addContextValue("graph direction: forward or backward or both", direction);
		// The flag is derived from the limit: a null limit means an unlimited graph.
		analysis.addContextValue("is graph limited", limit != null);
		analysis.addContextValue("limit number for graph levels", limit);
		analysis.addContextValue("group jobs by app", grouped);
		analysis.addContextValue("TWS applications selection", apps);
		return analysis;
	}

	/** @return the job of the analysis, its results computed and its graph loaded */
	static TWSGraphAnalysisJob compute(TWSGraphAnalysis analysis) {
		TWSGraphAnalysisJob job = (TWSGraphAnalysisJob) analysis.getJob(analysis.makeID());
		// Results must be computed before the graph is loaded from them.
		job.computeResults(job.getGraphModel(), new NullProgressMonitor());
		job.getGraphModel().loadGraph(new NullProgressMonitor());
		return job;
	}

	static TSEGraph graph(ProjectInfo project, TWSJob input, Direction direction, Integer limit, boolean grouped,
			List<TWSApplicationInput> apps) {
		return compute(analysis(project, input, direction, limit, grouped, apps)).getGraphModel().getGraph();
	}

	/** @return the viewable nodes' texts, then the edges with their tooltips, sorted */
	static List<String> describe(TSEGraph graph) {
		List<String> lines = new ArrayList<>();
		// Only nodes() is walked here; node() below looks through getAllNodes so that it can find
		// nodes this list leaves out.
		for (TSENode node : graph.nodes()) {
			lines.add(node.getText());
		}
		for (TSEEdge edge : graph.edges()) {
			lines.add(edge.getText() + " (" + edge.getTooltipText() + ")");
		}
		// A null comparator gives natural String order, so the comparison does not depend on the
		// order in which the graph holds its nodes and edges.
		lines.sort(null);
		return lines;
	}

	static TSENode node(TSEGraph graph, String text) {
		for (TSENode node : graph.getAllNodes()) {
			if (node.getText().equals(text)) {
				return node;
			}
		}
		// Fails the test with the text that was looked for.
		throw new AssertionError("no node " + text);
	}

	@Test
	void forwardGraphWithLevelLimit() {
		// With a limit of 2, PAYJOB1 is level 0, PAYJOB2 level 1 and PAYJOB3 level 2; BILJOB1
		// would be level 3 and is left out.
		TSEGraph graph = graph(TWSTestProjects.project(), PAYJOB1, Direction.FORWARD, 2, false, null);
		assertEquals(List.of("PAYJOB1: PAYROLL - 00010", "PAYJOB1: PAYROLL - 00010 -> PAYJOB2: PAYROLL - 00020 (after load)",
				"PAYJOB2: PAYROLL - 00020", "PAYJOB2: PAYROLL - 00020 -> PAYJOB3: PAYROLL - 00030 (after compute)",
				"PAYJOB3: PAYROLL - 00030"), describe(graph));
		// The start node is blue, the node at the limit is dark red, and a node between them is
		// black.
		assertEquals(TSEColor.blue, node(graph, "PAYJOB1: PAYROLL - 00010").getAttributeValue("Text_Color"));
		assertEquals(TSEColor.darkRed, node(graph, "PAYJOB3: PAYROLL - 00030").getAttributeValue("Text_Color"));
		assertEquals(TSEColor.black, node(graph, "PAYJOB2: PAYROLL - 00020").getAttributeValue("Text_Color"));
	}

	@Test
	void directionsGiveDifferentGraphs() {
		ProjectInfo project = TWSTestProjects.project();
		// Forward from BILJOB1 reaches only BILJOB2.
		List<String> forward = describe(graph(project, BILJOB1, Direction.FORWARD, null, false, null));
		List<String> backward = describe(graph(project, BILJOB1, Direction.BACKWARD, null, false, null));
		List<String> both = describe(graph(project, BILJOB1, Direction.BOTH, null, false, null));
		assertEquals(List.of("BILJOB1: BILLING - 00010", "BILJOB1: BILLING - 00010 -> BILJOB2: BILLING - 00020 (send after bill)",
				"BILJOB2: BILLING - 00020"), forward);
		// backward: the edges still go from predecessor to successor; REPORTS names two applications, one is drawn
		assertEquals(List.of("BILJOB1: BILLING - 00010", "PAYJOB1: PAYROLL - 00010",
				"PAYJOB1: PAYROLL - 00010 -> PAYJOB2: PAYROLL - 00020 (after load)", "PAYJOB2: PAYROLL - 00020",
				"PAYJOB2: PAYROLL - 00020 -> PAYJOB3: PAYROLL - 00030 (after compute)", "PAYJOB3: PAYROLL - 00030",
				"PAYJOB3: PAYROLL - 00030 -> BILJOB1: BILLING - 00010 (bill after pay)", "REPJOB1: REPORTS - 00010",
				"REPJOB1: REPORTS - 00010 -> BILJOB1: BILLING - 00010 (needs the report)"), backward);
		List<String> union = new ArrayList<>(backward);
		union.addAll(forward);
		// BILJOB1 is in both lists; distinct keeps one copy, and sorting makes the union match the
		// sorted output of describe.
		assertEquals(union.stream().distinct().sorted().toList(), both);
	}

	@Test
	void applicationsRestrictionLeavesOutOtherApplications() {
		List<String> graph = describe(graph(TWSTestProjects.project(), PAYJOB1, Direction.FORWARD, null, false,
				List.of(new TWSApplicationInput("PAYROLL", 1))));
		// Five lines: the three PAYROLL jobs that are reachable and the two edges between them;
		// the edge to BILJOB1 is dropped with BILLING.
		assertEquals(5, graph.size());
		assertTrue(graph.stream().noneMatch(line -> line.contains("BILLING")), graph.toString());
	}

	@Test
	void groupedJobsFoldIntoApplicationNodes() {
		TSEGraph graph = graph(TWSTestProjects.project(), PAYJOB1, Direction.FORWARD, null, true, null);
		// Grouped, each application is one node, and the edge between applications has an empty
		// tooltip, hence "()".
		assertEquals(List.of("BILLING", "PAYROLL", "PAYROLL -> BILLING ()"), describe(graph));
		// Node_Mainframe holds the application node behind the drawn node; its dates are those of
		// the PAYROLL row without the time part.
		TWSApplicationNode app = (TWSApplicationNode) node(graph, "PAYROLL").getAttributeValue("Node_Mainframe");
		assertEquals("2024-01-01", app.getFromDate());
		assertEquals("2024-12-31", app.getToDate());
		assertEquals("USR1", app.getOwner());
	}

	@Test
	void jobWithoutDependenciesIsItsNodeAlone() {
		// LONEJOB has no dependency rows in either direction, so its graph is the single node.
		TSEGraph graph = graph(TWSTestProjects.project(), new TWSJob("LONEJOB", 1, "040", "PAYROLL"), Direction.BOTH,
				null, false, null);
		assertEquals(List.of("LONEJOB: PAYROLL - 00040"), describe(graph));
	}

	@Test
	void dataScriptGivesTheSameGraph(@TempDir Path dir) throws Exception {
		Path script = dir.resolve("project.sql");
		// The rows are joined into one script, one statement per line, each ending in ";".
		Files.write(script, List.of(String.join(";\n", TWSTestProjects.ROWS) + ";"));
		// Both ways of building the project must give the same graph in both directions, limited
		// and grouped.
		assertEquals(describe(graph(TWSTestProjects.project(), BILJOB1, Direction.BOTH, 3, true, null)),
				describe(graph(TWSTestProjects.project(script), BILJOB1, Direction.BOTH, 3, true, null)));
	}
}
