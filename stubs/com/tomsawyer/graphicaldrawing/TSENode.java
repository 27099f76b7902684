// Stand-in for the Tom Sawyer graph library: a node of the graph view, which folding can hide in a folder node.
package com.tomsawyer.graphicaldrawing;

import com.tomsawyer.drawing.TSDNode;

import java.util.ArrayList;
import java.util.List;

public class TSENode extends TSDNode {

	final List<TSEEdge> inEdges = new ArrayList<>();
	final List<TSEEdge> outEdges = new ArrayList<>();

	private TSEGraph ownerGraph;
	private TSENode folder;
	private boolean folderNode;
	private boolean removed;

	public TSEGraph getOwnerGraph() {
		return ownerGraph;
	}

	void setOwnerGraph(TSEGraph ownerGraph) {
		this.ownerGraph = ownerGraph;
	}

	/** @return the folder node that holds this node, null when it is not folded */
	public TSENode getFolder() {
		return folder;
	}

	public void setFolder(TSENode folder) {
		this.folder = folder;
	}

	public boolean isFolderNode() {
		return folderNode;
	}

	public void setFolderNode(boolean folderNode) {
		this.folderNode = folderNode;
	}

	/** takes the node out of the view: deleted, or a folder node that was unfolded */
	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public boolean isViewable() {
		return !removed && folder == null;
	}

	/** @return true for a folder node whose nodes were unfolded */
	public boolean isExpanded() {
		return folderNode && removed;
	}

	public List<TSEEdge> buildOutEdges() {
		return new ArrayList<>(outEdges);
	}

	public List<TSEEdge> inEdges() {
		return new ArrayList<>(inEdges);
	}

	public List<TSEEdge> outEdges() {
		return new ArrayList<>(outEdges);
	}
}
