// Stand-in for the host client's framework: a section of the properties view, with its own widget factory.
package com.ez.common.ui.properties.sections;

import com.ez.common.ui.guielements.TabType;

import java.util.Set;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public abstract class AbstractEZSection extends AbstractPropertySection {

	protected Composite composite;

	private TabbedPropertySheetWidgetFactory widgetFactory;

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		composite = getWidgetFactory().createComposite(parent);
		composite.addDisposeListener(e -> getWidgetFactory().dispose());
	}

	/**
	 * Eclipse's AbstractPropertySection returns the page's shared widget factory; this stub builds
	 * its own factory on first use and disposes it with the composite.
	 */
	@Override
	public TabbedPropertySheetWidgetFactory getWidgetFactory() {
		if (widgetFactory == null) {
			widgetFactory = new TabbedPropertySheetWidgetFactory();
		}
		return widgetFactory;
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		if (!isShowingOtherTab(selection)) {
			setSectionInput(part, selection);
		}
	}

	protected boolean allowRefresh() {
		return composite != null && !composite.isDisposed();
	}

	protected abstract Set<TabType> getParentTabs();

	protected abstract boolean isShowingOtherTab(ISelection selection);

	protected abstract void setSectionInput(IWorkbenchPart part, ISelection selection);
}
