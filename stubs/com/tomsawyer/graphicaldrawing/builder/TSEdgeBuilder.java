// Stand-in for the Tom Sawyer graph library: makes the edges of a graph.
package com.tomsawyer.graphicaldrawing.builder;

import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;

public class TSEdgeBuilder {

	public TSEEdge addEdge(TSEGraphManager graphManager, TSENode source, TSENode target) {
		return graphManager.newEdge(source, target);
	}
}
