/*
 * Shows a selected TWS job's name, description and workstation as read-only label and text rows in
 * a tabbed property sheet. setSectionInput keeps the resource node of the first selected
 * EZEntityID's mainframe node segment as a TWSJobNode. refresh then blanks the three fields and
 * fills them from that node, so the widgets from createControls must exist before refresh runs.
 */
package com.ez.graphs.tws.properties;

import com.ez.common.ui.guielements.TabType;
import com.ez.common.ui.properties.sections.AbstractEZSection;
import com.ez.graphs.internal.Messages;
import com.ez.graphs.tws.nodes.TWSJobNode;
import com.ez.internal.id.EZEntityID;
import com.ez.workspace.model.segments.EZSourceMainframeNodeIdSg;

import java.util.Set;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Section for TWS Job Properties tab
 * 
 */
public class TWSJobSection extends AbstractEZSection {

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Stays set when a later selection has no mainframe node segment, so refresh then shows the
	 * earlier job again.
	 */
	private TWSJobNode node;
	private Text txtjobName;
	private Text txtDescription;
	private Text txtWorkstation;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ez.common.ui.properties.sections.AbstractEZSection#createControls(org.eclipse
	 * .swt.widgets.Composite,
	 * org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage)
	 */
	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);

		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		composite.setLayout(gl);

		GridData gd = new GridData(SWT.FILL, SWT.LEFT, true, true);
		// Wider than the application section's 200 pixels, leaving room for the composed job name;
		// the other fields get copies of this layout data.
		gd.widthHint = 250;

		getWidgetFactory().createLabel(
				composite,
				Messages.getString(TWSJobSection.class,
						"job.name.lbl")); //$NON-NLS-1$
		txtjobName = getWidgetFactory().createText(composite, EMPTY_STRING,
				SWT.READ_ONLY);
		txtjobName.setLayoutData(gd);

		getWidgetFactory().createLabel(
				composite,
				Messages.getString(TWSJobSection.class,
						"job.description.lbl")); //$NON-NLS-1$
		txtDescription = getWidgetFactory().createText(composite,
				EMPTY_STRING, SWT.READ_ONLY);
		txtDescription.setLayoutData(GridDataFactory.copyData(gd));

		getWidgetFactory().createLabel(
				composite,
				Messages.getString(TWSJobSection.class,
						"job.work.lbl")); //$NON-NLS-1$
		txtWorkstation = getWidgetFactory().createText(composite, EMPTY_STRING,
				SWT.READ_ONLY);
		txtWorkstation.setLayoutData(GridDataFactory.copyData(gd));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.common.ui.properties.sections.AbstractEZSection#refresh()
	 */
	@Override
	public void refresh() {
		if (!allowRefresh()) {
			return;
		}
		// Clearing first keeps a null description or workstation from leaving the previous job's
		// text visible.
		clearData();
		if (null != node) {
			// getJobName joins the member name, the application name and the job number padded to
			// five digits: member PAYR, application APP1 and number 42 give PAYR : APP1 - 00042.
			// The job number must parse as an integer.
			txtjobName.setText(node.getJobName());
			if (node.getDescription() != null) {
				txtDescription.setText(node.getDescription());
			}
			if (node.getWorkstation() != null) {
				txtWorkstation.setText(node.getWorkstation());
			}

		}
		// pack resizes the composite to fit the new text.
		composite.pack();

	}

	private void clearData() {
		txtjobName.setText(EMPTY_STRING);
		txtDescription.setText(EMPTY_STRING);
		txtWorkstation.setText(EMPTY_STRING);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @seecom.ez.common.ui.properties.sections.AbstractEZSection#
	 * getParentTabs()
	 */
	@Override
	protected Set<TabType> getParentTabs() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ez.common.ui.properties.sections.AbstractEZSection#isShowingOtherTab(
	 * org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	protected boolean isShowingOtherTab(ISelection selection) {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ez.common.ui.properties.sections.AbstractEZSection#setSectionInput
	 * (org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	protected void setSectionInput(IWorkbenchPart part, ISelection selection) {
		Object input = ((IStructuredSelection) selection).getFirstElement();
		if (input instanceof EZEntityID) {
			EZEntityID eid = (EZEntityID) input;
			if (null != eid) {
				EZSourceMainframeNodeIdSg sg = eid
						.getSegment(EZSourceMainframeNodeIdSg.class);
				if (sg != null) {

					// The node is cast straight to TWSJobNode, so the segment's resource node must
					// be a job node whenever this section receives input.
					node = (TWSJobNode) sg.getResNode();
				}
			}
		}

	}

}
