// Stand-in for the host client's framework: the filters of a graph view; the stand-in has none.
package com.ez.workspace.analysis.graph.model;

public class GraphFilterInfo {
}
