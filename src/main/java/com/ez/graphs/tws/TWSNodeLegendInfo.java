/*
 * Describes the two kinds of node shown in the TWS graph and their legend data: a localized label,
 * image paths for the graph node, the legend entry and the color box, and a color. Each constant
 * passes these values to the private constructor once, and the getters return them unchanged.
 * getNodeTypeClass returns null for every constant.
 */
package com.ez.graphs.tws;

import com.ez.graphs.internal.Messages;
import com.ez.workspace.analysis.graph.model.IGraphNodeLegendInfo;
import com.tomsawyer.graphicaldrawing.awt.TSEColor;

/**
 * Legend information for the TWS graph nodes.
 */
public enum TWSNodeLegendInfo implements IGraphNodeLegendInfo {
	/**
	 * The label is looked up through Messages when the enum class initializes, so each constant
	 * keeps the text resolved at that moment.
	 */
	TWS_APPLICATION	( Messages.getString(TWSNodeLegendInfo.class, "legend.label.twsApplication"), 
			          "TWSApplication.svg", "icons/legend/TWSApplication.png", 
			          "icons/legend/ColorBrick_DarkGray.gif", new TSEColor(180, 180, 180)),

	JOB			( Messages.getString(TWSNodeLegendInfo.class, "legend.label.job"), 
		          "JCLJob.svg", "icons/legend/JCLJob.png", "icons/legend/ColorBrick_Green.gif", new TSEColor(0, 180, 0)),

	/**
	 * This semicolon ends the constant list; Java requires it before the fields that follow.
	 */
	;

	private String	legendLabel;
	private String	graphImagePath;
	private String	legendImagePath;
	private String	colorboxImagePath;
	private TSEColor tseColor;
    
	private TWSNodeLegendInfo(String legendLabel, String graphImagePath, String legendImagePath, String colorboxImagePath, TSEColor tseColor) {
		this.legendLabel = legendLabel;
		this.graphImagePath = graphImagePath;
		this.legendImagePath = legendImagePath;
		this.colorboxImagePath = colorboxImagePath;
		this.tseColor = tseColor;
	}

	@Override
	public String getLegendLabel() {
		return legendLabel;
	}

	public String getGraphImagePath() {
		return graphImagePath;
	}

	@Override
	public String getLegendImagePath() {
		return legendImagePath;
	}

	@Override
	public String getColorboxImagePath() {
		return colorboxImagePath;
	}

	public TSEColor getTSEColor() {
		return tseColor;
	}

	public Class getNodeTypeClass() {
		return null;
	}
}
