// Stand-in for the host client's framework: the menus of a graph node; its own entries start further analyses.
package com.ez.cobol.callgraph;

import com.ez.internal.analysis.config.inputs.EZObjectType;
import com.ez.internal.id.EZEntityID;
import com.ez.internal.id.EZSegment;
import com.ez.workspace.analysis.AbstractAnalysis;
import com.ez.workspace.analysis.AbstractSharedAnalysis;
import com.ez.workspace.analysis.graph.model.AbstractAnalysisGraphModel;
import com.ez.workspace.analysis.graph.model.GraphInfoAdapter;
import com.ez.workspace.model.segments.EZSourceProjectIDSg;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MainframeMouseActionsHook {

	/** the analyses that a graph node can start, by label, as the client registers them */
	private static final Map<String, Supplier<AbstractAnalysis>> ANALYSES = new LinkedHashMap<>();

	protected EZEntityID entityId;
	protected AbstractSharedAnalysis analysis;
	protected Job selectJob;
	protected GraphInfoAdapter graphInfo;
	protected AbstractAnalysisGraphModel graphModel;

	public MainframeMouseActionsHook(EZEntityID entityId) {
		this.entityId = entityId;
	}

	public static void registerAnalysis(String label, Supplier<AbstractAnalysis> analysis) {
		ANALYSES.put(label, analysis);
	}

	/** @return an entry per registered analysis, started on the node's applicable input */
	public List getRightClickContributions(TSENode node) {
		List items = new ArrayList();
		EZObjectType input = node == null || graphModel == null ? null : graphModel.getApplicableInputType(node);
		if (input == null) {
			return items;
		}
		for (Map.Entry<String, Supplier<AbstractAnalysis>> entry : ANALYSES.entrySet()) {
			items.add(new ActionContributionItem(new Action(entry.getKey()) {
				@Override
				public void run() {
					startAnalysis(entry.getValue().get(), input);
				}
			}));
		}
		return items;
	}

	public List getRightClickContributions() {
		return new ArrayList();
	}

	/**
	 * Starts the analysis on the input, in this analysis' project: one input per segment of the input's
	 * "resource segments to start an individual analysis", else the input's own id.
	 */
	public AbstractAnalysis startAnalysis(AbstractAnalysis next, EZObjectType input) {
		next.addContextValue("PROJECT_INFO", analysis.getContextValue("PROJECT_INFO"));
		List<EZEntityID> inputs = new ArrayList<>();
		Collection segments = (Collection) input.getProperty("resource segments to start an individual analysis");
		if (segments == null) {
			inputs.add(input.getEntID());
		} else {
			for (Object segment : segments) {
				EZEntityID id = new EZEntityID();
				id.addSegment(input.getEntID().getSegment(EZSourceProjectIDSg.class));
				id.addSegment((EZSegment) segment);
				inputs.add(id);
			}
		}
		next.addContextValue("input_list", inputs);
		next.start(Display.getCurrent().getActiveShell());
		return next;
	}

	public void setAnalysis(AbstractSharedAnalysis analysis) {
		this.analysis = analysis;
	}

	public void setSelectJob(Job selectJob) {
		this.selectJob = selectJob;
	}

	public void setGraphInfo(GraphInfoAdapter graphInfo) {
		this.graphInfo = graphInfo;
	}

	public void setGraphModel(AbstractAnalysisGraphModel graphModel) {
		this.graphModel = graphModel;
	}

	public void dispose() {
		graphModel = null;
	}
}
