// Stand-in for the Tom Sawyer graph library: the graphs of a view, their builders, and the meta edges of folding.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.graphicaldrawing.builder.TSEdgeBuilder;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TSEGraphManager {

	private TSEGraph mainDisplayGraph;
	private final TSNodeBuilder nodeBuilder = new TSNodeBuilder();
	private final TSEdgeBuilder edgeBuilder = new TSEdgeBuilder();
	private final Map<String, Object> attributes = new HashMap<>();
	private Object foldingManager;

	/** @return a new graph, which becomes the one on display */
	public Object addGraph() {
		mainDisplayGraph = new TSEGraph(this);
		return mainDisplayGraph;
	}

	public TSEGraph getMainDisplayGraph() {
		return mainDisplayGraph;
	}

	public TSNodeBuilder getNodeBuilder() {
		return nodeBuilder;
	}

	public TSEdgeBuilder getEdgeBuilder() {
		return edgeBuilder;
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public Object getFoldingManager() {
		return foldingManager;
	}

	public void setFoldingManager(Object foldingManager) {
		this.foldingManager = foldingManager;
	}

	private void addEdge(TSEEdge edge) {
		edge.getSourceNode().getOwnerGraph().add(edge);
	}

	/**
	 * Finds the pairs of viewable nodes that folded edges must join (as TSENode[2]) and the meta edges there are now.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void checkMetaEdges(List metaEdgeNodePairList, List metaEdgesToRemove) {
		if (mainDisplayGraph == null) {
			return;
		}
		Set<List<TSENode>> pairs = new LinkedHashSet<>();
		for (TSEEdge edge : mainDisplayGraph.allEdges()) {
			if (edge.isMetaEdge()) {
				metaEdgesToRemove.add(edge);
				continue;
			}
			TSENode source = representative(edge.getSourceNode());
			TSENode target = representative(edge.getTargetNode());
			if (source != null && target != null && source != target
					&& (source != edge.getSourceNode() || target != edge.getTargetNode())) {
				pairs.add(List.of(source, target));
			}
		}
		for (List<TSENode> pair : pairs) {
			metaEdgeNodePairList.add(new TSENode[] { pair.get(0), pair.get(1) });
		}
	}

	/**
	 * Removes the given meta edges and joins each pair by a new one.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void updateMetaEdges(List metaEdgeNodePairList, List metaEdgesToRemove, List insertedMetaEdges) {
		for (Object edge : metaEdgesToRemove) {
			((TSEEdge) edge).getSourceNode().getOwnerGraph().remove((TSEEdge) edge);
		}
		for (Object pair : metaEdgeNodePairList) {
			TSENode[] nodes = (TSENode[]) pair;
			TSEEdge metaEdge = new TSEEdge(nodes[0], nodes[1], true);
			addEdge(metaEdge);
			insertedMetaEdges.add(metaEdge);
		}
	}

	// the viewable node that stands for a node: itself, or the folder node it is folded in
	private static TSENode representative(TSENode node) {
		while (node != null && node.getFolder() != null) {
			node = node.getFolder();
		}
		return node != null && node.isViewable() ? node : null;
	}

	public TSEEdge newEdge(TSENode source, TSENode target) {
		TSEEdge edge = new TSEEdge(source, target, false);
		addEdge(edge);
		return edge;
	}
}
