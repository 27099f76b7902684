// Stand-in for the host client's framework: what a graph view offers beside the graph (its export).
package com.ez.mainframe.gui.graphs;

import com.ez.cobol.callgraph.MainframeMouseActionsHook;

public class ContentProvider {

	private final MainframeMouseActionsHook hook;
	private boolean hasExport;

	public ContentProvider(MainframeMouseActionsHook hook) {
		this.hook = hook;
	}

	public void setHasExport(boolean hasExport) {
		this.hasExport = hasExport;
	}
}
