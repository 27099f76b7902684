// Stand-in for the host client's framework: the mouse tool of a graph canvas, which asks its hook for menus.
package com.ez.workspace.analysis.graph.mouseHook;

import com.ez.cobol.callgraph.MainframeMouseActionsHook;

public class EZMouseTool {

	private final MainframeMouseActionsHook hook;

	public EZMouseTool(MainframeMouseActionsHook hook) {
		this.hook = hook;
	}

	public MainframeMouseActionsHook getHook() {
		return hook;
	}
}
