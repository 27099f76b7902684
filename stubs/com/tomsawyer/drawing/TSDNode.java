// Stand-in for the Tom Sawyer graph library: a node that can be drawn.
package com.tomsawyer.drawing;

import com.tomsawyer.graph.TSNode;

public class TSDNode extends TSNode {
}
