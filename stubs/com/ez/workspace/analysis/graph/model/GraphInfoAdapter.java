// Stand-in for the host client's framework: what a graph view shows of its analysis: text, tooltip, image, legend.
package com.ez.workspace.analysis.graph.model;

import com.ez.internal.id.EZEntityID;
import com.ez.mainframe.gui.graphs.ContentProvider;
import com.ez.workspace.analysis.graph.gui.ComponentBuilderInterface;

import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISelectionListener;

public abstract class GraphInfoAdapter {

	protected EZEntityID id;

	protected Image image;

	private Object closeHook;

	private List<ContentProvider> contentProviders;

	public GraphInfoAdapter(EZEntityID id) {
		this.id = id;
	}

	public void setCloseHook(Object closeHook) {
		this.closeHook = closeHook;
	}

	public List<ContentProvider> getContentProviders() {
		return contentProviders;
	}

	public void setContentProvider(ContentProvider contentProvider) {
		contentProviders = List.of(contentProvider);
	}

	public abstract Image getImage();

	public abstract String getText();

	public abstract String getTooltip();

	public abstract ISelectionListener getSelectionListener();

	public abstract ComponentBuilderInterface getLegendControl();

	public abstract boolean hasLegend();

	public abstract void setGraphFilterInfo(GraphFilterInfo gfi);

	public abstract GraphFilterInfo getGraphFilterInfo();
}
