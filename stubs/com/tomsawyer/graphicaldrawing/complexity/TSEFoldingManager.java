// Stand-in for the Tom Sawyer graph library: folds nodes into a folder node and unfolds them again.
package com.tomsawyer.graphicaldrawing.complexity;

import com.tomsawyer.drawing.TSDNode;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.graphicaldrawing.builder.TSNodeBuilder;

import java.util.LinkedList;
import java.util.List;

public class TSEFoldingManager {

	private final TSEGraphManager graphManager;
	private TSNodeBuilder folderNodeBuilder;

	private TSEFoldingManager(TSEGraphManager graphManager) {
		this.graphManager = graphManager;
		this.folderNodeBuilder = graphManager.getNodeBuilder();
	}

	public static Object getManager(TSEGraphManager graphManager) {
		if (graphManager.getFoldingManager() == null) {
			graphManager.setFoldingManager(new TSEFoldingManager(graphManager));
		}
		return graphManager.getFoldingManager();
	}

	public static boolean isFolderNode(TSENode node) {
		return node.isFolderNode();
	}

	public void setFolderNodeBuilder(TSNodeBuilder folderNodeBuilder) {
		this.folderNodeBuilder = folderNodeBuilder;
	}

	/**
	 * Puts the nodes into a new folder node of their graph.
	 */
	public TSENode fold(List<TSDNode> nodes, boolean keepHidden) {
		TSEGraph graph = ((TSENode) nodes.get(0)).getOwnerGraph();
		TSENode folderNode = folderNodeBuilder.addNode(graph);
		folderNode.setFolderNode(true);
		for (TSDNode node : nodes) {
			((TSENode) node).setFolder(folderNode);
		}
		return folderNode;
	}

	/**
	 * Brings back the nodes of the folder node and takes the folder node away.
	 */
	public void unfold(TSENode folderNode, boolean keepHidden) {
		for (TSENode node : folderNode.getOwnerGraph().getAllNodes()) {
			if (node.getFolder() == folderNode) {
				node.setFolder(null);
			}
		}
		folderNode.setRemoved(true);
		updateMetaEdges(graphManager);
	}

	public void unfoldAll() {
		TSEGraph graph = graphManager.getMainDisplayGraph();
		for (TSENode node : graph.nodes()) {
			if (node.isFolderNode()) {
				unfold(node, true);
			}
		}
	}

	static void updateMetaEdges(TSEGraphManager graphManager) {
		List<Object> pairs = new LinkedList<>();
		List<Object> toRemove = new LinkedList<>();
		graphManager.checkMetaEdges(pairs, toRemove);
		graphManager.updateMetaEdges(pairs, toRemove, new LinkedList<>());
	}
}
