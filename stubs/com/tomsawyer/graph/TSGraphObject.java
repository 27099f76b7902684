// Stand-in for the Tom Sawyer graph library: a graph object with a name and named attributes.
package com.tomsawyer.graph;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TSGraphObject {

	private final Map<String, Object> attributes = new LinkedHashMap<>();

	private Object name;

	public boolean hasAttribute(String attributeName) {
		return attributes.containsKey(attributeName);
	}

	public Object getAttributeValue(String attributeName) {
		return attributes.get(attributeName);
	}

	public void setAttribute(String attributeName, Object value) {
		attributes.put(attributeName, value);
	}

	public List<String> getAttributeNames() {
		return new ArrayList<>(attributes.keySet());
	}

	public Object getName() {
		return name;
	}

	public void setName(Object name) {
		this.name = name;
	}

	public String getText() {
		return name == null ? "" : name.toString();
	}

	@Override
	public String toString() {
		return getText();
	}
}
