/*
 * Shows a selected TWS application's properties as six read-only label and text rows in a tabbed
 * property sheet. setSectionInput takes the first selected element and, when it is an EZEntityID
 * carrying a mainframe node segment, stores that segment's resource node as a TWSApplicationNode.
 * refresh then blanks every field and fills it from the stored node, so createControls must have
 * run first to create the text widgets. The dates shown are the ones the node already cut down to
 * year, month and day when it was built.
 */
package com.ez.graphs.tws.properties;

import com.ez.common.ui.guielements.TabType;
import com.ez.common.ui.properties.sections.AbstractEZSection;
import com.ez.graphs.internal.Messages;
import com.ez.graphs.tws.nodes.TWSApplicationNode;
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
 * Section for TWS Application Properties tab
 * 
 */
public class TWSApplicationSection extends AbstractEZSection {

	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	/**
	 * Kept across selections: a selection without the mainframe node segment leaves the previous
	 * node in place, so refresh shows that node again.
	 */
	private TWSApplicationNode node;
	private Text txtappName;
	private Text txtDescription;
	private Text txtOwner;
	private Text txtCalendar;
	private Text txtFromDate;
	private Text txtToDate;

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
		// Two columns pair each label with the text field created right after it, so the rows
		// depend on creating each label before its text field.
		gl.numColumns = 2;
		composite.setLayout(gl);

		GridData gd = new GridData(SWT.FILL, SWT.LEFT, true, true);
		// The width hint is 200 pixels. Every later field gets its own copy through
		// GridDataFactory.copyData, because SWT layout data is not meant to be shared between
		// controls.
		gd.widthHint = 200;

		getWidgetFactory().createLabel(
				composite,
				Messages.getString(TWSApplicationSection.class,
						"app.lbl.name")); //$NON-NLS-1$
		txtappName = getWidgetFactory().createText(composite, EMPTY_STRING,
				SWT.READ_ONLY);
		txtappName.setLayoutData(gd);

		getWidgetFactory().createLabel(
				composite,
				Messages.getString(TWSApplicationSection.class,
						"app.description.lbl")); //$NON-NLS-1$
		txtDescription = getWidgetFactory().createText(composite,
				EMPTY_STRING, SWT.READ_ONLY);
		txtDescription.setLayoutData(GridDataFactory.copyData(gd));

		getWidgetFactory().createLabel(
				composite,
				Messages.getString(TWSApplicationSection.class,
						"app.owner.lbl")); //$NON-NLS-1$
		txtOwner = getWidgetFactory().createText(composite, EMPTY_STRING,
				SWT.READ_ONLY);
		txtOwner.setLayoutData(GridDataFactory.copyData(gd));

		getWidgetFactory().createLabel(
				composite,
				Messages.getString(TWSApplicationSection.class,
						"app.calendar.lbl")); //$NON-NLS-1$
		txtCalendar = getWidgetFactory().createText(composite, EMPTY_STRING,
				SWT.READ_ONLY);
		txtCalendar.setLayoutData(GridDataFactory.copyData(gd));

		getWidgetFactory().createLabel(
				composite,
				Messages.getString(TWSApplicationSection.class,
						"app.valid.from.lbl")); //$NON-NLS-1$
		txtFromDate = getWidgetFactory().createText(composite, EMPTY_STRING,
				SWT.READ_ONLY);
		txtFromDate.setLayoutData(GridDataFactory.copyData(gd));

		getWidgetFactory().createLabel(
				composite,
				Messages.getString(TWSApplicationSection.class,
						"app.valid.to.lbl")); //$NON-NLS-1$
		txtToDate = getWidgetFactory().createText(composite, EMPTY_STRING,
				SWT.READ_ONLY);
		txtToDate.setLayoutData(GridDataFactory.copyData(gd));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ez.common.ui.properties.sections.AbstractEZSection#refresh()
	 */
	@Override
	public void refresh() {
		// When the base class does not allow a refresh, the fields keep whatever they showed
		// before.
		if (!allowRefresh()) {
			return;
		}
		// Clearing first means a null node value leaves its field blank instead of showing text
		// from the previously shown application.
		clearData();
		if (null != node) {
			txtappName.setText(node.getAppName());
			if (node.getDescription() != null) {
				txtDescription.setText(node.getDescription());
			}
			if (node.getOwner() != null) {
				txtOwner.setText(node.getOwner());
			}
			if (node.getCalendar() != null) {
				txtCalendar.setText(node.getCalendar());
			}
			if (node.getFromDate() != null) {
				txtFromDate.setText(node.getFromDate());
			}
			if (node.getToDate() != null) {
				txtToDate.setText(node.getToDate());
			}

		}
		// pack recomputes the composite's size for the new text lengths.
		composite.pack();

	}

	private void clearData() {
		txtappName.setText(EMPTY_STRING);
		txtDescription.setText(EMPTY_STRING);
		txtOwner.setText(EMPTY_STRING);
		txtCalendar.setText(EMPTY_STRING);
		txtFromDate.setText(EMPTY_STRING);
		txtToDate.setText(EMPTY_STRING);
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
		// Only the first element counts, so in a multiple selection the other elements are
		// ignored.
		Object input = ((IStructuredSelection) selection).getFirstElement();
		if (input instanceof EZEntityID) {
			EZEntityID eid = (EZEntityID) input;
			if (null != eid) {
				EZSourceMainframeNodeIdSg sg = eid
						.getSegment(EZSourceMainframeNodeIdSg.class);
				if (sg != null) {

					// The segment's resource node is cast straight to TWSApplicationNode, so this
					// section relies on being shown only for selections whose node is of that
					// type.
					node = (TWSApplicationNode) sg
							.getResNode();
				}
			}
		}

	}

}
