// Stand-in for the host client's framework: what an analysis asks before it starts.
package com.ez.mainframe.filters;

import com.ez.workspace.analysis.AbstractAnalysis;

import org.eclipse.swt.widgets.Shell;

public abstract class InputsFilter {

	/** @return true when the analysis may start */
	public abstract boolean open(Shell shell, AbstractAnalysis analysis);
}
