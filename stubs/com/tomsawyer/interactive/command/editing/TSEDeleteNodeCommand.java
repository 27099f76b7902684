// Stand-in for the Tom Sawyer graph library: deletes a node, and updates the meta edges when asked.
package com.tomsawyer.interactive.command.editing;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.interactive.command.TSCommand;

import java.util.LinkedList;
import java.util.List;

public class TSEDeleteNodeCommand extends TSCommand {

	private final TSENode node;
	private boolean updateMetaEdges;

	public TSEDeleteNodeCommand(TSENode node) {
		this.node = node;
	}

	public void setUpdateMetaEdges(boolean updateMetaEdges) {
		this.updateMetaEdges = updateMetaEdges;
	}

	@Override
	public void execute() {
		node.setRemoved(true);
		if (updateMetaEdges) {
			TSEGraphManager graphManager = node.getOwnerGraph().getOwnerGraphManager();
			List<Object> pairs = new LinkedList<>();
			List<Object> toRemove = new LinkedList<>();
			graphManager.checkMetaEdges(pairs, toRemove);
			graphManager.updateMetaEdges(pairs, toRemove, new LinkedList<>());
		}
	}
}
