// Stand-in for the host client's framework: the direction of a graph.
package com.ez.mainframe.model;

public enum Direction {
	FORWARD, BACKWARD, BOTH;

	public static boolean doForward(Direction direction) {
		return direction == FORWARD || direction == BOTH;
	}

	public static boolean doBackward(Direction direction) {
		return direction == BACKWARD || direction == BOTH;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
