// Stand-in for the host client's framework: the selection of a selection list changed.
package com.ez.common.ui.listselection;

public class ListChangeEvent {

	private final Object source;

	public ListChangeEvent(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
