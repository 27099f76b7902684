// Stand-in for the Tom Sawyer graph library: a graph of nodes and edges; nodes() and edges() give what can be viewed.
package com.tomsawyer.graphicaldrawing;

import java.util.ArrayList;
import java.util.List;

public class TSEGraph {

	private final List<TSENode> allNodes = new ArrayList<>();
	private final List<TSEEdge> allEdges = new ArrayList<>();
	private final TSEGraphManager ownerGraphManager;

	TSEGraph(TSEGraphManager ownerGraphManager) {
		this.ownerGraphManager = ownerGraphManager;
	}

	public TSEGraphManager getOwnerGraphManager() {
		return ownerGraphManager;
	}

	public void addNode(TSENode node) {
		node.setOwnerGraph(this);
		allNodes.add(node);
	}

	void add(TSEEdge edge) {
		allEdges.add(edge);
	}

	void remove(TSEEdge edge) {
		edge.detach();
		allEdges.remove(edge);
	}

	/** @return every node of the graph, folded or removed ones included */
	public List<TSENode> getAllNodes() {
		return new ArrayList<>(allNodes);
	}

	List<TSEEdge> allEdges() {
		return new ArrayList<>(allEdges);
	}

	/** @return the viewable nodes: neither folded away nor removed */
	public List<TSENode> nodes() {
		List<TSENode> nodes = new ArrayList<>();
		for (TSENode node : allNodes) {
			if (node.isViewable()) {
				nodes.add(node);
			}
		}
		return nodes;
	}

	/** @return the edges between viewable nodes, meta edges included */
	public List<TSEEdge> edges() {
		List<TSEEdge> edges = new ArrayList<>();
		for (TSEEdge edge : allEdges) {
			if (edge.getSourceNode().isViewable() && edge.getTargetNode().isViewable()) {
				edges.add(edge);
			}
		}
		return edges;
	}

	public void dispose() {
		for (TSEEdge edge : allEdges()) {
			remove(edge);
		}
		allNodes.clear();
	}
}
