// Stand-in for the host client's framework: builds a part of a graph view.
package com.ez.workspace.analysis.graph.gui;

import org.eclipse.swt.widgets.Composite;

public interface ComponentBuilderInterface {

	Composite buildComponent(Composite parent);

	int getPercent();
}
