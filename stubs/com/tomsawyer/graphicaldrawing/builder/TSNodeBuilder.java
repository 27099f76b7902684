// Stand-in for the Tom Sawyer graph library: makes the nodes of a graph.
package com.tomsawyer.graphicaldrawing.builder;

import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSENode;

public class TSNodeBuilder {

	private int resizability;

	public void setResizability(int resizability) {
		this.resizability = resizability;
	}

	public TSENode addNode(TSEGraph graph) {
		TSENode node = new TSENode();
		graph.addNode(node);
		return node;
	}
}
