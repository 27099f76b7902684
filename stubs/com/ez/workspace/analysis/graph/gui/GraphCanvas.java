// Stand-in for the Tom Sawyer graph canvas: lists the viewable nodes and the edges between them; right-click menus.
package com.ez.workspace.analysis.graph.gui;

import com.ez.workspace.analysis.graph.mouseHook.EZMouseTool;
import com.tomsawyer.graphicaldrawing.TSEEdge;
import com.tomsawyer.graphicaldrawing.TSEGraph;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class GraphCanvas {

	private final org.eclipse.swt.widgets.List list;
	private final TSEGraphManager graphManager;
	private final ToolManager toolManager = new ToolManager();
	private final List<Object> items = new ArrayList<>();

	public GraphCanvas(Composite parent, TSEGraphManager graphManager, Consumer<TSENode> selectionListener) {
		this.graphManager = graphManager;
		list = new org.eclipse.swt.widgets.List(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		list.addListener(SWT.Selection, e -> {
			if (getSelectedNode() != null) {
				selectionListener.accept(getSelectedNode());
			}
		});
		list.addListener(SWT.MenuDetect, e -> showMenu());
		refresh();
	}

	/** Lists the viewable nodes by text, then the edges between them, meta edges included. */
	public void refresh() {
		if (list.isDisposed()) {
			return;
		}
		items.clear();
		List<String> lines = new ArrayList<>();
		TSEGraph graph = graphManager.getMainDisplayGraph();
		if (graph != null) {
			List<TSENode> nodes = graph.nodes();
			nodes.sort(Comparator.comparing(TSENode::getText));
			for (TSENode node : nodes) {
				items.add(node);
				lines.add(node.getText());
			}
			for (TSEEdge edge : graph.edges()) {
				items.add(edge);
				String tooltip = edge.getTooltipText();
				lines.add("    " + edge.getText() + (tooltip == null || tooltip.isEmpty() ? "" : ": " + tooltip));
			}
		}
		list.setItems(lines.toArray(new String[0]));
	}

	public org.eclipse.swt.widgets.List getControl() {
		return list;
	}

	/** @return the node of the selected line, null for an edge or no selection */
	public TSENode getSelectedNode() {
		int index = list.getSelectionIndex();
		return index >= 0 && items.get(index) instanceof TSENode ? (TSENode) items.get(index) : null;
	}

	/** @return the menu entries of the node, or of the background for null, from the default tool's hook */
	public List<?> getMenuItems(TSENode node) {
		EZMouseTool tool = (EZMouseTool) toolManager.getDefaultTool();
		if (tool == null) {
			return new ArrayList<>();
		}
		return node == null ? tool.getHook().getRightClickContributions()
				: tool.getHook().getRightClickContributions(node);
	}

	private void showMenu() {
		MenuManager menuManager = new MenuManager();
		for (Object item : getMenuItems(getSelectedNode())) {
			menuManager.add((IContributionItem) item);
		}
		list.setMenu(menuManager.createContextMenu(list));
	}

	public ToolManager getToolManager() {
		return toolManager;
	}

	public void requestFocus() {
		if (!list.isDisposed()) {
			list.setFocus();
		}
	}

	/** The tools of the canvas, by name. */
	public static class ToolManager {

		private final Map<String, Object> tools = new HashMap<>();
		private Object defaultTool;

		public void register(String name, Object tool) {
			tools.put(name, tool);
		}

		public Object getTool(String name) {
			return tools.get(name);
		}

		public void setDefaultTool(Object tool) {
			defaultTool = tool;
		}

		public Object getDefaultTool() {
			return defaultTool;
		}
	}
}
