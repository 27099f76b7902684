// Stand-in for the Tom Sawyer graph library: nesting; a folder node here is expanded by unfolding it.
package com.tomsawyer.drawing.complexity;

import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

public class TSNestingManager {

	public static void expand(TSENode node) {
		// nothing to nest: the folding manager's unfold shows the nodes
	}

	/** @return true when a folder node of the graph can be viewed */
	public static boolean hasCollapsedNodes(TSEGraph graph) {
		for (TSENode node : graph.nodes()) {
			if (node.isFolderNode()) {
				return true;
			}
		}
		return false;
	}
}
