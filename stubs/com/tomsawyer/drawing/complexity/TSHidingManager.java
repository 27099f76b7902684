// Stand-in for the Tom Sawyer graph library: hiding; the stand-in hides no node.
package com.tomsawyer.drawing.complexity;

import com.tomsawyer.graphicaldrawing.TSENode;

public class TSHidingManager {

	public static boolean isHidden(TSENode node) {
		return false;
	}
}
