// Stand-in for the host client's framework: the kinds of analysis.
package com.ez.internal.analysis;

public enum AnalysisType {
	EZSOURCE_TWS_GRAPH_ANALYSIS
}
