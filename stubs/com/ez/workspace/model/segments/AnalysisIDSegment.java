// Stand-in for the host client's framework: the id segment naming an analysis.
package com.ez.workspace.model.segments;

import com.ez.internal.id.EZSegment;

public class AnalysisIDSegment extends EZSegment {

	private final Object analysis;

	public AnalysisIDSegment(Object analysis) {
		this.analysis = analysis;
	}

	public Object getAnalysis() {
		return analysis;
	}
}
