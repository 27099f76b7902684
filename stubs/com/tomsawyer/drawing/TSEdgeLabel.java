// Stand-in for the Tom Sawyer graph library: the label of an edge.
package com.tomsawyer.drawing;

import com.tomsawyer.graph.TSGraphObject;

public class TSEdgeLabel extends TSGraphObject {
}
