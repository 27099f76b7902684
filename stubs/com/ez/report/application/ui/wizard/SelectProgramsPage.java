// Stand-in for the host client's framework: a wizard page that selects resources that its collector finds.
package com.ez.report.application.ui.wizard;

import com.ez.common.ui.listselection.ListSelectionUI;
import com.ez.ezsource.connection.LockType;
import com.ez.internal.utils.ServiceUtils;
import com.ez.mainframe.model.ProjectInfo;
import com.ez.mainframe.projects.info.IMFConnectionService;
import com.ez.mainframe.projects.info.IMFProjectHandler;
import com.ez.report.application.ui.collectors.BridgeResourcesCollectorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;

public class SelectProgramsPage<T> extends AbstractWizardPage {

	protected ListSelectionUI propertiesGroup;
	protected boolean useFilters;
	protected String leftLabel;
	protected String rightLabel;
	protected String selectedPropName = "selected resources"; //$NON-NLS-1$
	protected String availablePropName = "available resources"; //$NON-NLS-1$

	private BridgeResourcesCollectorAdapter<T> collector;
	private String errMsgNoResource;

	public SelectProgramsPage(String pageName) {
		super(pageName);
	}

	@Override
	protected void createContent(Composite composite) {
		propertiesGroup = new ListSelectionUI.Builder(composite).useFilters(useFilters).createInstance();
		if (leftLabel != null) {
			propertiesGroup.setLeftGroupLabel(leftLabel);
		}
		if (rightLabel != null) {
			propertiesGroup.setRightGroupLabel(rightLabel);
		}
		propertiesGroup.addChangeListener(e -> {
			wizard.set(selectedPropName, propertiesGroup.getSelObjectList());
			getWizard().getContainer().updateButtons();
		});
	}

	/**
	 * Fills the available list from the collector, run on the wizard's project; without a collector, from the
	 * wizard's value of the available property.
	 */
	@SuppressWarnings("unchecked")
	public void fillUIWithProgress() {
		List<Object> found = new ArrayList<>();
		if (collector == null) {
			List<Object> available = wizard.getList(availablePropName);
			if (available != null) {
				found.addAll(available);
			}
		} else {
			ProjectInfo info = (ProjectInfo) wizard.getValue("PROJECT_INFO"); //$NON-NLS-1$
			IMFConnectionService service = (IMFConnectionService) ServiceUtils.getService(IMFConnectionService.class);
			IMFProjectHandler handler = (IMFProjectHandler) service.getProjectHandler(info.getName(), null);
			BusyIndicator.showWhile(null, () -> handler.executeWithLock(handler,
					(conn, monitor) -> found.addAll(collector.collect(useFilters, null, conn)), LockType.Shared,
					new NullProgressMonitor()));
			wizard.set(availablePropName, found);
		}
		propertiesGroup.setAvailable(found);
		setErrorMessage(found.isEmpty() ? errMsgNoResource : null);
	}

	/** enables the page's check boxes; the stand-in's page has none */
	protected void refreshCheckBoxes(boolean enable) {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setResourcesCollector(BridgeResourcesCollectorAdapter collector) {
		this.collector = collector;
	}

	@SuppressWarnings("rawtypes")
	public BridgeResourcesCollectorAdapter getResourcesCollector() {
		return collector;
	}

	public String getSelectedPropName() {
		return selectedPropName;
	}

	public void setSelectedPropName(String selectedPropName) {
		this.selectedPropName = selectedPropName;
	}

	public void setAvailablePropName(String availablePropName) {
		this.availablePropName = availablePropName;
	}

	public void setLeftGroupLabel(String leftLabel) {
		this.leftLabel = leftLabel;
	}

	public void setRightGroupLabel(String rightLabel) {
		this.rightLabel = rightLabel;
	}

	public void setErrMsgNoResource(String errMsgNoResource) {
		this.errMsgNoResource = errMsgNoResource;
	}

	/** @return true when something is selected */
	@Override
	public boolean isPageComplete() {
		List<?> selected = propertiesGroup == null ? null : propertiesGroup.getSelObjectList();
		return selected != null && !selected.isEmpty();
	}
}
