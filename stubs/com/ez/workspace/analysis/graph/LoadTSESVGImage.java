// Stand-in for the host client's framework: loads the SVG image of a graph node from a class' resources.
package com.ez.workspace.analysis.graph;

import com.tomsawyer.graphicaldrawing.awt.TSESVGImage;

public class LoadTSESVGImage {

	public static TSESVGImage loadImage(Class<?> anchor, String path) {
		return new TSESVGImage(anchor.getResource(path));
	}
}
