// Stand-in for the host client's framework: the graph manager of an analysis' graph.
package com.ez.workspace.analysis.graph;

import com.tomsawyer.graphicaldrawing.TSEGraphManager;

public class AnalysisGraphManager extends TSEGraphManager {
}
