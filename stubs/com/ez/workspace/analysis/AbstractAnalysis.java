// Stand-in for the host client's framework: an analysis, started on the inputs of its context.
package com.ez.workspace.analysis;

import com.ez.internal.analysis.AnalysisType;
import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.filters.InputsFilter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;

public abstract class AbstractAnalysis implements EZAnalysis {

	private final Map<String, Object> context = new HashMap<>();

	@Override
	public Object getContextValue(String key) {
		return context.get(key);
	}

	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getContextListValue(String key) {
		Object value = context.get(key);
		if (value == null || value instanceof List) {
			return (List) value;
		}
		return new ArrayList((Collection) value);
	}

	@Override
	public void addContextValue(String key, Object value) {
		context.put(key, value);
	}

	/**
	 * Starts the analysis as the client does: its inputs filter (a wizard) first, then its job.
	 * 
	 * @return the scheduled job, null when nothing was started
	 */
	public AbstractAnalysisJob start(Shell shell) {
		InputsFilter filter = getInputsFilter();
		if (filter == null || !filter.open(shell, this)) {
			return null;
		}
		AbstractAnalysisJob job = getJob(makeID());
		job.schedule();
		return job;
	}

	public abstract String getLabelType();

	protected abstract AbstractAnalysisJob getJob(EZEntityID id);

	protected abstract EZEntityID makeID();

	protected abstract AnalysisType getAnalysisType();

	protected abstract InputsFilter getInputsFilter();
}
