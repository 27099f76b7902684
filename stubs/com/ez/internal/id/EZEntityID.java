// Stand-in for the host client's framework: an entity id made of segments.
package com.ez.internal.id;

import java.util.ArrayList;
import java.util.List;

public class EZEntityID {

	private final List<EZSegment> segments = new ArrayList<>();

	public void addSegment(EZSegment segment) {
		segments.add(segment);
	}

	/** @return the first segment of that type, null when there is none */
	public <T extends EZSegment> T getSegment(Class<T> type) {
		for (EZSegment segment : segments) {
			if (type.isInstance(segment)) {
				return type.cast(segment);
			}
		}
		return null;
	}
}
