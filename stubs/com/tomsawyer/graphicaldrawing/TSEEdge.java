// Stand-in for the Tom Sawyer graph library: an edge of the graph view; a meta edge joins folder nodes.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.drawing.TSEdgeLabel;
import com.tomsawyer.graph.TSGraphObject;

import java.util.ArrayList;
import java.util.List;

public class TSEEdge extends TSGraphObject {

	private final TSENode sourceNode;
	private final TSENode targetNode;
	private final boolean metaEdge;
	private String tooltipText = "";
	private final List<TSEdgeLabel> labels = new ArrayList<>();

	TSEEdge(TSENode sourceNode, TSENode targetNode, boolean metaEdge) {
		this.sourceNode = sourceNode;
		this.targetNode = targetNode;
		this.metaEdge = metaEdge;
		sourceNode.outEdges.add(this);
		targetNode.inEdges.add(this);
	}

	void detach() {
		sourceNode.outEdges.remove(this);
		targetNode.inEdges.remove(this);
	}

	public TSENode getSourceNode() {
		return sourceNode;
	}

	public TSENode getTargetNode() {
		return targetNode;
	}

	public TSENode getOtherNode(TSENode node) {
		return node == sourceNode ? targetNode : sourceNode;
	}

	public boolean isMetaEdge() {
		return metaEdge;
	}

	public String getTooltipText() {
		return tooltipText;
	}

	public void setTooltipText(String tooltipText) {
		this.tooltipText = tooltipText;
	}

	public TSEdgeLabel addLabel() {
		TSEdgeLabel label = new TSEdgeLabel();
		labels.add(label);
		return label;
	}

	@Override
	public String getText() {
		return sourceNode.getText() + " -> " + targetNode.getText();
	}
}
