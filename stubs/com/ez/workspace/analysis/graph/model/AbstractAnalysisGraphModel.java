// Stand-in for the host client's framework: the model of an analysis' graph.
package com.ez.workspace.analysis.graph.model;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.tomsawyer.graph.TSNode;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;

@SuppressWarnings("rawtypes")
public abstract class AbstractAnalysisGraphModel {

	protected TSEGraphManager graphManager;

	protected TSEGraph graph;

	/** the graph inventory (structure view): a parent, application label or node, to its nodes */
	protected Map outForGISV = new HashMap();

	protected Set<IGraphNodeLegendInfo> nodeTypesSetForLegend = new HashSet<>();

	protected Set edgeTypesSetForLegend = new HashSet();

	/** 2: nodes drawn with their SVG images; 0: with color boxes */
	protected int uiStyle = 2;

	public abstract void loadGraph(IProgressMonitor monitor);

	public TSEGraph getGraph() {
		return graph;
	}

	public void setGraph(TSEGraph graph) {
		this.graph = graph;
	}

	public TSEGraphManager getGraphManager() {
		return graphManager;
	}

	public int getUIStyle() {
		return uiStyle;
	}

	public Set<IGraphNodeLegendInfo> getNodeTypesForLegend() {
		return nodeTypesSetForLegend;
	}

	public Map getOutForStructView() {
		return outForGISV;
	}

	/** @return the input that a further analysis can start on from this node, null for none */
	public EZObjectType getApplicableInputType(TSNode node) {
		return null;
	}

	public void dispose() {
		outForGISV.clear();
		nodeTypesSetForLegend.clear();
	}
}
