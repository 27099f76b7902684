package com.ez.graphs.tws;

import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.Comparator;

/**
 * Compare two {@link TSENode} based on their display text.
 */
class TSENodeComparator implements Comparator<TSENode> {

	/**
	 * Compares the display texts case-sensitively; a node whose text is null makes this throw.
	 */
	@Override
	public int compare(TSENode firstNode, TSENode secondNode) {
		return firstNode.getText().compareTo(secondNode.getText());
	}

}
