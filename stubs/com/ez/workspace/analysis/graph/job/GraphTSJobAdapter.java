// Stand-in for the host client's framework: a graph job and its view: the canvas, the legend, the node properties.
package com.ez.workspace.analysis.graph.job;

import com.ez.common.ui.properties.sections.AbstractEZSection;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.analysis.graph.gui.GraphCanvas;
import com.ez.workspace.analysis.graph.gui.LegendPanel;
import com.ez.workspace.analysis.graph.model.AbstractAnalysisGraphModel;
import com.ez.workspace.analysis.graph.model.GraphInfoAdapter;
import com.ez.workspace.analysis.job.AbstractAnalysisJob;
import com.ez.workspace.model.segments.EZSourceMainframeNodeIdSg;
import com.tomsawyer.graphicaldrawing.TSEGraphManager;
import com.tomsawyer.graphicaldrawing.TSENode;
import com.tomsawyer.interactive.command.TSCommand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("rawtypes")
public abstract class GraphTSJobAdapter extends AbstractAnalysisJob {

	/** the property section of each node resource type, as the client registers them */
	private static final Map<Class<?>, Supplier<AbstractEZSection>> PROPERTY_SECTIONS = new HashMap<>();

	protected GraphInfoAdapter graphInfo;
	protected AbstractAnalysisGraphModel graphModel;
	protected TSEGraphManager graphManager;
	protected GraphCanvas canvas;
	protected LegendPanel legend;
	protected Job selectJob;
	protected int currentLayoutType;

	private Shell view;
	private Composite properties;

	public GraphTSJobAdapter(EZEntityID id) {
		super(id);
	}

	public static void registerPropertySection(Class<?> resourceType, Supplier<AbstractEZSection> section) {
		PROPERTY_SECTIONS.put(resourceType, section);
	}

	protected abstract void computeResults(AbstractAnalysisGraphModel graphModel, IProgressMonitor monitor);

	/** The first run computes and loads the graph; later runs redraw the view from the model. */
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		if (graphManager.getMainDisplayGraph() == null || graphManager.getMainDisplayGraph().getAllNodes().isEmpty()) {
			computeResults(graphModel, monitor);
			graphModel.loadGraph(monitor);
		}
		Display.getDefault().asyncExec(this::showView);
		return Status.OK_STATUS;
	}

	/** Opens the graph view, or redraws it when it is open. */
	public void showView() {
		if (view == null || view.isDisposed()) {
			view = new Shell(Display.getDefault());
			view.setText(graphInfo.getText());
			view.setToolTipText(graphInfo.getTooltip());
			view.setImage(graphInfo.getImage());
			buildComponents(view);
			view.setSize(1000, 600);
			view.open();
		} else {
			canvas.refresh();
		}
	}

	public Shell getView() {
		return view;
	}

	public AbstractAnalysisGraphModel getGraphModel() {
		return graphModel;
	}

	public GraphCanvas getCanvas() {
		return canvas;
	}

	public void buildComponents(Composite composite) {
		makeGraphActions();
		composite.setLayout(new FillLayout());
		SashForm sash = new SashForm(composite, SWT.HORIZONTAL);
		canvas = new GraphCanvas(sash, graphManager, this::showProperties);
		properties = new Composite(sash, SWT.NONE);
		properties.setLayout(new FillLayout());
		if (graphInfo.hasLegend()) {
			graphInfo.getLegendControl().buildComponent(sash);
		}
	}

	/** Shows the properties of the node's resource ("Node_Mainframe") in the section of its type. */
	public AbstractEZSection showProperties(TSENode node) {
		for (Control child : properties.getChildren()) {
			child.dispose();
		}
		Object resource = node.getAttributeValue("Node_Mainframe"); //$NON-NLS-1$
		Supplier<AbstractEZSection> supplier = resource == null ? null : PROPERTY_SECTIONS.get(resource.getClass());
		AbstractEZSection section = supplier == null ? null : supplier.get();
		if (section != null) {
			section.createControls(properties, null);
			EZEntityID eid = new EZEntityID();
			eid.addSegment(new EZSourceMainframeNodeIdSg(resource));
			section.setInput(null, new StructuredSelection(eid));
			section.refresh();
		}
		properties.layout(true, true);
		return section;
	}

	protected List<TSCommand> doLayout(int layoutType) {
		return new ArrayList<>();
	}

	protected void transmitCommands(List<TSCommand> commands) {
		for (TSCommand command : commands) {
			command.execute();
		}
		if (canvas != null) {
			canvas.refresh();
		}
	}

	public void makeGraphActions() {
		createEdgesActions();
		createIconActions();
	}

	public List getMenuItems() {
		return new ArrayList();
	}

	public List getToolBarItems() {
		return new ArrayList();
	}

	public void changeActionsState(boolean state) {
		// the stand-in's view has no action of its own
	}

	protected void createEdgesActions() {
		// the stand-in's view has no edge actions
	}

	protected void createIconActions() {
		// the stand-in's view has no icon actions
	}

	protected void contributeEdgesEntries(List items) {
		// the stand-in's view has no edge actions
	}

	protected void contributeIconEntries(List items) {
		// the stand-in's view has no icon actions
	}

	protected void changeEdgesActionsState() {
		// the stand-in's view has no edge actions
	}

	protected void changeIconsActionsState(boolean state) {
		// the stand-in's view has no icon actions
	}

	/** An action of the graph view that does its work, then redraws the view. */
	public abstract static class ProgressAction extends Action {

		private final GraphTSJobAdapter job;

		public ProgressAction(GraphTSJobAdapter job) {
			this.job = job;
		}

		public abstract void execute(IProgressMonitor monitor);

		@Override
		public void run() {
			execute(new NullProgressMonitor());
			if (job.canvas != null) {
				job.canvas.refresh();
			}
		}

		public void dispose() {
			// nothing to free
		}
	}
}
