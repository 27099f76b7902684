// Stand-in for the Tom Sawyer graph library: a node of a graph.
package com.tomsawyer.graph;

public class TSNode extends TSGraphObject {
}
