// Stand-in for the host client's framework: the job of an analysis, which finds its analysis from its id.
package com.ez.workspace.analysis.job;

import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.AbstractSharedAnalysis;
import com.ez.workspace.model.segments.AnalysisIDSegment;

import org.eclipse.core.runtime.jobs.Job;

public abstract class AbstractAnalysisJob extends Job {

	protected EZEntityID id;

	protected AbstractSharedAnalysis analysis;

	public AbstractAnalysisJob(EZEntityID id) {
		super("analysis"); //$NON-NLS-1$
		this.id = id;
		AnalysisIDSegment sg = id.getSegment(AnalysisIDSegment.class);
		if (sg != null) {
			analysis = (AbstractSharedAnalysis) sg.getAnalysis();
			setName(analysis.getLabelType());
		}
	}

	public void setAnalysis(AbstractSharedAnalysis analysis) {
		this.analysis = analysis;
	}
}
