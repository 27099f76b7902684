package com.ez.graphs.tws;

import com.ez.workspace.analysis.EZAnalysis;
import com.tomsawyer.drawing.TSEdgeLabel;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Container for the common of frequently used methods and attributes from tws package.
 */
public class TWSUtils {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n5737-B16\n© Copyright Example Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(TWSUtils.class);
	private static final String NEW_LINE = "\n";
	private static final String TXT_FILE_EXTENSION = ".txt";
	private static final String INFO_FOR_CSV_KEY = "info for csv";

	public static boolean hasExportCsvOption() {

		if (System.getProperty(Constants.TWS_GRAPHS_SYSTEM_PROPERTY) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Checks if the analysis has the option value {@link Constants#EXPORT_ALL_GRAPHS}.
	 */
	public static boolean isExportAllGraphs(EZAnalysis analysis) {

		// The context option has no effect unless the system property is also set.
		if (hasExportCsvOption() && Constants.EXPORT_ALL_GRAPHS.equals(analysis.getContextValue(Constants.EXPORT_CSV_OPTION_KEY)))
			return true;
		else
			return false;
	}

	/**
	 * Checks if the analysis has the option value {@link Constants#EXPORT_CURRENT_GRAPH}.
	 */
	public static boolean isExportCurrentGraph(EZAnalysis analysis) {

		if (hasExportCsvOption() && Constants.EXPORT_CURRENT_GRAPH.equals(analysis.getContextValue(Constants.EXPORT_CSV_OPTION_KEY)))
			return true;
		else
			return false;
	}

	/**
	 * Adds the <code>key, suffix, results</code> information to the <code>analysis</code>'s context attributes.
	 */
	public static void addContextValue(EZAnalysis analysis, String key, String suffix, Object results) {
		analysis.addContextValue(getKey(key, suffix), results);
	}

	/**
	 * Computes the key from <code>key</code> and <code>suffix</code> and return it.
	 */
	public static String getKey(String key, String suffix) {
		// A null suffix returns the key unchanged; getKey("A", "_1") gives "A_1". A null key with
		// a non-null suffix throws.
		return suffix == null ? key : key.concat(suffix);
	}

	/**
	 * Get the edge information from the <code>edge</code> and put it as text without any formatting. <br>
	 * Like: 
	 * FROMJOBNAME(job app id = ID1)	,	TOJOBNAME(job app id = ID2)- dependency description: TEXT <br>
	 * When the edge has a tooltip, a label with the tooltip text is also added to it.
	 */
	public static void computeEdgeInformation(EZAnalysis analysis, TSEEdge edge) {

		// With export off, the edge gets neither the CSV attribute nor the label.
		if (!isExportCurrentGraph(analysis) && !isExportAllGraphs(analysis))
			return;

		StringBuilder name = new StringBuilder();

		TSNode from = edge.getSourceNode();
		String fromName = from.getText();

		TSNode to = edge.getTargetNode();
		String toName = to.getText();

		String srcAppID = from.getAttributeValue(Constants.APPLICATION_ID_KEY).toString();
		String tgtAppID = to.getAttributeValue(Constants.APPLICATION_ID_KEY).toString();

		name.append(fromName);
		name.append("(job app id = " + srcAppID + ")");
		name.append("\t,\t"); // csv column separator
		name.append(toName);
		name.append("(job app id = " + tgtAppID + ")");

		if (edge.getTooltipText() != null && !edge.getTooltipText().isEmpty()) {
			name.append("- dependency description: ");
			name.append(edge.getTooltipText());

			// Each call adds another label, so processing the same edge twice shows the text
			// twice.
			TSEdgeLabel l = edge.addLabel();
			l.setName(edge.getTooltipText());
		}
		// The builder itself is stored; writeInFile turns it into text with toString.
		edge.setAttribute(INFO_FOR_CSV_KEY, name);
	}

	/**
	 * Write in the file <code>twsJobsListableName.txt</code> from the {@link Constants#TWS_GRAPHS_SYSTEM_PROPERTY}
	 * location the information contained by <code>graph</code>'s edges attributes from
	 * {@link TWSUtils#INFO_FOR_CSV_KEY} key.
	 */
	public static void writeInFile(String twsJobsListableName, TSEGraph graph) {

		// ':' is not accepted in file names
		twsJobsListableName = twsJobsListableName.replaceAll(":", "--");

		String loc = System.getProperty(Constants.TWS_GRAPHS_SYSTEM_PROPERTY);
		if (loc == null)
			return;

		File dir = new File(loc);
		if (!dir.exists()) {
			// mkdir creates only the last directory level. If a parent is missing, it fails
			// quietly, and the write below fails and is logged.
			dir.mkdir();
		}

		// For a name "A:B", the file is "A--B.txt" inside the property directory.
		File file = new File(dir, twsJobsListableName.concat(TXT_FILE_EXTENSION));

		BufferedWriter bw = null;
		try {
			// if file doesnt exists, then create it
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter truncates, so each call replaces the previous contents instead of
			// appending.
			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			bw = new BufferedWriter(fw);

			List<TSEEdge> edges = graph.edges();
			for (TSEEdge edge : edges) {
				// Only edges that went through computeEdgeInformation with export on are written,
				// one line each in the order graph.edges() returns.
				if (edge.hasAttribute(INFO_FOR_CSV_KEY)) {
					bw.write(edge.getAttributeValue(INFO_FOR_CSV_KEY).toString());
					bw.write(NEW_LINE);
				}
			}

		}
		catch (Exception ex) {

			// The failure is only logged; the caller cannot tell that the file is missing or
			// partial.
			L.error("could not write in file " + file, ex);

		}
		finally {
			if (bw != null) {
				try {
					// Closing flushes the buffered lines; a failure here is only logged.
					bw.close();
				}
				catch (IOException ex) {
					L.error("can't close " + file, ex);
				}
			}
		}

	}
}
