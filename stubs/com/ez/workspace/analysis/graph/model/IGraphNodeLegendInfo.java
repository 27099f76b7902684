// Stand-in for the host client's framework: the legend entry of a node type.
package com.ez.workspace.analysis.graph.model;

public interface IGraphNodeLegendInfo {

	String getLegendLabel();

	String getLegendImagePath();

	String getColorboxImagePath();
}
