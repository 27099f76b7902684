// Stand-in for the host client's framework: the job of a graph analysis.
package com.ez.workspace.analysis.graph.job;

import com.ez.internal.id.EZEntityID;

public abstract class GraphAnalysisJob extends GraphTSJobAdapter {

	public GraphAnalysisJob(EZEntityID id) {
		super(id);
	}

	/** Takes the graph manager of the graph model. */
	protected void initGraphDetails() {
		graphManager = graphModel.getGraphManager();
	}
}
