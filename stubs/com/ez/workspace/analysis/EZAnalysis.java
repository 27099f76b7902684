// Stand-in for the host client's framework: an analysis and the values of its context.
package com.ez.workspace.analysis;

import java.util.List;

public interface EZAnalysis {

	Object getContextValue(String key);

	@SuppressWarnings("rawtypes")
	List getContextListValue(String key);

	void addContextValue(String key, Object value);
}
