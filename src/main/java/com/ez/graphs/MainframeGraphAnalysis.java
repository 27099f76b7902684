package com.ez.graphs;

import com.ez.workspace.analysis.AbstractSharedAnalysis;

/**
 * Base of the graph analyses that run on a mainframe project.
 */
public abstract class MainframeGraphAnalysis extends AbstractSharedAnalysis {
}
