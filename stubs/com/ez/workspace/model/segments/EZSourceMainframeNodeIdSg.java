// Stand-in for the host client's framework: the id segment of a graph node, holding the node's resource.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class EZSourceMainframeNodeIdSg extends EZSegment {

	private final Object resNode;

	public EZSourceMainframeNodeIdSg(Object resNode) {
		this.resNode = resNode;
	}

	public Object getResNode() {
		return resNode;
	}
}
